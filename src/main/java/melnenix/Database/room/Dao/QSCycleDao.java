/*
 * Room DAO for QSCycle rows, reading them by id, by send state or by completeness, in id or
 * scriptDate order, either once or as observable LiveData.
 */
package melnenix.Database.room.Dao;

import java.util.List;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import melnenix.Database.room.Entities.QSCycle;

/**
 * Test cycles: the history lists and counts read the complete ones.
 */
@Dao
public interface QSCycleDao {
    @Insert
    long insert(QSCycle cycle);

    @Update
    int update(QSCycle cycle);

    @Query("DELETE from QSCycle WHERE id = :id")
    int deleteQSCycleWithId(long id);

    /**
     * Ordered by id, newest insert first, whereas the scriptDate queries below order by the
     * cycle's date.
     */
    @Query("SELECT * from QSCycle order by id DESC")
    List<QSCycle> getAllCycles();

    /**
     * Cycles not yet marked sent, newest id first.
     */
    @Query("SELECT * from QSCycle WHERE isSent = 0 order by id DESC")
    List<QSCycle> getAllCyclesToSend();

    @Query("SELECT * from QSCycle WHERE id = :cycleId")
    QSCycle getCycle(int cycleId);

    /**
     * Highest id only; Room returns null when the table is empty.
     */
    @Query("SELECT * from QSCycle order by id DESC LIMIT 1")
    QSCycle getLastCycle();

    @Query("SELECT * from QSCycle order by scriptDate ASC")
    List<QSCycle> getCyclesSortedByDateAscending();

    @Query("SELECT * from QSCycle order by scriptDate DESC")
    List<QSCycle> getCyclesSortedByDateDescending();

    @Query("SELECT * from QSCycle WHERE isComplete = 1 order by scriptDate ASC")
    List<QSCycle> getCompleteCyclesSortedByDateAscending();

    @Query("SELECT * from QSCycle WHERE isComplete = 1 order by scriptDate DESC")
    List<QSCycle> getCompleteCyclesSortedByDateDescending();

    /**
     * LiveData variants re-run the query and emit again whenever QSCycle changes, for observers of
     * the list or count.
     */
    @Query("SELECT * from QSCycle order by scriptDate ASC")
    LiveData<List<QSCycle>> getAllCyclesSortedByDateAscending();

    @Query("SELECT * from QSCycle WHERE isComplete = 1 order by scriptDate ASC")
    LiveData<List<QSCycle>> getAllCompleteCyclesSortedByDateAscending();

    @Query("SELECT COUNT(*) from QSCycle WHERE isComplete = 1")
    LiveData<Integer> getCompleteCycleNumber();

    /**
     * Same count as the LiveData query above, read once on the calling thread.
     */
    @Query("SELECT COUNT(*) from QSCycle WHERE isComplete = 1")
    Integer getHistoryDataseSize();
}
