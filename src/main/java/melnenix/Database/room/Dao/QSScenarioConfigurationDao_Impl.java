/*
 * Implements QSScenarioConfigurationDao on a RoomDatabase with an insertion adapter and an update
 * adapter created once in the constructor, each run in its own transaction, plus a query by
 * idScenario. The row holds only id and idScenario, so both adapters bind plain longs with no
 * converters or null handling.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import melnenix.Database.room.Entities.QSScenarioConfiguration;

/**
 * Room 2.0 style implementation of QSScenarioConfigurationDao.
 */
@SuppressWarnings("unchecked")
public final class QSScenarioConfigurationDao_Impl implements QSScenarioConfigurationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QSScenarioConfiguration> __insertionAdapterOfQSScenarioConfiguration;

  private final EntityDeletionOrUpdateAdapter<QSScenarioConfiguration> __updateAdapterOfQSScenarioConfiguration;

  public QSScenarioConfigurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSScenarioConfiguration = new EntityInsertionAdapter<QSScenarioConfiguration>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif so SQLite assigns the row id; any other id is
        // inserted as given.
        return "INSERT OR ABORT INTO `QSScenarioConfiguration`(`id`,`idScenario`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSScenarioConfiguration value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIdScenario());
      }
    };
    this.__updateAdapterOfQSScenarioConfiguration = new EntityDeletionOrUpdateAdapter<QSScenarioConfiguration>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `QSScenarioConfiguration` SET `id` = ?,`idScenario` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSScenarioConfiguration value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIdScenario());
        // The third parameter is the WHERE id, equal to the id set at parameter 1, so updates keep
        // the row id and only idScenario can change; an unknown id changes 0 rows.
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public long insert(final QSScenarioConfiguration configuration) {
    __db.beginTransaction();
    try {
      // Marked successful only after the insert returns, so an OR ABORT failure rolls back through
      // endTransaction.
      long _result = __insertionAdapterOfQSScenarioConfiguration.insertAndReturnId(configuration);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QSScenarioConfiguration configuration) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the changed-row count, which becomes the method's result.
      _total +=__updateAdapterOfQSScenarioConfiguration.handle(configuration);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public QSScenarioConfiguration getQSScenarioConfigurationFromScenarioId(final long idScenario) {
    final String _sql = "SELECT * FROM QSScenarioConfiguration WHERE idScenario = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idScenario);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdScenario = _cursor.getColumnIndexOrThrow("idScenario");
      final QSScenarioConfiguration _result;
      // If several rows share the idScenario, only the first one the cursor yields is returned;
      // none gives null.
      if(_cursor.moveToFirst()) {
        _result = new QSScenarioConfiguration();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpIdScenario;
        _tmpIdScenario = _cursor.getLong(_cursorIndexOfIdScenario);
        _result.setIdScenario(_tmpIdScenario);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup order is the cursor first, then the pooled query, on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
