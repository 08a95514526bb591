/*
 * Room DAO for QSActionConfiguration rows; insert returns the new row id, and the lookup returns
 * every configuration whose idQSActionFactory matches, an empty list when none do.
 */
package melnenix.Database.room.Dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import melnenix.Database.room.Entities.QSActionConfiguration;

/**
 * Configuration rows of the actions.
 */
@Dao
public interface QSActionConfigurationDao {
    @Insert
    long insert(QSActionConfiguration configuration);

    @Query("SELECT * FROM QSActionConfiguration WHERE idQSActionFactory = :idQSActionFactory")
    List<QSActionConfiguration> getAllQSActionConfigurationFromActionFactoryId(long idQSActionFactory);
}
