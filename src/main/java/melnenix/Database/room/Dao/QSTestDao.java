/*
 * Declares the Room operations on QSTest rows: insert and update of whole tests, deletion by id or
 * by cycle, and the list of one cycle's tests.
 */
package melnenix.Database.room.Dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import melnenix.Database.room.Entities.QSTest;

/**
 * Tests of the cycles, linked by id_cycle.
 */
@Dao
public interface QSTestDao {
    @Insert
    long insert(QSTest qsTest);

    @Update
    int update(QSTest qsTest);

    /**
     * Removes only the tests of that cycle that never got a startDate; started tests stay. Returns
     * the number deleted.
     */
    @Query("DELETE FROM QSTest WHERE startDate is NULL AND id_cycle = :idCycle")
    int purge(long idCycle);

    @Query("DELETE FROM QSTest WHERE id = :idMyTest")
    int deleteQSTest(Long idMyTest);

    /**
     * Newest start first. SQLite sorts NULL below every value, so tests without a startDate come
     * last.
     */
    @Query("SELECT * from QSTest WHERE id_cycle = :idCycle  order by startDate DESC")
    List<QSTest> getAllTestsFromIdCycle(long idCycle);
}
