/*
 * Declares the framework's Room database: the nine entity classes that become tables, schema
 * version 1, and one abstract accessor per DAO. Room.databaseBuilder, called from
 * QSDatabaseHelper, loads the class named QSDatabase_Impl in this package, which creates the
 * tables and returns the DAO implementations. exportSchema is false, so no schema file is written
 * at build time. The version declared here must equal the one QSDatabase_Impl passes to
 * RoomOpenHelper.
 */
package melnenix.Database.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import melnenix.Database.room.Dao.QOSbeePlaceDao;
import melnenix.Database.room.Dao.QSActionConfigurationDao;
import melnenix.Database.room.Dao.QSActionFactoryDao;
import melnenix.Database.room.Dao.QSCycleDao;
import melnenix.Database.room.Dao.QSScenarioConfigurationDao;
import melnenix.Database.room.Dao.QSScenarioDao;
import melnenix.Database.room.Dao.QSTestDao;
import melnenix.Database.room.Dao.QSTimeoutGroupDao;
import melnenix.Database.room.Dao.QSTraceDao;
import melnenix.Database.room.Entities.QOSbeePlace;
import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.Entities.QSTimeoutGroup;
import melnenix.Database.room.Entities.QSTrace;

/**
 * The framework's local database: scenarios, test cycles with their tests and traces, and the
 * user's places. QSDatabase_Impl, written by hand beside it, implements it.
 */
@Database(entities = {QSCycle.class, QSTest.class, QSTrace.class, QSScenario.class, QSScenarioConfiguration.class, QSActionFactory.class,
        QSActionConfiguration.class, QSTimeoutGroup.class, QOSbeePlace.class}, version = 1, exportSchema = false)
public abstract class QSDatabase extends RoomDatabase {
    // Each accessor returns one cached DAO per database object, so callers may keep the result or
    // ask again.
    public abstract QSCycleDao qsCycleDao();

    public abstract QSTestDao qsTestDao();

    public abstract QSTraceDao qsTraceDao();

    // QSScenarioDao works on the parent table. The configuration, action factory and timeout group
    // tables of the accessors below refer to its local id.
    public abstract QSScenarioDao qsScenarioDao();

    public abstract QSScenarioConfigurationDao qsScenarioConfigurationDao();

    public abstract QSActionFactoryDao qsActionFactoryDao();

    public abstract QSActionConfigurationDao qsActionConfigurationDao();

    public abstract QSTimeoutGroupDao qsTimeoutGroupDao();

    // The only accessor whose table has no link to the others.
    public abstract QOSbeePlaceDao qosbeePlaceDao();
}
