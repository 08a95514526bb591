/*
 * Carries out QSTimeoutGroupDao on the QSTimeoutGroup table. insert binds a row's two columns into
 * a prepared INSERT inside its own transaction. The lookup binds a scenario's local id and maps
 * each matching row to a new QSTimeoutGroup. The insertion adapter is built once in the
 * constructor, while the query is pooled and released after each call.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import melnenix.Database.room.Entities.QSTimeoutGroup;

/**
 * Room 2.0 style implementation of QSTimeoutGroupDao.
 */
@SuppressWarnings("unchecked")
public final class QSTimeoutGroupDao_Impl implements QSTimeoutGroupDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT and its binding; only insert uses it.
   */
  private final EntityInsertionAdapter<QSTimeoutGroup> __insertionAdapterOfQSTimeoutGroup;

  public QSTimeoutGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSTimeoutGroup = new EntityInsertionAdapter<QSTimeoutGroup>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns the key. While foreign keys are on,
        // an idScenario that names no QSScenario row aborts the insert.
        return "INSERT OR ABORT INTO `QSTimeoutGroup`(`id`,`idScenario`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSTimeoutGroup value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIdScenario());
      }
    };
  }

  @Override
  public long insert(final QSTimeoutGroup timeoutGroup) {
    __db.beginTransaction();
    try {
      // Returns the new row id. On failure setTransactionSuccessful is skipped, so endTransaction
      // rolls the insert back.
      long _result = __insertionAdapterOfQSTimeoutGroup.insertAndReturnId(timeoutGroup);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QSTimeoutGroup> getAllQSTimeoutGroupFromScenarioId(final long idScenario) {
    final String _sql = "SELECT * FROM QSTimeoutGroup WHERE idScenario = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The only bind parameter; a scenario with no groups gives an empty list rather than null.
    _statement.bindLong(_argIndex, idScenario);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdScenario = _cursor.getColumnIndexOrThrow("idScenario");
      // Sized from getCount, and each row maps to a new object with both columns set.
      final List<QSTimeoutGroup> _result = new ArrayList<QSTimeoutGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSTimeoutGroup _item;
        _item = new QSTimeoutGroup();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpIdScenario;
        _tmpIdScenario = _cursor.getLong(_cursorIndexOfIdScenario);
        _item.setIdScenario(_tmpIdScenario);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
