/*
 * Maps QSCycle entities to and from rows of the QSCycle table through Room, implementing the
 * QSCycleDao operations with explicitly bound SQL. Writes go through two prebuilt adapters and one
 * shared delete statement, all created once in the constructor against the same RoomDatabase, and
 * each write runs inside its own transaction. Reads acquire a pooled query, walk a cursor and copy
 * the twenty columns into fresh QSCycle objects, converting dates and location types through the
 * two converters and stored integers back to booleans. Three methods instead return LiveData that
 * re-run their query whenever the invalidation tracker reports a change to the QSCycle table, so
 * writes made through this class refresh those observers.
 */
package melnenix.Database.room.Dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import melnenix.Database.room.Converters.DateConverter;
import melnenix.Database.room.Converters.LocationTypeConverter;
import melnenix.Database.room.Entities.QSCycle;

/**
 * Every method reaches the database only through __db, so all of them share its connection,
 * transaction state and invalidation tracker. The column order used in the INSERT and UPDATE
 * statements must stay aligned with the bind positions in both adapters, because binding is purely
 * positional.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QSCycleDao_Impl implements QSCycleDao {
    // The database every statement, query and transaction in this class runs against; the
    // constructor hands the same instance to each adapter so their statements are compiled on this
    // database.
    private final RoomDatabase __db;

    // Holds the compiled INSERT statement and its binder; insert() reuses it for every call, and
    // it is typed raw here although it is built as an adapter for QSCycle.
    private final EntityInsertionAdapter __insertionAdapterOfQSCycle;

    // Holds the compiled UPDATE statement whose final placeholder selects the row by id; update()
    // passes entities to it through handle().
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfQSCycle;

    // A single reusable DELETE statement keyed by id; deleteQSCycleWithId acquires it and must
    // release it afterwards so the next caller can reuse the compiled statement.
    private final SharedSQLiteStatement __preparedStmtOfDeleteQSCycleWithId;

    // Builds the three write helpers up front; none of them touches the table until a DAO method
    // uses them, so constructing this object runs no SQL.
    public QSCycleDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The insertion adapter pairs the SQL text from createQuery with bind(), which fills its
        // twenty placeholders from one QSCycle per call.
        this.__insertionAdapterOfQSCycle = new EntityInsertionAdapter<QSCycle>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into SQL NULL, letting the database choose the key
                // instead of inserting 0; a nonzero id is inserted as given. OR ABORT makes a
                // constraint conflict, such as a duplicate id, fail the statement with an
                // exception rather than replacing the existing row.
                return "INSERT OR ABORT INTO `QSCycle`(`id`,`scriptDate`,`imsi`,`version`,`batteryLevel`,`simIsoCountryCode`,`mccmnc`,`simServiceProviderName`,`wifiMacAdress`,`apn`,`serverId`,`userReference`,`userComment`,`userLocationType`,`userIncidentIdTicket`,`memberId`,`scenarioId`,`isSent`,`isComplete`,`token`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Positions are 1-based and follow the column list exactly: id is 1, scriptDate 2 and
            // so on up to token at 20. Each nullable value is checked first because the bind calls
            // take non-null values, so null becomes bindNull at the same position.
            @Override
            public void bind(SupportSQLiteStatement stmt, QSCycle value) {
                // A new cycle with id 0 reaches the nullif in the SQL as 0 and is stored with a
                // key the database picks; insertAndReturnId then reports that key, for example 7.
                stmt.bindLong(1, value.getId());
                final Long _tmp;
                // The date is stored as a number produced by DateConverter; whenever the converter
                // yields null, the column is written as SQL NULL instead of calling bindLong with
                // a null Long.
                _tmp = DateConverter.dateToLong(value.getScriptDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getImsi() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImsi());
                }
                if (value.getVersion() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getVersion());
                }
                // Battery level is a primitive, so it is never null and is widened to double for
                // binding; reads bring it back with getFloat.
                stmt.bindDouble(5, value.getBatteryLevel());
                if (value.getSimIsoCountryCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSimIsoCountryCode());
                }
                if (value.getMccmnc() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMccmnc());
                }
                if (value.getSimServiceProviderName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSimServiceProviderName());
                }
                if (value.getWifiMacAdress() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getWifiMacAdress());
                }
                if (value.getApn() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getApn());
                }
                // serverId is a primitive long and is always bound as a number, so a cycle without
                // a server id is stored with whatever default the entity holds rather than NULL.
                stmt.bindLong(11, value.getServerId());
                if (value.getUserReference() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUserReference());
                }
                if (value.getUserComment() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserComment());
                }
                final String _tmp_1;
                // The location type is stored as text produced by LocationTypeConverter; reads
                // pass the text back through textToLocationType, so both converter methods must
                // stay inverse for round trips to hold.
                _tmp_1 = LocationTypeConverter.locationTypeToString(value.getUserLocationType());
                if (_tmp_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_1);
                }
                // The incident ticket and member id are primitives and are therefore always
                // written as numbers, never NULL, unlike scenarioId just below which is a nullable
                // Long.
                stmt.bindLong(15, value.getUserIncidentIdTicket());
                stmt.bindLong(16, value.getMemberId());
                // scenarioId is the only nullable numeric field besides the date; a null here is
                // stored as SQL NULL and the readers recreate it as null through their isNull
                // check.
                if (value.getScenarioId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getScenarioId());
                }
                final int _tmp_2;
                // Booleans are stored as 1 or 0; the queries that filter on isSent = 0 and
                // isComplete = 1 depend on these exact values, so a sent, complete cycle is
                // written as 1 and 1.
                _tmp_2 = value.isSent() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isComplete() ? 1 : 0;
                stmt.bindLong(19, _tmp_3);
                // token is the last column at position 20; adding a column means shifting every
                // later position here and in the update binder.
                if (value.getToken() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getToken());
                }
            }
        };
        // The update adapter binds all twenty columns plus one extra id for the WHERE clause;
        // handle() returns how many rows that statement changed.
        this.__updateAdapterOfQSCycle = new EntityDeletionOrUpdateAdapter<QSCycle>(__db) {
            @Override
            public String createQuery() {
                // Every column is rewritten, including id itself, and the row is chosen by the
                // trailing WHERE id = ?. OR ABORT fails the statement on a constraint conflict
                // instead of silently skipping it.
                return "UPDATE OR ABORT `QSCycle` SET `id` = ?,`scriptDate` = ?,`imsi` = ?,`version` = ?,`batteryLevel` = ?,`simIsoCountryCode` = ?,`mccmnc` = ?,`simServiceProviderName` = ?,`wifiMacAdress` = ?,`apn` = ?,`serverId` = ?,`userReference` = ?,`userComment` = ?,`userLocationType` = ?,`userIncidentIdTicket` = ?,`memberId` = ?,`scenarioId` = ?,`isSent` = ?,`isComplete` = ?,`token` = ? WHERE `id` = ?";
            }

            // Positions 1 to 20 are bound exactly as in the insert binder, so both must change
            // together if a column is added or reordered.
            @Override
            public void bind(SupportSQLiteStatement stmt, QSCycle value) {
                // The SET clause rewrites id with the entity's own id, which is the same value
                // bound at 21 to find the row, so the key itself never changes through this path.
                stmt.bindLong(1, value.getId());
                final Long _tmp;
                // The same null handling as on insert applies: a date the converter turns into
                // null clears the stored scriptDate rather than leaving the old value.
                _tmp = DateConverter.dateToLong(value.getScriptDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getImsi() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImsi());
                }
                if (value.getVersion() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getVersion());
                }
                stmt.bindDouble(5, value.getBatteryLevel());
                if (value.getSimIsoCountryCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSimIsoCountryCode());
                }
                if (value.getMccmnc() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMccmnc());
                }
                if (value.getSimServiceProviderName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSimServiceProviderName());
                }
                if (value.getWifiMacAdress() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getWifiMacAdress());
                }
                if (value.getApn() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getApn());
                }
                stmt.bindLong(11, value.getServerId());
                if (value.getUserReference() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUserReference());
                }
                if (value.getUserComment() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getUserComment());
                }
                final String _tmp_1;
                _tmp_1 = LocationTypeConverter.locationTypeToString(value.getUserLocationType());
                if (_tmp_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_1);
                }
                stmt.bindLong(15, value.getUserIncidentIdTicket());
                stmt.bindLong(16, value.getMemberId());
                if (value.getScenarioId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getScenarioId());
                }
                final int _tmp_2;
                // isSent and isComplete are rewritten on every update, so callers that only mean
                // to mark a cycle as sent must pass an entity whose other fields already hold the
                // stored values.
                _tmp_2 = value.isSent() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isComplete() ? 1 : 0;
                stmt.bindLong(19, _tmp_3);
                if (value.getToken() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getToken());
                }
                // Position 21 feeds the WHERE clause; for a cycle with id 5 both position 1 and
                // position 21 receive 5, and a cycle with id 99 that has no row matches nothing.
                stmt.bindLong(21, value.getId());
            }
        };
        // The shared statement is compiled once and handed out by acquire(); only one caller at a
        // time gets the cached instance, which is why release() must follow each use.
        this.__preparedStmtOfDeleteQSCycleWithId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // One placeholder takes the id of the row to remove; nothing else in the table is
                // touched.
                final String _query = "DELETE from QSCycle WHERE id = ?";
                return _query;
            }
        };
    }

    // Inserts one cycle and returns the key of the new row, the value the caller should store if
    // it needs to address this cycle later.
    @Override
    public long insert(final QSCycle cycle) {
        // The transaction wraps the single insert so that an exception from the adapter leaves
        // nothing behind: without setTransactionSuccessful the finally block rolls back.
        __db.beginTransaction();
        try {
            // For a cycle passed with id 0 the returned value is the key the database just
            // assigned; on an OR ABORT conflict this line throws and the return below is never
            // reached.
            long _result = __insertionAdapterOfQSCycle.insertAndReturnId(cycle);
            // Marking success only after the insert returned means endTransaction commits; reached
            // only on the normal path.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both paths, committing when marked successful and rolling back otherwise, so
            // the database is never left inside an open transaction.
            __db.endTransaction();
        }
    }

    // Writes all fields of one cycle over the row with the same id and returns the number of rows
    // changed, 1 when the row exists and 0 when no row has that id.
    @Override
    public int update(final QSCycle cycle) {
        __db.beginTransaction();
        try {
            int _total = 0;
            // handle() binds the entity, runs the UPDATE and returns its affected-row count; the
            // running total mirrors the list form of the same pattern and here holds a single
            // result.
            _total += __updateAdapterOfQSCycle.handle(cycle);
            // The transaction is committed even when the count is 0, so a missing row is reported
            // only through the returned value, not through an exception.
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            // Ends the transaction on every path; if handle() threw, the change is rolled back
            // because success was never marked.
            __db.endTransaction();
        }
    }

    // Deletes the cycle whose id matches and returns how many rows went, 1 for an existing id and
    // 0 otherwise; for example deleting id 3 twice returns 1 then 0.
    @Override
    public int deleteQSCycleWithId(final long id) {
        // Acquiring before the transaction lets the finally block release the statement even if
        // beginTransaction or the delete fails afterwards.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQSCycleWithId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The statement is reused, so its placeholder is rebound on each call; the long id
            // goes to position 1, the only one in the DELETE.
            _stmt.bindLong(_argIndex, id);
            // executeUpdateDelete returns the number of rows the DELETE removed, which becomes the
            // method's result.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Releasing after endTransaction returns the shared statement only once the
            // transaction is finished, so another caller cannot reuse it mid-delete.
            __preparedStmtOfDeleteQSCycleWithId.release(_stmt);
        }
    }

    //getAllCyclesSortedByIdDescending
    @Override
    public List<QSCycle> getAllCycles() {
        // Newest-first by key: rows with ids 1, 2 and 3 come back as 3, 2, 1. The whole table is
        // read, so the list grows with every stored cycle.
        final String _sql = "SELECT * from QSCycle order by id DESC";
        // The second argument is the number of bind arguments; this query has none, so nothing is
        // bound before running it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query runs on the calling thread and blocks it until the cursor is ready.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop rather than per row;
            // getColumnIndexOrThrow throws if a column is missing from the result, so a schema
            // without any of these twenty columns fails here.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            // Presizing with getCount avoids regrowth; an empty table gives an empty list, never
            // null.
            final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and ends the
            // loop when rows run out.
            while (_cursor.moveToNext()) {
                final QSCycle _item;
                _item = new QSCycle();
                final int _tmpId;
                // The key is read with getInt and handed to the entity's id setter; each row gets
                // its own new QSCycle.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Long _tmpScriptDate;
                // getLong cannot express NULL, so the column is tested first and a NULL date
                // reaches the converter as a null Long.
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmpScriptDate = null;
                } else {
                    _tmpScriptDate = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _item.setScriptDate(DateConverter.longToDate(_tmpScriptDate));
                final String _tmpImsi;
                // getString gives null for a NULL column, so the nullable text fields need no
                // separate isNull check.
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _item.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                // Stored through bindDouble and read back as float, matching the entity's float
                // field.
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _item.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _item.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _item.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _item.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _item.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _item.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _item.setUserComment(_tmpUserComment);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUserLocationType);
                // The stored text is turned back into the entity's location type by the converter
                // that produced it on write.
                _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                // Same isNull guard as for the date, so a stored NULL comes back as a null
                // scenarioId rather than 0.
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _item.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                // Any nonzero integer reads as true, so a stored 1 gives true and 0 gives false.
                _tmpIsSent = _tmp_1 != 0;
                _item.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_2 != 0;
                _item.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            // The list holds fully populated entities detached from the cursor, so it stays valid
            // after the cursor is closed below.
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen even if a row conversion
            // throws, so neither leaks.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns only cycles whose isSent is 0, newest key first; an empty list means nothing is
    // waiting to be sent.
    @Override
    public List<QSCycle> getAllCyclesToSend() {
        // Only exact 0 matches; the binders only ever write 0 or 1, so every unsent cycle is
        // caught. For stored rows 4 sent, 5 and 6 unsent, the result is 6 then 5.
        final String _sql = "SELECT * from QSCycle WHERE isSent = 0 order by id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            // The same row mapping as getAllCycles follows; only the WHERE filter differs.
            final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final QSCycle _item;
                _item = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Long _tmpScriptDate;
                // Rows in this list can still carry a NULL scriptDate; the filter looks only at
                // isSent.
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmpScriptDate = null;
                } else {
                    _tmpScriptDate = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _item.setScriptDate(DateConverter.longToDate(_tmpScriptDate));
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _item.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _item.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _item.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _item.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _item.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _item.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _item.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _item.setUserComment(_tmpUserComment);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUserLocationType);
                _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _item.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_1 != 0;
                // isSent is read back for every row even though the filter made it false for all
                // of them, because the entity is filled column by column in the same way
                // everywhere.
                _item.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_2 != 0;
                _item.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            // The caller can send these and mark them sent through update(), after which they drop
            // out of this query.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up one cycle by key and returns it, or null when no row has that id; the id here is an
    // int although the delete method takes a long.
    @Override
    public QSCycle getCycle(final int cycleId) {
        // A single placeholder selects the row; only the first matching row is mapped below.
        final String _sql = "SELECT * from QSCycle WHERE id = ?";
        // The 1 reserves one bind slot in the pooled query, which the next lines fill before
        // running it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binding must happen before __db.query, because the query runs with whatever is bound at
        // that moment.
        _statement.bindLong(_argIndex, cycleId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            final QSCycle _result;
            // moveToFirst is false when no row matched, which sends control to the branch that
            // returns null.
            if (_cursor.moveToFirst()) {
                _result = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final Long _tmpScriptDate;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmpScriptDate = null;
                } else {
                    _tmpScriptDate = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _result.setScriptDate(DateConverter.longToDate(_tmpScriptDate));
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _result.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _result.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _result.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _result.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _result.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _result.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _result.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _result.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _result.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _result.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _result.setUserComment(_tmpUserComment);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUserLocationType);
                _result.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _result.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _result.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _result.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_1 != 0;
                _result.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_2 != 0;
                _result.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _result.setToken(_tmpToken);
            } else {
                // Callers must check for null: asking for a deleted or never-created id, for
                // example 42 in an empty table, lands here.
                _result = null;
            }
            return _result;
        } finally {
            // Runs whether a row was found or not, so the cursor and the pooled query are always
            // returned.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the cycle with the highest key, the one getAllCycles would list first, or null when
    // the table is empty.
    @Override
    public QSCycle getLastCycle() {
        // LIMIT 1 lets the database stop after the top row instead of mapping the whole table.
        final String _sql = "SELECT * from QSCycle order by id DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            final QSCycle _result;
            // An empty table gives no first row and the method returns null rather than throwing.
            if (_cursor.moveToFirst()) {
                _result = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final Long _tmpScriptDate;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmpScriptDate = null;
                } else {
                    _tmpScriptDate = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _result.setScriptDate(DateConverter.longToDate(_tmpScriptDate));
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _result.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _result.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _result.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _result.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _result.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _result.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _result.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _result.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _result.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _result.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _result.setUserComment(_tmpUserComment);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUserLocationType);
                _result.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _result.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _result.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _result.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_1 != 0;
                _result.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_2 != 0;
                _result.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _result.setToken(_tmpToken);
            } else {
                // Reached only when QSCycle has no rows.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns every cycle ordered by stored date, oldest first, built the same way as the other
    // list queries.
    @Override
    public List<QSCycle> getCyclesSortedByDateAscending() {
        // SQLite orders NULL below every value, so cycles with no scriptDate come first in this
        // list; rows with equal dates come in no guaranteed order.
        final String _sql = "SELECT * from QSCycle order by scriptDate ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            // The list keeps the cursor's order, so the date ordering from the SQL carries
            // straight through to the caller.
            final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final QSCycle _item;
                _item = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Long _tmpScriptDate;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmpScriptDate = null;
                } else {
                    _tmpScriptDate = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                // The converter receives the stored number, or null for a NULL column, and its
                // result is what the entity holds.
                _item.setScriptDate(DateConverter.longToDate(_tmpScriptDate));
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _item.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _item.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _item.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _item.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _item.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _item.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _item.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _item.setUserComment(_tmpUserComment);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUserLocationType);
                _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _item.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_1 != 0;
                _item.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_2 != 0;
                _item.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // The same mapping as the ascending query, ordered newest date first.
    @Override
    public List<QSCycle> getCyclesSortedByDateDescending() {
        // In descending order NULL dates sort last, so undated cycles sit at the end of the list.
        final String _sql = "SELECT * from QSCycle order by scriptDate DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            // An empty table still gives an empty list, since the ArrayList is created before any
            // row is read.
            final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final QSCycle _item;
                _item = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Long _tmpScriptDate;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmpScriptDate = null;
                } else {
                    _tmpScriptDate = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _item.setScriptDate(DateConverter.longToDate(_tmpScriptDate));
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _item.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _item.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _item.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _item.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _item.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _item.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _item.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _item.setUserComment(_tmpUserComment);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUserLocationType);
                _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _item.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_1 != 0;
                _item.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_2 != 0;
                _item.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns only cycles marked complete, oldest date first.
    @Override
    public List<QSCycle> getCompleteCyclesSortedByDateAscending() {
        // Only a stored 1 counts as complete; since the binders write 1 or 0, every cycle saved
        // with isComplete true matches. Among complete cycles, undated ones come first.
        final String _sql = "SELECT * from QSCycle WHERE isComplete = 1 order by scriptDate ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            // The list only holds complete cycles, so isComplete read below is true for every
            // item.
            final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final QSCycle _item;
                _item = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Long _tmpScriptDate;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmpScriptDate = null;
                } else {
                    _tmpScriptDate = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _item.setScriptDate(DateConverter.longToDate(_tmpScriptDate));
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _item.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _item.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _item.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _item.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _item.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _item.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _item.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _item.setUserComment(_tmpUserComment);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUserLocationType);
                _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _item.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_1 != 0;
                _item.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_2 != 0;
                _item.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns only complete cycles, newest date first, with undated ones at the end.
    @Override
    public List<QSCycle> getCompleteCyclesSortedByDateDescending() {
        // The same filter as the ascending version with the sort reversed; a change to one filter
        // should be mirrored in the other and in the LiveData and count queries that use
        // isComplete = 1.
        final String _sql = "SELECT * from QSCycle WHERE isComplete = 1 order by scriptDate DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
            final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
            final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
            final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
            final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
            final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
            final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
            final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
            final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
            final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
            final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
            final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
            final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            // The rows are mapped exactly as in the other list queries; only the SQL above
            // differs.
            final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final QSCycle _item;
                _item = new QSCycle();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Long _tmpScriptDate;
                if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                    _tmpScriptDate = null;
                } else {
                    _tmpScriptDate = _cursor.getLong(_cursorIndexOfScriptDate);
                }
                _item.setScriptDate(DateConverter.longToDate(_tmpScriptDate));
                final String _tmpImsi;
                _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                _item.setImsi(_tmpImsi);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final float _tmpBatteryLevel;
                _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                _item.setBatteryLevel(_tmpBatteryLevel);
                final String _tmpSimIsoCountryCode;
                _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                final String _tmpMccmnc;
                _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                _item.setMccmnc(_tmpMccmnc);
                final String _tmpSimServiceProviderName;
                _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                final String _tmpWifiMacAdress;
                _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                _item.setWifiMacAdress(_tmpWifiMacAdress);
                final String _tmpApn;
                _tmpApn = _cursor.getString(_cursorIndexOfApn);
                _item.setApn(_tmpApn);
                final long _tmpServerId;
                _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                _item.setServerId(_tmpServerId);
                final String _tmpUserReference;
                _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                _item.setUserReference(_tmpUserReference);
                final String _tmpUserComment;
                _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                _item.setUserComment(_tmpUserComment);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUserLocationType);
                _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp));
                final int _tmpUserIncidentIdTicket;
                _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                _item.setMemberId(_tmpMemberId);
                final Long _tmpScenarioId;
                if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                    _tmpScenarioId = null;
                } else {
                    _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                }
                _item.setScenarioId(_tmpScenarioId);
                final boolean _tmpIsSent;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                _tmpIsSent = _tmp_1 != 0;
                _item.setSent(_tmpIsSent);
                final boolean _tmpIsComplete;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                _tmpIsComplete = _tmp_2 != 0;
                _item.setComplete(_tmpIsComplete);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _item.setToken(_tmpToken);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an observable list of all cycles by ascending date; the query runs on the database's
    // query executor rather than the caller's thread, and again after every change to the QSCycle
    // table.
    @Override
    public LiveData<List<QSCycle>> getAllCyclesSortedByDateAscending() {
        // Same ordering as getCyclesSortedByDateAscending, so undated cycles lead the list here
        // too.
        final String _sql = "SELECT * from QSCycle order by scriptDate ASC";
        // The pooled query is acquired once and reused by every recompute of this LiveData, which
        // is why it is only released in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // ComputableLiveData runs compute() on the given executor and pushes each result into the
        // returned LiveData.
        return new ComputableLiveData<List<QSCycle>>(__db.getQueryExecutor()) {
            // Created on the first compute and kept in this field; the tracker only holds it
            // weakly, so this reference is what keeps it reachable while this object lives.
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<QSCycle> compute() {
                // The null check registers the observer once; later recomputes skip straight to
                // the query.
                if (_observer == null) {
                    // The observer watches the QSCycle table by name, so inserts, updates and
                    // deletes on it, including those made by this class, trigger it.
                    _observer = new InvalidationTracker.Observer("QSCycle") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // invalidate() marks the current value stale and has compute() run
                            // again, which is how new rows reach observers without polling.
                            invalidate();
                        }
                    };
                    // A weak registration lets the tracker drop the observer once this LiveData
                    // and its compute object are no longer referenced, instead of keeping them
                    // alive forever.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each recompute opens a new cursor on the same bound query, so the list always
                // reflects the table at that moment.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
                    final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
                    final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
                    final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
                    final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
                    final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
                    final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
                    final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
                    final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
                    final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                    final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
                    final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
                    final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
                    final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
                    final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
                    final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
                    final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
                    final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
                    final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
                    // Every compute builds a fresh list, so observers receive a new object on each
                    // change rather than a mutated one.
                    final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final QSCycle _item;
                        _item = new QSCycle();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final Long _tmpScriptDate;
                        if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                            _tmpScriptDate = null;
                        } else {
                            _tmpScriptDate = _cursor.getLong(_cursorIndexOfScriptDate);
                        }
                        _item.setScriptDate(DateConverter.longToDate(_tmpScriptDate));
                        final String _tmpImsi;
                        _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                        _item.setImsi(_tmpImsi);
                        final String _tmpVersion;
                        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                        _item.setVersion(_tmpVersion);
                        final float _tmpBatteryLevel;
                        _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                        _item.setBatteryLevel(_tmpBatteryLevel);
                        final String _tmpSimIsoCountryCode;
                        _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                        _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                        final String _tmpMccmnc;
                        _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                        _item.setMccmnc(_tmpMccmnc);
                        final String _tmpSimServiceProviderName;
                        _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                        _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                        final String _tmpWifiMacAdress;
                        _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                        _item.setWifiMacAdress(_tmpWifiMacAdress);
                        final String _tmpApn;
                        _tmpApn = _cursor.getString(_cursorIndexOfApn);
                        _item.setApn(_tmpApn);
                        final long _tmpServerId;
                        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                        _item.setServerId(_tmpServerId);
                        final String _tmpUserReference;
                        _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                        _item.setUserReference(_tmpUserReference);
                        final String _tmpUserComment;
                        _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                        _item.setUserComment(_tmpUserComment);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfUserLocationType);
                        _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp));
                        final int _tmpUserIncidentIdTicket;
                        _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                        _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                        final int _tmpMemberId;
                        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                        _item.setMemberId(_tmpMemberId);
                        final Long _tmpScenarioId;
                        if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                            _tmpScenarioId = null;
                        } else {
                            _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                        }
                        _item.setScenarioId(_tmpScenarioId);
                        final boolean _tmpIsSent;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                        _tmpIsSent = _tmp_1 != 0;
                        _item.setSent(_tmpIsSent);
                        final boolean _tmpIsComplete;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                        _tmpIsComplete = _tmp_2 != 0;
                        _item.setComplete(_tmpIsComplete);
                        final String _tmpToken;
                        _tmpToken = _cursor.getString(_cursorIndexOfToken);
                        _item.setToken(_tmpToken);
                        _result.add(_item);
                    }
                    // The returned list becomes the LiveData's new value; an empty table yields an
                    // empty list.
                    return _result;
                } finally {
                    // Only the cursor is closed here; releasing the query after each compute would
                    // hand it back to the pool while later recomputes still need it.
                    _cursor.close();
                }
            }

            // The query is released when this compute object is garbage collected, which follows
            // from it being reused across recomputes.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Observable form of the complete-cycles query, oldest date first, refreshed whenever the
    // QSCycle table changes.
    @Override
    public LiveData<List<QSCycle>> getAllCompleteCyclesSortedByDateAscending() {
        // Uses the same isComplete = 1 filter and ascending date order as
        // getCompleteCyclesSortedByDateAscending.
        final String _sql = "SELECT * from QSCycle WHERE isComplete = 1 order by scriptDate ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<QSCycle>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<QSCycle> compute() {
                // As in the other LiveData queries, registration happens on the first compute, on
                // the executor thread.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("QSCycle") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The cursor is reopened on every invalidation; marking a cycle complete through
                // update() makes it appear in the next computed list.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfScriptDate = _cursor.getColumnIndexOrThrow("scriptDate");
                    final int _cursorIndexOfImsi = _cursor.getColumnIndexOrThrow("imsi");
                    final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
                    final int _cursorIndexOfBatteryLevel = _cursor.getColumnIndexOrThrow("batteryLevel");
                    final int _cursorIndexOfSimIsoCountryCode = _cursor.getColumnIndexOrThrow("simIsoCountryCode");
                    final int _cursorIndexOfMccmnc = _cursor.getColumnIndexOrThrow("mccmnc");
                    final int _cursorIndexOfSimServiceProviderName = _cursor.getColumnIndexOrThrow("simServiceProviderName");
                    final int _cursorIndexOfWifiMacAdress = _cursor.getColumnIndexOrThrow("wifiMacAdress");
                    final int _cursorIndexOfApn = _cursor.getColumnIndexOrThrow("apn");
                    final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                    final int _cursorIndexOfUserReference = _cursor.getColumnIndexOrThrow("userReference");
                    final int _cursorIndexOfUserComment = _cursor.getColumnIndexOrThrow("userComment");
                    final int _cursorIndexOfUserLocationType = _cursor.getColumnIndexOrThrow("userLocationType");
                    final int _cursorIndexOfUserIncidentIdTicket = _cursor.getColumnIndexOrThrow("userIncidentIdTicket");
                    final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
                    final int _cursorIndexOfScenarioId = _cursor.getColumnIndexOrThrow("scenarioId");
                    final int _cursorIndexOfIsSent = _cursor.getColumnIndexOrThrow("isSent");
                    final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
                    final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
                    final List<QSCycle> _result = new ArrayList<QSCycle>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final QSCycle _item;
                        _item = new QSCycle();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final Long _tmpScriptDate;
                        if (_cursor.isNull(_cursorIndexOfScriptDate)) {
                            _tmpScriptDate = null;
                        } else {
                            _tmpScriptDate = _cursor.getLong(_cursorIndexOfScriptDate);
                        }
                        _item.setScriptDate(DateConverter.longToDate(_tmpScriptDate));
                        final String _tmpImsi;
                        _tmpImsi = _cursor.getString(_cursorIndexOfImsi);
                        _item.setImsi(_tmpImsi);
                        final String _tmpVersion;
                        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                        _item.setVersion(_tmpVersion);
                        final float _tmpBatteryLevel;
                        _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
                        _item.setBatteryLevel(_tmpBatteryLevel);
                        final String _tmpSimIsoCountryCode;
                        _tmpSimIsoCountryCode = _cursor.getString(_cursorIndexOfSimIsoCountryCode);
                        _item.setSimIsoCountryCode(_tmpSimIsoCountryCode);
                        final String _tmpMccmnc;
                        _tmpMccmnc = _cursor.getString(_cursorIndexOfMccmnc);
                        _item.setMccmnc(_tmpMccmnc);
                        final String _tmpSimServiceProviderName;
                        _tmpSimServiceProviderName = _cursor.getString(_cursorIndexOfSimServiceProviderName);
                        _item.setSimServiceProviderName(_tmpSimServiceProviderName);
                        final String _tmpWifiMacAdress;
                        _tmpWifiMacAdress = _cursor.getString(_cursorIndexOfWifiMacAdress);
                        _item.setWifiMacAdress(_tmpWifiMacAdress);
                        final String _tmpApn;
                        _tmpApn = _cursor.getString(_cursorIndexOfApn);
                        _item.setApn(_tmpApn);
                        final long _tmpServerId;
                        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
                        _item.setServerId(_tmpServerId);
                        final String _tmpUserReference;
                        _tmpUserReference = _cursor.getString(_cursorIndexOfUserReference);
                        _item.setUserReference(_tmpUserReference);
                        final String _tmpUserComment;
                        _tmpUserComment = _cursor.getString(_cursorIndexOfUserComment);
                        _item.setUserComment(_tmpUserComment);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfUserLocationType);
                        _item.setUserLocationType(LocationTypeConverter.textToLocationType(_tmp));
                        final int _tmpUserIncidentIdTicket;
                        _tmpUserIncidentIdTicket = _cursor.getInt(_cursorIndexOfUserIncidentIdTicket);
                        _item.setUserIncidentIdTicket(_tmpUserIncidentIdTicket);
                        final int _tmpMemberId;
                        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                        _item.setMemberId(_tmpMemberId);
                        final Long _tmpScenarioId;
                        if (_cursor.isNull(_cursorIndexOfScenarioId)) {
                            _tmpScenarioId = null;
                        } else {
                            _tmpScenarioId = _cursor.getLong(_cursorIndexOfScenarioId);
                        }
                        _item.setScenarioId(_tmpScenarioId);
                        final boolean _tmpIsSent;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
                        _tmpIsSent = _tmp_1 != 0;
                        _item.setSent(_tmpIsSent);
                        final boolean _tmpIsComplete;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsComplete);
                        _tmpIsComplete = _tmp_2 != 0;
                        _item.setComplete(_tmpIsComplete);
                        final String _tmpToken;
                        _tmpToken = _cursor.getString(_cursorIndexOfToken);
                        _item.setToken(_tmpToken);
                        // Each item has already passed the completeness filter in the SQL.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releasing here rather than in compute keeps the pooled query usable for every
            // recompute of this LiveData.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Observable count of complete cycles, recomputed on the query executor after each change to
    // the QSCycle table.
    @Override
    public LiveData<Integer> getCompleteCycleNumber() {
        // COUNT(*) returns one row with the number of matches; with three complete and two
        // incomplete cycles the value is 3, and with none it is 0.
        final String _sql = "SELECT COUNT(*) from QSCycle WHERE isComplete = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<Integer>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected Integer compute() {
                if (_observer == null) {
                    // The observer is tied to QSCycle by table name, so any change there, even to
                    // an incomplete cycle, triggers a recount.
                    _observer = new InvalidationTracker.Observer("QSCycle") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Integer _result;
                    // A COUNT query yields one row, so this branch normally runs and reads column
                    // 0.
                    if (_cursor.moveToFirst()) {
                        // The null branches only apply if column 0 were NULL or no row came back;
                        // a count of zero is returned as 0, not null.
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    // Boxed Integer so the null cases above can be expressed; observers should
                    // still allow for null.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Matches the other LiveData queries: the query lives as long as the compute
                // object that reuses it.
                _statement.release();
            }
        }.getLiveData();
    }

    // One-shot count of complete cycles with the same SQL as getCompleteCycleNumber, but run on
    // the calling thread and returned directly.
    @Override
    public Integer getHistoryDataseSize() {
        // Counts rows with isComplete = 1 only, so unsent or incomplete cycles do not add to this
        // size.
        final String _sql = "SELECT COUNT(*) from QSCycle WHERE isComplete = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final Integer _result;
            // With a COUNT query a row is always present, so the result is the count itself, for
            // example 0 for an empty table.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released straight away, since nothing reuses it
            // after this call.
            _cursor.close();
            _statement.release();
        }
    }
}
