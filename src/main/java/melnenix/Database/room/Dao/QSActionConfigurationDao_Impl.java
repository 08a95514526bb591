/*
 * Implements QSActionConfigurationDao on a RoomDatabase: one insertion adapter writes each
 * QSActionConfiguration into nine columns, and one query reads back all rows sharing an
 * idQSActionFactory. Enum, boolean and extra fields are translated on the way in and out: the
 * network family through NetworkFamilyConverter, booleans as 0 or 1, and the extra object through
 * ExtraConfigurationConverter as class name plus JSON. Because of that, reading a row can throw
 * when a stored family name or class name no longer resolves, and the finally block still closes
 * the cursor.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import melnenix.Database.room.Converters.ExtraConfigurationConverter;
import melnenix.Database.room.Converters.NetworkFamilyConverter;
import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.TestModule.Model.QSNetworkFamily;

/**
 * Room 2.0 style implementation of QSActionConfigurationDao.
 */
@SuppressWarnings("unchecked")
public final class QSActionConfigurationDao_Impl implements QSActionConfigurationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<QSActionConfiguration> __insertionAdapterOfQSActionConfiguration;

  public QSActionConfigurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQSActionConfiguration = new EntityInsertionAdapter<QSActionConfiguration>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif so SQLite assigns the row id; OR ABORT turns a
        // constraint violation into an exception that rolls back the transaction opened in insert.
        return "INSERT OR ABORT INTO `QSActionConfiguration`(`id`,`idQSActionFactory`,`objectId`,`techno`,`isDefault`,`timeout`,`waitDuration`,`endlessMode`,`extra`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QSActionConfiguration value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIdQSActionFactory());
        stmt.bindLong(3, value.getObjectId());
        final String _tmp;
        // techno is stored as the QSNetworkFamily constant name, and a null family becomes a NULL
        // column.
        _tmp = NetworkFamilyConverter.networkFamilyToString(value.getTechno());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final int _tmp_1;
        // Booleans have no SQLite type of their own, so isDefault and endlessMode are written as 1
        // or 0 and read back as true for any non-zero value.
        _tmp_1 = value.isDefault() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getTimeout());
        stmt.bindLong(7, value.getWaitDuration());
        final int _tmp_2;
        _tmp_2 = value.isEndlessMode() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final String _tmp_3;
        // The extra object is written as its class name, a colon and its Gson JSON, so it can be
        // rebuilt as the same class on read; null stays NULL.
        _tmp_3 = ExtraConfigurationConverter.extraToString(value.getExtra());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
      }
    };
  }

  @Override
  public long insert(final QSActionConfiguration configuration) {
    __db.beginTransaction();
    try {
      // The new row id is returned only after the transaction is marked successful; if binding or
      // the insert throws, endTransaction rolls the row back.
      long _result = __insertionAdapterOfQSActionConfiguration.insertAndReturnId(configuration);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QSActionConfiguration> getAllQSActionConfigurationFromActionFactoryId(final long idQSActionFactory) {
    final String _sql = "SELECT * FROM QSActionConfiguration WHERE idQSActionFactory = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The factory id is the only parameter; rows of other factories are not read, and no match
    // gives an empty list.
    _statement.bindLong(_argIndex, idQSActionFactory);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdQSActionFactory = _cursor.getColumnIndexOrThrow("idQSActionFactory");
      final int _cursorIndexOfObjectId = _cursor.getColumnIndexOrThrow("objectId");
      final int _cursorIndexOfTechno = _cursor.getColumnIndexOrThrow("techno");
      final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("isDefault");
      final int _cursorIndexOfTimeout = _cursor.getColumnIndexOrThrow("timeout");
      final int _cursorIndexOfWaitDuration = _cursor.getColumnIndexOrThrow("waitDuration");
      final int _cursorIndexOfEndlessMode = _cursor.getColumnIndexOrThrow("endlessMode");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      final List<QSActionConfiguration> _result = new ArrayList<QSActionConfiguration>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QSActionConfiguration _item;
        _item = new QSActionConfiguration();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpIdQSActionFactory;
        _tmpIdQSActionFactory = _cursor.getLong(_cursorIndexOfIdQSActionFactory);
        _item.setIdQSActionFactory(_tmpIdQSActionFactory);
        final long _tmpObjectId;
        _tmpObjectId = _cursor.getLong(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final QSNetworkFamily _tmpTechno;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTechno);
        // A stored name with no QSNetworkFamily constant makes valueOf throw
        // IllegalArgumentException here, which ends the whole read, not just this row.
        _tmpTechno = NetworkFamilyConverter.stringToNetworkFamily(_tmp);
        _item.setTechno(_tmpTechno);
        final boolean _tmpIsDefault;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault);
        _tmpIsDefault = _tmp_1 != 0;
        _item.setDefault(_tmpIsDefault);
        final long _tmpTimeout;
        _tmpTimeout = _cursor.getLong(_cursorIndexOfTimeout);
        _item.setTimeout(_tmpTimeout);
        final long _tmpWaitDuration;
        _tmpWaitDuration = _cursor.getLong(_cursorIndexOfWaitDuration);
        _item.setWaitDuration(_tmpWaitDuration);
        final boolean _tmpEndlessMode;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEndlessMode);
        _tmpEndlessMode = _tmp_2 != 0;
        _item.setEndlessMode(_tmpEndlessMode);
        final Object _tmpExtra;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfExtra);
        // stringToExtra loads the class named before the first colon and parses the rest with
        // Gson; a class that cannot be found surfaces as IllegalStateException and ends the read.
        _tmpExtra = ExtraConfigurationConverter.stringToExtra(_tmp_3);
        _item.setExtra(_tmpExtra);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally, so a converter exception inside the loop does not leak the
      // cursor or the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
