/*
 * Implements QOSbeePlaceDao on a RoomDatabase by binding each QOSbeePlace field to statement
 * parameters and reading cursor columns back into new objects. Writes go through two adapters
 * built once in the constructor, one for inserts and one for updates, each run inside its own
 * transaction so a failing statement leaves nothing committed. Reads acquire a pooled
 * RoomSQLiteQuery, run it, copy every column by name into setters, and close the cursor and
 * release the query in finally. The column order in each SQL string must match the parameter
 * indexes used in the matching bind method.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import melnenix.Database.room.Entities.QOSbeePlace;

/**
 * Room 2.0 style implementation of QOSbeePlaceDao.
 */
@SuppressWarnings("unchecked")
public final class QOSbeePlaceDao_Impl implements QOSbeePlaceDao {
  /**
   * Database shared by both adapters and both queries; the transactions in insert and update are
   * opened on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it compiles the INSERT from
   * createQuery and fills its parameters through bind.
   */
  private final EntityInsertionAdapter<QOSbeePlace> __insertionAdapterOfQOSbeePlace;

  /**
   * Update counterpart of the insertion adapter; its handle call returns how many rows the UPDATE
   * changed.
   */
  private final EntityDeletionOrUpdateAdapter<QOSbeePlace> __updateAdapterOfQOSbeePlace;

  public QOSbeePlaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQOSbeePlace = new EntityInsertionAdapter<QOSbeePlace>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a place that has never been saved gets a row
        // id chosen by SQLite while a nonzero id is written as given; OR ABORT makes a constraint
        // violation throw instead of replacing the row.
        return "INSERT OR ABORT INTO `QOSbeePlace`(`id`,`name`,`address`,`city`,`countryCode`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QOSbeePlace value) {
        // Parameter indexes 1 to 7 follow the column list above; the int id is widened to long,
        // and each string column that may be null is bound with bindNull in that case.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCountryCode());
        }
        // Latitude and longitude are primitives, so they are bound directly with no null branch.
        stmt.bindDouble(6, value.getLatitude());
        stmt.bindDouble(7, value.getLongitude());
      }
    };
    this.__updateAdapterOfQOSbeePlace = new EntityDeletionOrUpdateAdapter<QOSbeePlace>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and used in WHERE, so an update never moves a row to another id; a
        // place whose id matches no row changes nothing and update returns 0.
        return "UPDATE OR ABORT `QOSbeePlace` SET `id` = ?,`name` = ?,`address` = ?,`city` = ?,`countryCode` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QOSbeePlace value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getCity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCity());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCountryCode());
        }
        stmt.bindDouble(6, value.getLatitude());
        stmt.bindDouble(7, value.getLongitude());
        // Index 8 feeds the WHERE clause, so it must stay last and carry the same id bound at
        // index 1.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public long insert(final QOSbeePlace place) {
    // setTransactionSuccessful is reached only if the insert does not throw; endTransaction in
    // finally then commits, or rolls back when it was skipped.
    __db.beginTransaction();
    try {
      // Returns the row id of the new row, which is the key SQLite generated when the place's id
      // was 0.
      long _result = __insertionAdapterOfQOSbeePlace.insertAndReturnId(place);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QOSbeePlace place) {
    // _total starts at 0 and receives the single handle result, so the method returns the row
    // count reported by the update adapter.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfQOSbeePlace.handle(place);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QOSbeePlace> getAllQOSbeePlaces() {
    final String _sql = "SELECT * FROM QOSbeePlace";
    // acquire takes the SQL and its parameter count, none here, from a shared pool; release in
    // finally hands it back, so every exit path must reach that finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once before the loop; a missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException, and the finally block still closes
      // the cursor.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("countryCode");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      // Sized to the row count up front; an empty table yields an empty list, never null.
      final List<QOSbeePlace> _result = new ArrayList<QOSbeePlace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QOSbeePlace _item;
        _item = new QOSbeePlace();
        final int _tmpId;
        // The id is read with getInt because setId takes an int, while the adapters bind it as a
        // widened long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountryCode(_tmpCountryCode);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on success and on exception
      // alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QOSbeePlace getQOSbeePlace(final int id) {
    final String _sql = "SELECT * FROM QOSbeePlace WHERE id = ?";
    // One parameter, bound at index 1 from the int id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
      final int _cursorIndexOfCountryCode = _cursor.getColumnIndexOrThrow("countryCode");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final QOSbeePlace _result;
      // Only the first matching row is read; with no match moveToFirst is false and the method
      // returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = new QOSbeePlace();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountryCode(_tmpCountryCode);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
