/*
 * Supplies the concrete QSDatabase that Room.databaseBuilder instantiates. Its open helper
 * callback builds and drops the nine entity tables, checks the stored identity hash, and turns
 * foreign keys on each time a connection opens. It also names the tables the invalidation tracker
 * watches, empties them all in clearAllTables, and hands out one lazily built DAO per accessor.
 * The column names and types created here must match what the DAO implementations bind and read by
 * name; a mismatch shows up as a failed insert or a getColumnIndexOrThrow error.
 */
package melnenix.Database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import melnenix.Database.room.Dao.QSCycleDao;
import melnenix.Database.room.Dao.QSTestDao;
import melnenix.Database.room.Dao.QSTraceDao;
import melnenix.Database.room.Dao.QSScenarioDao;
import melnenix.Database.room.Dao.QSScenarioConfigurationDao;
import melnenix.Database.room.Dao.QSActionFactoryDao;
import melnenix.Database.room.Dao.QSActionConfigurationDao;
import melnenix.Database.room.Dao.QSTimeoutGroupDao;
import melnenix.Database.room.Dao.QOSbeePlaceDao;
import melnenix.Database.room.Dao.QSCycleDao_Impl;
import melnenix.Database.room.Dao.QSTestDao_Impl;
import melnenix.Database.room.Dao.QSTraceDao_Impl;
import melnenix.Database.room.Dao.QSScenarioDao_Impl;
import melnenix.Database.room.Dao.QSScenarioConfigurationDao_Impl;
import melnenix.Database.room.Dao.QSActionFactoryDao_Impl;
import melnenix.Database.room.Dao.QSActionConfigurationDao_Impl;
import melnenix.Database.room.Dao.QSTimeoutGroupDao_Impl;
import melnenix.Database.room.Dao.QOSbeePlaceDao_Impl;

/**
 * Room 2.0 style implementation of QSDatabase. Room's annotation processor is not run, so the
 * schema written here is the one the checked-in Dao_Impl SQL reads and writes. Version 1 has no
 * migration: an older file is rebuilt (fallbackToDestructiveMigration), so validateMigration is
 * never reached.
 */
@SuppressWarnings("unchecked")
public final class QSDatabase_Impl extends QSDatabase {
  /**
   * Each DAO is created on first request and cached. volatile lets the unlocked first check in the
   * accessors see an instance published by another thread.
   */
  private volatile QSCycleDao _qSCycleDao;

  private volatile QSTestDao _qSTestDao;

  private volatile QSTraceDao _qSTraceDao;

  private volatile QSScenarioDao _qSScenarioDao;

  private volatile QSScenarioConfigurationDao _qSScenarioConfigurationDao;

  private volatile QSActionFactoryDao _qSActionFactoryDao;

  private volatile QSActionConfigurationDao _qSActionConfigurationDao;

  private volatile QSTimeoutGroupDao _qSTimeoutGroupDao;

  private volatile QOSbeePlaceDao _qOSbeePlaceDao;

  /**
   * RoomDatabase calls this during setup. The returned helper opens the file named in the
   * configuration and runs the callback below when the file is created, upgraded or opened.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version and must match version = 1 on QSDatabase. Of the two
    // strings after the delegate, RoomOpenHelper compares the first with the one stored in
    // room_master_table, so that string and the one written by createAllTables must stay
    // identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // scenarioId refers to QSScenario.objectId, which the unique index created below backs.
        // While foreign keys are on, a cycle may hold a null scenarioId, but not a value missing
        // from QSScenario. With ON DELETE NO ACTION, deleting a scenario that a cycle still names
        // fails, so deleteAllScenarios aborts while such cycles exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSCycle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scriptDate` INTEGER, `imsi` TEXT, `version` TEXT, `batteryLevel` REAL NOT NULL, `simIsoCountryCode` TEXT, `mccmnc` TEXT, `simServiceProviderName` TEXT, `wifiMacAdress` TEXT, `apn` TEXT, `serverId` INTEGER NOT NULL, `userReference` TEXT, `userComment` TEXT, `userLocationType` TEXT, `userIncidentIdTicket` INTEGER NOT NULL, `memberId` INTEGER NOT NULL, `scenarioId` INTEGER, `isSent` INTEGER NOT NULL, `isComplete` INTEGER NOT NULL, `token` TEXT, FOREIGN KEY(`scenarioId`) REFERENCES `QSScenario`(`objectId`) ON UPDATE NO ACTION ON DELETE NO ACTION)");
        // No foreign key on id_cycle, so tests stay when their cycle row is deleted; queries such
        // as getAllTestsFromIdCycle are the only link. id lacks the NOT NULL that the other
        // tables' keys carry.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSTest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `totalDuration` INTEGER, `launchDuration` INTEGER, `startDate` INTEGER, `initializedDate` INTEGER, `launchDate` INTEGER, `endDate` INTEGER, `status` TEXT, `testTraffic` INTEGER, `actionConfigId` INTEGER, `comment` TEXT, `streamLagCount` INTEGER, `streamLagDuration` INTEGER, `screenshot` TEXT, `extension` TEXT, `cellularCid` INTEGER, `cellularLac` INTEGER, `signalDbm` INTEGER, `signalQuality` INTEGER, `cellular_lte_rsrp` INTEGER, `cellular_lte_rsrq` INTEGER, `cellular_lte_rssnr` INTEGER, `cellular_lte_cqi` INTEGER, `cellularMccmnc` TEXT, `locationLatitude` REAL, `locationLongitude` REAL, `locationCity` TEXT, `locationCountry` TEXT, `locationCountryCode` TEXT, `locationCounty` TEXT, `locationPostalCode` TEXT, `locationState` TEXT, `ispIp` TEXT, `locationAmplitude` REAL, `locationAvgSpeed` REAL, `locationBestAccuracy` REAL, `locationWorstAccuracy` REAL, `locationEnabled` INTEGER NOT NULL, `networkQSGlobalTraffic` INTEGER, `allTechnos` INTEGER, `externalIP` TEXT, `network_signal` TEXT, `wifiSSID` TEXT, `wifiBSSID` TEXT, `wifiRssi` INTEGER, `wifiEnabled` INTEGER NOT NULL, `wifiLinkSpeed` INTEGER, `wifiLinkSpeedUnit` TEXT, `wifiChannelFrequency` INTEGER, `wifiDeviceMac` TEXT, `wifiRouterMac` TEXT, `wifiHiddenSsid` INTEGER, `wifiNetworkId` INTEGER, `wifiSecurityKey` TEXT, `wifiVenueName` TEXT, `wifiCenterFreq0` INTEGER, `wifiCenterFreq1` INTEGER, `wifiCarrierName` TEXT, `wifiBandwidth` TEXT, `wifiDhcpDns1` TEXT, `wifiDhcpDns2` TEXT, `wifiDhcpDefaultGateway` TEXT, `wifiDhcpIpAdress` TEXT, `wifiDhcpLeaseDuration` TEXT, `wifiDhcpNetMask` TEXT, `wifiDhcpServerAdress` TEXT, `id_cycle` INTEGER, `action` TEXT, `url` TEXT)");
        // id_test has no foreign key either, so traces are tied to tests only through QSTraceDao's
        // query.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSTrace` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER, `eventName` TEXT, `tag` INTEGER, `cellularCid` INTEGER, `cellularLac` INTEGER, `cellularMccmnc` TEXT, `signalDbm` INTEGER, `signalQuality` INTEGER, `lteRsrp` INTEGER, `lteRsrq` INTEGER, `lteRssnr` INTEGER, `lteCqi` INTEGER, `lteDbm` INTEGER, `lteAsu` INTEGER, `lteLevel` INTEGER, `nrAsu` INTEGER, `nrLevel` INTEGER, `nrDbm` INTEGER, `nrCsiRsrp` INTEGER, `nrCsiRsrq` INTEGER, `nrCsiSinr` INTEGER, `nrSsRsrp` INTEGER, `nrSsRsrq` INTEGER, `nrSsSinr` INTEGER, `gsmAsu` INTEGER, `gsmLevel` INTEGER, `lteSignalStrength` INTEGER, `gsmBitErrorRate` INTEGER, `gsmDbm` INTEGER, `cdmaDbm` INTEGER, `cdmaEcio` INTEGER, `evdoDbm` INTEGER, `evdoEcio` INTEGER, `evdoSnr` INTEGER, `tdScdmaRscp` INTEGER, `gsmSignalStrength` INTEGER, `locationGpsEnabled` INTEGER, `locationLatitude` REAL, `locationLongitude` REAL, `locationSpeed` REAL, `locationAccuracy` REAL, `locationProvider` TEXT, `networkTechno` TEXT, `networkType` TEXT, `networkTechnoEnum` INTEGER, `networkTypeEnum` INTEGER, `networkGlobalDLTraffic` INTEGER, `networkGlobalULTraffic` INTEGER, `testTraffic` INTEGER, `networkInternalIP` TEXT, `networkIsConnected` INTEGER, `networkIsAvailable` INTEGER, `networkState` TEXT, `networkIsRoaming` INTEGER, `wifiEnabled` INTEGER NOT NULL, `wifiSSID` TEXT, `wifiBSSID` TEXT, `wifiRssi` INTEGER, `wifiLinkSpeed` INTEGER, `wifiLinkSpeedUnit` TEXT, `wifiChannelFrequency` INTEGER, `wifiDeviceMac` TEXT, `wifiRouterMac` TEXT, `wifiHiddenSsid` INTEGER, `wifiNetworkId` INTEGER, `wifiSecurityKey` TEXT, `wifiVenueName` TEXT, `wifiCenterFreq0` INTEGER, `wifiCenterFreq1` INTEGER, `wifiCarrierName` TEXT, `wifiBandWidth` INTEGER, `wifiDhcpDns1` TEXT, `wifiDhcpDns2` TEXT, `wifiDhcpDefaultGateway` TEXT, `wifiDhcpIpAdress` TEXT, `wifiDhcpLeaseDuration` TEXT, `wifiDhcpNetMask` TEXT, `wifiDhcpServerAdress` TEXT, `id_test` INTEGER)");
        // Column names match the INSERT and UPDATE of QSScenarioDao_Impl, and active is NOT NULL,
        // holding the 1 or 0 the adapters bind.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSScenario` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `objectId` INTEGER NOT NULL, `type` TEXT, `active` INTEGER NOT NULL)");
        // Unique on objectId: inserting a second scenario with an objectId already present aborts,
        // and getScenario can find at most one row.
        _db.execSQL("CREATE UNIQUE INDEX `index_QSScenario_objectId` ON `QSScenario` (`objectId`)");
        // This table, the action factory table, the action configuration table and the timeout
        // group table hang off QSScenario.id, directly or through QSActionFactory, with ON DELETE
        // CASCADE. Deleting one scenario therefore removes its configuration, its action
        // factories, their action configurations and its timeout groups, as long as foreign keys
        // are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSScenarioConfiguration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idScenario` INTEGER NOT NULL, FOREIGN KEY(`idScenario`) REFERENCES `QSScenario`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSActionFactory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idScenario` INTEGER NOT NULL, `objectId` INTEGER NOT NULL, `type` TEXT, `resource` TEXT, FOREIGN KEY(`idScenario`) REFERENCES `QSScenario`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        // A child of QSActionFactory rather than of QSScenario, so deleting a single action
        // factory row also removes its configurations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSActionConfiguration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idQSActionFactory` INTEGER NOT NULL, `objectId` INTEGER NOT NULL, `techno` TEXT, `isDefault` INTEGER NOT NULL, `timeout` INTEGER NOT NULL, `waitDuration` INTEGER NOT NULL, `endlessMode` INTEGER NOT NULL, `extra` TEXT, FOREIGN KEY(`idQSActionFactory`) REFERENCES `QSActionFactory`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QSTimeoutGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idScenario` INTEGER NOT NULL, FOREIGN KEY(`idScenario`) REFERENCES `QSScenario`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)");
        // latitude and longitude are NOT NULL because the entity holds them as primitive doubles.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QOSbeePlace` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `address` TEXT, `city` TEXT, `countryCode` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL)");
        // Room's bookkeeping table; its single row, with id 42, holds the identity hash checked on
        // each open. dropAllTables leaves this table in place, and INSERT OR REPLACE lets the row
        // be written again on a rebuild without a duplicate-key error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f767cb49312a36479aca5c3a518d2aa1\")");
      }

      // RoomOpenHelper calls this when the stored version differs and
      // fallbackToDestructiveMigration applies, then calls createAllTables to rebuild the tables
      // empty, so all stored rows are lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `QSCycle`");
        _db.execSQL("DROP TABLE IF EXISTS `QSTest`");
        _db.execSQL("DROP TABLE IF EXISTS `QSTrace`");
        _db.execSQL("DROP TABLE IF EXISTS `QSScenario`");
        _db.execSQL("DROP TABLE IF EXISTS `QSScenarioConfiguration`");
        _db.execSQL("DROP TABLE IF EXISTS `QSActionFactory`");
        _db.execSQL("DROP TABLE IF EXISTS `QSActionConfiguration`");
        _db.execSQL("DROP TABLE IF EXISTS `QSTimeoutGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `QOSbeePlace`");
      }

      // Runs only when the file is first created. It just forwards to callbacks registered on the
      // builder, and the loop is skipped when mCallbacks is null because none were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open connection in RoomDatabase's mDatabase field for its later use.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection so that table changes can be
        // reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
      }
    }, "f767cb49312a36479aca5c3a518d2aa1", "d09996c971c0dfb125aaff6d347e2246");
    // Passes the database name from the builder, qs_database when built through QSDatabaseHelper,
    // and the callback above to the helper factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the nine entity tables whose changes the tracker can report.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "QSCycle", "QSTest", "QSTrace", "QSScenario", "QSScenarioConfiguration", "QSActionFactory", "QSActionConfiguration", "QSTimeoutGroup", "QOSbeePlace");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // API 21 and later can defer foreign-key checks to commit; older versions switch foreign keys
    // off instead.
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Postpones reference checks to commit, so the deletes can run in any order without
        // failing midway. By commit every table is empty and no reference is left broken.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `QSCycle`");
      _db.execSQL("DELETE FROM `QSTest`");
      _db.execSQL("DELETE FROM `QSTrace`");
      _db.execSQL("DELETE FROM `QSScenario`");
      _db.execSQL("DELETE FROM `QSScenarioConfiguration`");
      _db.execSQL("DELETE FROM `QSActionFactory`");
      _db.execSQL("DELETE FROM `QSActionConfiguration`");
      _db.execSQL("DELETE FROM `QSTimeoutGroup`");
      _db.execSQL("DELETE FROM `QOSbeePlace`");
      // Reached only when every DELETE succeeded; otherwise endTransaction rolls back and no table
      // is emptied.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Turns foreign keys back on for later statements on this connection, once the transaction
        // has ended.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies the write-ahead log into the main file, and the returned cursor
      // is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller holds one open
      // around this call. Otherwise it shrinks the file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the unlocked read serves the common case, and the repeat check under
   * the lock keeps two threads from building two QSCycleDao_Impl objects.
   */
  @Override
  public QSCycleDao qsCycleDao() {
    if (_qSCycleDao != null) {
      return _qSCycleDao;
    } else {
      synchronized(this) {
        if(_qSCycleDao == null) {
          _qSCycleDao = new QSCycleDao_Impl(this);
        }
        return _qSCycleDao;
      }
    }
  }

  /**
   * Same pattern. All accessors lock on this database, so first calls to different accessors
   * briefly wait on each other.
   */
  @Override
  public QSTestDao qsTestDao() {
    if (_qSTestDao != null) {
      return _qSTestDao;
    } else {
      synchronized(this) {
        if(_qSTestDao == null) {
          _qSTestDao = new QSTestDao_Impl(this);
        }
        return _qSTestDao;
      }
    }
  }

  @Override
  public QSTraceDao qsTraceDao() {
    if (_qSTraceDao != null) {
      return _qSTraceDao;
    } else {
      synchronized(this) {
        if(_qSTraceDao == null) {
          _qSTraceDao = new QSTraceDao_Impl(this);
        }
        return _qSTraceDao;
      }
    }
  }

  /**
   * The cached QSScenarioDao_Impl keeps the adapters and shared statements built in its
   * constructor, so every caller reuses them.
   */
  @Override
  public QSScenarioDao qsScenarioDao() {
    if (_qSScenarioDao != null) {
      return _qSScenarioDao;
    } else {
      synchronized(this) {
        if(_qSScenarioDao == null) {
          _qSScenarioDao = new QSScenarioDao_Impl(this);
        }
        return _qSScenarioDao;
      }
    }
  }

  @Override
  public QSScenarioConfigurationDao qsScenarioConfigurationDao() {
    if (_qSScenarioConfigurationDao != null) {
      return _qSScenarioConfigurationDao;
    } else {
      synchronized(this) {
        if(_qSScenarioConfigurationDao == null) {
          _qSScenarioConfigurationDao = new QSScenarioConfigurationDao_Impl(this);
        }
        return _qSScenarioConfigurationDao;
      }
    }
  }

  @Override
  public QSActionFactoryDao qsActionFactoryDao() {
    if (_qSActionFactoryDao != null) {
      return _qSActionFactoryDao;
    } else {
      synchronized(this) {
        if(_qSActionFactoryDao == null) {
          _qSActionFactoryDao = new QSActionFactoryDao_Impl(this);
        }
        return _qSActionFactoryDao;
      }
    }
  }

  @Override
  public QSActionConfigurationDao qsActionConfigurationDao() {
    if (_qSActionConfigurationDao != null) {
      return _qSActionConfigurationDao;
    } else {
      synchronized(this) {
        if(_qSActionConfigurationDao == null) {
          _qSActionConfigurationDao = new QSActionConfigurationDao_Impl(this);
        }
        return _qSActionConfigurationDao;
      }
    }
  }

  /**
   * Cached the same way; QSTimeoutGroupDao_Impl holds only the database and its insertion adapter.
   */
  @Override
  public QSTimeoutGroupDao qsTimeoutGroupDao() {
    if (_qSTimeoutGroupDao != null) {
      return _qSTimeoutGroupDao;
    } else {
      synchronized(this) {
        if(_qSTimeoutGroupDao == null) {
          _qSTimeoutGroupDao = new QSTimeoutGroupDao_Impl(this);
        }
        return _qSTimeoutGroupDao;
      }
    }
  }

  /**
   * Each DAO built here is bound to this database object, so a second QSDatabase_Impl would build
   * a set of its own.
   */
  @Override
  public QOSbeePlaceDao qosbeePlaceDao() {
    if (_qOSbeePlaceDao != null) {
      return _qOSbeePlaceDao;
    } else {
      synchronized(this) {
        if(_qOSbeePlaceDao == null) {
          _qOSbeePlaceDao = new QOSbeePlaceDao_Impl(this);
        }
        return _qOSbeePlaceDao;
      }
    }
  }
}
