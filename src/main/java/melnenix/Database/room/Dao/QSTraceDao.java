/*
 * Declares insert and update of trace rows and the list of one test's traces.
 */
package melnenix.Database.room.Dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import melnenix.Database.room.Entities.QSTrace;

/**
 * Traces of the tests, linked by id_test.
 */
@Dao
public interface QSTraceDao {
    @Insert
    long insert(QSTrace trace);

    @Update
    int update(QSTrace trace);

    /**
     * Oldest first; traces whose date is null sort ahead of all dated ones.
     */
    @Query("SELECT * from QSTrace WHERE id_test = :id_test ORDER BY date ASC")
    List<QSTrace> getAllTracesFromIdTest(long id_test);
}
