/*
 * Declares the Room operations on the QSScenario table. Reads select by objectId, by the active
 * flag or by type. Writes insert or update whole rows, set active on one row, or empty the table.
 * QSScenarioDao_Impl carries the SQL out.
 */
package melnenix.Database.room.Dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import melnenix.Database.room.Entities.QSScenario;

/**
 * Scenario rows. Lists come back as ArrayList.
 */
@Dao
public interface QSScenarioDao {
    @Query("SELECT objectId FROM QSScenario")
    List<Long> getAllScenariosObjectIds();

    @Query("SELECT * FROM QSScenario WHERE objectId = :objectId")
    QSScenario getScenario(int objectId);

    /**
     * Returns the number of rows changed. That is 0 when no scenario has that objectId, and at
     * most 1 because the index on objectId is unique.
     */
    @Query("UPDATE QSScenario SET active = 1 WHERE objectId = :objectId")
    int activate(long objectId);

    @Insert
    long insert(QSScenario scenario);

    @Update
    int update(QSScenario scenario);

    @Query("DELETE FROM QSScenario")
    int deleteAllScenarios();

    @Query("SELECT * FROM QSScenario")
    List<QSScenario> getAllScenarios();

    @Query("SELECT * FROM QSScenario WHERE active = 1")
    List<QSScenario> getAllActiveScenarios();

    @Query("SELECT * FROM QSScenario WHERE type = :type")
    List<QSScenario> getScenariosByType(String type);
}
