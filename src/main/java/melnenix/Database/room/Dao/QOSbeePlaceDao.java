/*
 * Room DAO for the QOSbeePlace table; QOSbeePlaceDao_Impl supplies the SQL, where insert yields
 * the new row id, update the changed-row count, and the single lookup null when no row matches.
 */
package melnenix.Database.room.Dao;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import melnenix.Database.room.Entities.QOSbeePlace;

/**
 * The user's saved places.
 */
@Dao
public interface QOSbeePlaceDao {
    @Query("SELECT * FROM QOSbeePlace")
    List<QOSbeePlace> getAllQOSbeePlaces();

    @Query("SELECT * FROM QOSbeePlace WHERE id = :id")
    QOSbeePlace getQOSbeePlace(int id);

    @Insert
    long insert(QOSbeePlace place);

    @Update
    int update(QOSbeePlace place);
}
