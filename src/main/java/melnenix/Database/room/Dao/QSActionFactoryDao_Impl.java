/*
 * Implements QSActionFactoryDao on a RoomDatabase: inserts write one QSActionFactory per call
 * inside a transaction, and the scenario query returns every action row with the given idScenario.
 * The action type is kept as its QSActionType constant name through QSActionTypeConverter, and
 * resource is plain nullable text.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import melnenix.Database.room.Converters.QSActionTypeConverter;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.TestModule.Model.QSActionType;

/**
 * Room 2.0 style implementation of QSActionFactoryDao.
 */
@SuppressWarnings("unchecked")
public final class QSActionFactoryDao_Impl implements QSActionFactoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QSActionFactory> __insertionAdapterOfQSActionFactory;

  public QSActionFactoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSActionFactory = new EntityInsertionAdapter<QSActionFactory>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL so SQLite picks the row id; parameters 1 to 5 in bind
        // follow this column order.
        return "INSERT OR ABORT INTO `QSActionFactory`(`id`,`idScenario`,`objectId`,`type`,`resource`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSActionFactory value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIdScenario());
        stmt.bindLong(3, value.getObjectId());
        final String _tmp;
        // A null type passes through the converter as null and is bound with bindNull, as is a
        // null resource below.
        _tmp = QSActionTypeConverter.qsActionTypeToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getResource() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getResource());
        }
      }
    };
  }

  @Override
  public long insert(final QSActionFactory actionFactory) {
    __db.beginTransaction();
    try {
      // Returns the inserted row id; a thrown insert skips setTransactionSuccessful, so
      // endTransaction rolls it back.
      long _result = __insertionAdapterOfQSActionFactory.insertAndReturnId(actionFactory);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QSActionFactory> getAllQSActionFactoriesFromScenarioId(final long idScenario) {
    final String _sql = "SELECT * FROM QSActionFactory WHERE idScenario = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only idScenario is bound; a scenario with no actions yields an empty list.
    _statement.bindLong(_argIndex, idScenario);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdScenario = _cursor.getColumnIndexOrThrow("idScenario");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfResource = _cursor.getColumnIndexOrThrow("resource");
      // Rows come back in whatever order SQLite yields them, since the query has no ORDER BY.
      final List<QSActionFactory> _result = new ArrayList<QSActionFactory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSActionFactory _item;
        _item = new QSActionFactory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpIdScenario;
        _tmpIdScenario = _cursor.getLong(_cursorIndexOfIdScenario);
        _item.setIdScenario(_tmpIdScenario);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final QSActionType _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        // A type name that no longer matches a QSActionType constant throws
        // IllegalArgumentException and aborts the whole read.
        _tmpType = QSActionTypeConverter.stringToQSActionType(_tmp);
        _item.setType(_tmpType);
        final String _tmpResource;
        _tmpResource = _cursor.getString(_cursorIndexOfResource);
        _item.setResource(_tmpResource);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and pooled query released on every exit, including converter exceptions
      // raised in the loop.
      _cursor.close();
      _statement.release();
    }
  }
}
