/*
 * Carries out the QSScenarioDao operations on the QSScenario table through a RoomDatabase. The
 * constructor builds the write adapters and shared statements once. Each write then runs in its
 * own transaction, marked successful only after the statement returns, so a failure rolls it back.
 * Reads bind their arguments to a pooled RoomSQLiteQuery, map each cursor row to a new QSScenario,
 * and close the cursor and release the query in finally. The type column passes through
 * QSScenarioTypeConverter in both directions, and active is stored as 1 or 0.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import melnenix.Database.room.Converters.QSScenarioTypeConverter;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Model.QSScenarioType;

/**
 * Room 2.0 style implementation of QSScenarioDao.
 */
@SuppressWarnings("unchecked")
public final class QSScenarioDao_Impl implements QSScenarioDao {
  /**
   * Database that every statement and query here runs on; its transactions wrap each write below.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for a whole QSScenario; only insert uses it.
   */
  private final EntityInsertionAdapter<QSScenario> __insertionAdapterOfQSScenario;

  /**
   * Binds every column plus the id for the WHERE clause; only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter<QSScenario> __updateAdapterOfQSScenario;

  /**
   * One compiled statement reused by each activate call: acquire hands it out and release gives it
   * back.
   */
  private final SharedSQLiteStatement __preparedStmtOfActivate;

  /**
   * Reused the same way by deleteAllScenarios; it binds no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllScenarios;

  public QSScenarioDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSScenario = new EntityInsertionAdapter<QSScenario>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so SQLite picks the next key. A new QSScenario
        // whose id is still 0 gets a fresh id, say 7. A nonzero id is stored as given, and a clash
        // with an existing row aborts the statement.
        return "INSERT OR ABORT INTO `QSScenario`(`id`,`objectId`,`type`,`active`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSScenario value) {
        // Parameters follow the column list of the INSERT: 1 id, 2 objectId, 3 type, 4 active.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        final String _tmp;
        _tmp = QSScenarioTypeConverter.scenarioTypeToString(value.getType());
        // A null from the converter is stored as SQL NULL, which the type column allows.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1;
        // Only 1 or 0 is written, which activate and the WHERE active = 1 of getAllActiveScenarios
        // rely on.
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
      }
    };
    this.__updateAdapterOfQSScenario = new EntityDeletionOrUpdateAdapter<QSScenario>(__db) {
      @Override
      public String createQuery() {
        // The row is found by its local id, not by objectId, and every column, id included, is
        // rewritten from the object. OR ABORT makes an objectId already held by another row fail
        // the statement through the unique index.
        return "UPDATE OR ABORT `QSScenario` SET `id` = ?,`objectId` = ?,`type` = ?,`active` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSScenario value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getObjectId());
        final String _tmp;
        _tmp = QSScenarioTypeConverter.scenarioTypeToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // Parameter 5 is the WHERE id. An object whose id matches no row changes nothing, and
        // update then returns 0.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfActivate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only sets the flag; turning it off goes through update with active false.
        final String _query = "UPDATE QSScenario SET active = 1 WHERE objectId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllScenarios = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // While foreign keys are on (see QSDatabase_Impl.onOpen), the cascades also remove each
        // scenario's configuration, action factories and timeout groups.
        final String _query = "DELETE FROM QSScenario";
        return _query;
      }
    };
  }

  @Override
  public long insert(final QSScenario scenario) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the insert back. Otherwise the new row id is returned.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfQSScenario.insertAndReturnId(scenario);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QSScenario scenario) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the count of rows changed, here 0 or 1 because id is the primary key.
      _total +=__updateAdapterOfQSScenario.handle(scenario);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int activate(final long objectId) {
    // The statement is taken before the transaction and given back in finally after
    // endTransaction, so it returns to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfActivate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, objectId);
      // Returns 1 when a scenario has that objectId and 0 otherwise. A row that is already active
      // still counts as changed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfActivate.release(_stmt);
    }
  }

  @Override
  public int deleteAllScenarios() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllScenarios.acquire();
    __db.beginTransaction();
    try {
      // Counts only the QSScenario rows removed; rows deleted by cascade in child tables are not
      // included.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllScenarios.release(_stmt);
    }
  }

  @Override
  public List<Long> getAllScenariosObjectIds() {
    final String _sql = "SELECT objectId FROM QSScenario";
    // The second argument is the number of bind parameters, 0 here because the SQL has no
    // placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount sizes the list to the row count; an empty table gives an empty list, not null.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // Index 0 is the only selected column, objectId.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QSScenario getScenario(final int objectId) {
    final String _sql = "SELECT * FROM QSScenario WHERE objectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to a long when bound.
    _statement.bindLong(_argIndex, objectId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a table
      // that differs from the schema in QSDatabase_Impl fails here instead of yielding blank
      // fields.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final QSScenario _result;
      // The unique index on objectId allows at most one match, and no match yields null.
      if(_cursor.moveToFirst()) {
        _result = new QSScenario();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _result.setObjectId(_tmpObjectId);
        final QSScenarioType _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        _tmpType = QSScenarioTypeConverter.stringToScenarioType(_tmp);
        _result.setType(_tmpType);
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero stored value reads as true.
        _tmpActive = _tmp_1 != 0;
        _result.setActive(_tmpActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSScenario> getAllScenarios() {
    final String _sql = "SELECT * FROM QSScenario";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      // Same row mapping as getScenario, except that each row becomes a new object added to the
      // list.
      final List<QSScenario> _result = new ArrayList<QSScenario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSScenario _item;
        _item = new QSScenario();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final QSScenarioType _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        _tmpType = QSScenarioTypeConverter.stringToScenarioType(_tmp);
        _item.setType(_tmpType);
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_1 != 0;
        _item.setActive(_tmpActive);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSScenario> getAllActiveScenarios() {
    // Matches only rows whose active column holds exactly 1, the value the adapters write for
    // true.
    final String _sql = "SELECT * FROM QSScenario WHERE active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final List<QSScenario> _result = new ArrayList<QSScenario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSScenario _item;
        _item = new QSScenario();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final QSScenarioType _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        _tmpType = QSScenarioTypeConverter.stringToScenarioType(_tmp);
        _item.setType(_tmpType);
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_1 != 0;
        _item.setActive(_tmpActive);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QSScenario> getScenariosByType(final String type) {
    // type is compared with the stored text as is, so the caller must pass the string form that
    // QSScenarioTypeConverter.scenarioTypeToString writes.
    final String _sql = "SELECT * FROM QSScenario WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL. In SQL, type = NULL is never true, so the result is then an empty
    // list, not the rows that have no type.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final List<QSScenario> _result = new ArrayList<QSScenario>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSScenario _item;
        _item = new QSScenario();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final QSScenarioType _tmpType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfType);
        _tmpType = QSScenarioTypeConverter.stringToScenarioType(_tmp);
        _item.setType(_tmpType);
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_1 != 0;
        _item.setActive(_tmpActive);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws, for example from
      // getColumnIndexOrThrow.
      _cursor.close();
      _statement.release();
    }
  }
}
