/*
 * Room DAO for QSScenarioConfiguration; the lookup by idScenario returns the first matching row or
 * null, insert returns the new row id and update the number of rows changed.
 */
package melnenix.Database.room.Dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import melnenix.Database.room.Entities.QSScenarioConfiguration;

/**
 * Scenario configuration rows, one per scenario.
 */
@Dao
public interface QSScenarioConfigurationDao {
    @Query("SELECT * FROM QSScenarioConfiguration WHERE idScenario = :idScenario")
    QSScenarioConfiguration getQSScenarioConfigurationFromScenarioId(long idScenario);

    @Insert
    long insert(QSScenarioConfiguration configuration);

    @Update
    int update(QSScenarioConfiguration configuration);
}
