package melnenix.Database.room.Dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import melnenix.Database.room.Entities.QSActionFactory;

/**
 * Action rows of the scenarios. Their configurations are in their own table.
 */
@Dao
public interface QSActionFactoryDao {
    @Insert
    long insert(QSActionFactory actionFactory);

    @Query("SELECT * FROM QSActionFactory WHERE idScenario = :idScenario")
    List<QSActionFactory> getAllQSActionFactoriesFromScenarioId(long idScenario);
}
