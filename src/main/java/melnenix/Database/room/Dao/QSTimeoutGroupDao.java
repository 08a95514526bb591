/*
 * Declares the insert of one timeout group and the lookup of all groups of a scenario, which
 * QSTimeoutGroupDao_Impl carries out.
 */
package melnenix.Database.room.Dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import melnenix.Database.room.Entities.QSTimeoutGroup;

/**
 * Timeout group rows of the scenarios.
 */
@Dao
public interface QSTimeoutGroupDao {
    @Insert
    long insert(QSTimeoutGroup timeoutGroup);

    /**
     * Matches on the scenario's local id; an id with no groups gives an empty list.
     */
    @Query("SELECT * FROM QSTimeoutGroup WHERE idScenario = :idScenario")
    List<QSTimeoutGroup> getAllQSTimeoutGroupFromScenarioId(long idScenario);
}
