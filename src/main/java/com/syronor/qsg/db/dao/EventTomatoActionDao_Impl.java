/*
 * Stores and reads tomato records in table T_EventTomato: one upsert, one delete by ID and five
 * list queries. Two of the queries join T_Event, and one of those also joins T_Classification, to
 * attach title, color and importantState. Each write runs in its own transaction. Each query binds
 * any arguments, opens a cursor, copies every row into a fresh TomatoRecord, then closes the
 * cursor and releases the statement in finally blocks. The two date fields pass through the
 * QsgConverter, which is fetched lazily from the database: dates become strings on write and are
 * parsed back on read, so queries on TimeInterval compare and sort those strings.
 */
package com.syronor.qsg.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.db.converter.QsgConverter;
import com.syronor.qsg.db.relation_bean.TomatoEventRelationBean;
import com.syronor.qsg.db.relation_bean.TomatoEventTitleRelationBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventTomatoActionDao_Impl implements EventTomatoActionDao {
  private final RoomDatabase __db;

  // Compiled once and shared between calls. acquire hands the statement out and release must hand
  // it back, which deleteOneTomatoRecordByID does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOneTomatoRecordByID;

  // Pairs an insert adapter with an update adapter. upsertAndReturnId tries the insert first and
  // falls back to the update when the insert hits a key conflict.
  private final EntityUpsertionAdapter<TomatoRecord> __upsertionAdapterOfTomatoRecord;

  // Cached converter, null until the first call to __qsgConverter(). Every bind and read path goes
  // through that method rather than reading this field directly.
  private QsgConverter __qsgConverter;

  public EventTomatoActionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteOneTomatoRecordByID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM T_EventTomato WHERE GeoloTomatoID=?";
        return _query;
      }
    };
    // The insert and update adapters bind the same seven columns in the same order, so a new
    // column has to be added to both query strings and both bind methods.
    this.__upsertionAdapterOfTomatoRecord = new EntityUpsertionAdapter<TomatoRecord>(new EntityInsertionAdapter<TomatoRecord>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif turns a GeoloTomatoID of 0 into NULL, so a record whose ID was never set is not
        // inserted with key 0. Any other ID is inserted as given.
        return "INSERT INTO `T_EventTomato` (`GeoloTomatoID`,`eventID`,`startTime`,`TimeInterval`,`o`,`r`,`f`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final TomatoRecord entity) {
        // Position 1 feeds nullif(?, 0) in the insert text. The remaining positions follow the
        // column list, so the bind order must stay in step with it.
        statement.bindLong(1, entity.GeoloTomatoID);
        // Null fields are bound with bindNull instead of being passed to bindString, so an
        // event-less record stores SQL NULL.
        if (entity.getEventID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getEventID());
        }
        // The converter turns the date into its stored string form or into null. That string is
        // what TimeInterval comparisons and ORDER BY work on later.
        final String _tmp = __qsgConverter().dateToTimestamp(entity.getStartTime());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = __qsgConverter().dateToTimestamp(entity.getTimeInterval());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        // o, r and f are bound as plain integers with no null handling, as their getters return
        // numbers.
        statement.bindLong(5, entity.getO());
        statement.bindLong(6, entity.getR());
        statement.bindLong(7, entity.getF());
      }
    }, new EntityDeletionOrUpdateAdapter<TomatoRecord>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // GeoloTomatoID is both set and used in WHERE. Because the new value equals the matched
        // one, the key of a row never changes through this path.
        return "UPDATE `T_EventTomato` SET `GeoloTomatoID` = ?,`eventID` = ?,`startTime` = ?,`TimeInterval` = ?,`o` = ?,`r` = ?,`f` = ? WHERE `GeoloTomatoID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final TomatoRecord entity) {
        statement.bindLong(1, entity.GeoloTomatoID);
        if (entity.getEventID() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getEventID());
        }
        final String _tmp = __qsgConverter().dateToTimestamp(entity.getStartTime());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = __qsgConverter().dateToTimestamp(entity.getTimeInterval());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        statement.bindLong(5, entity.getO());
        statement.bindLong(6, entity.getR());
        statement.bindLong(7, entity.getF());
        // Position 8 is the WHERE key and carries the same ID as position 1, so the update
        // rewrites the row that already holds this ID.
        statement.bindLong(8, entity.GeoloTomatoID);
      }
    });
  }

  @Override
  public int deleteOneTomatoRecordByID(final int GeoloTomatoID) {
    // Guards against running this blocking call inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. Its single argument is rebound on every call, so no
    // value from a previous call is left behind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOneTomatoRecordByID.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, GeoloTomatoID);
    // The delete runs in its own transaction. Without setTransactionSuccessful before
    // endTransaction, the change would be rolled back.
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is 0 when no row has that ID.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the delete throws, so later calls can reuse
      // the compiled statement.
      __preparedStmtOfDeleteOneTomatoRecordByID.release(_stmt);
    }
  }

  @Override
  public long addOneTomatoRecord(final TomatoRecord tomatoRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // On a key conflict the update adapter rewrites the row with the same GeoloTomatoID instead
      // of failing. When the insert succeeds, the value returned is the row ID of the new row.
      final long _result = __upsertionAdapterOfTomatoRecord.upsertAndReturnId(tomatoRecord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TomatoRecord> queryTomatoRecordByALL() {
    // TimeInterval holds the converter's string form, so DESC orders by text, not by a parsed
    // date. This matches time order only if that string form sorts chronologically.
    final String _sql = "SELECT * FROM T_EventTomato ORDER BY TimeInterval DESC";
    // Zero arguments. The pooled query object is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Called with no copying and no cancellation signal, so rows are read straight from the live
    // cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, so the mapping does not depend on the
      // column order of SELECT *. A missing column throws here.
      final int _cursorIndexOfGeoloTomatoID = CursorUtil.getColumnIndexOrThrow(_cursor, "GeoloTomatoID");
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfTimeInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeInterval");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "o");
      final int _cursorIndexOfRound = CursorUtil.getColumnIndexOrThrow(_cursor, "r");
      final int _cursorIndexOfFocus = CursorUtil.getColumnIndexOrThrow(_cursor, "f");
      // Sized to the row count. An empty table yields an empty list, never null.
      final List<TomatoRecord> _result = new ArrayList<TomatoRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TomatoRecord _item;
        _item = new TomatoRecord();
        _item.GeoloTomatoID = _cursor.getInt(_cursorIndexOfGeoloTomatoID);
        final String _tmpEventID;
        // eventID and the two date columns turn SQL NULL into Java null by checking isNull first.
        // The integer columns are read with getInt without such a check.
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _tmpEventID = null;
        } else {
          _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
        }
        _item.setEventID(_tmpEventID);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStartTime);
        }
        // The stored string is parsed back by the converter. A NULL column passes null into
        // fromTimestamp.
        _item.setStartTime(__qsgConverter().fromTimestamp(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTimeInterval)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTimeInterval);
        }
        _item.setTimeInterval(__qsgConverter().fromTimestamp(_tmp_1));
        _item.setO(_cursor.getInt(_cursorIndexOfOffset));
        _item.setR(_cursor.getInt(_cursorIndexOfRound));
        _item.setF(_cursor.getInt(_cursorIndexOfFocus));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when mapping throws, so the pooled
      // RoomSQLiteQuery can be handed out again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TomatoEventTitleRelationBean> queryTomatoRecordByALLAndEventName() {
    // Inner join: a tomato record whose eventID has no row in T_Event is left out. eventID is
    // qualified because both tables have that column.
    final String _sql = "SELECT GeoloTomatoID,T_EventTomato.eventID,startTime,TimeInterval,o,r,f,title FROM T_EventTomato JOIN T_Event ON T_EventTomato.eventID = T_Event.eventID  ORDER BY TimeInterval DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Values are read by position, so indexes 0 to 7 must follow the order of the SELECT list.
      // Adding or reordering a column there means shifting every index below.
      final List<TomatoEventTitleRelationBean> _result = new ArrayList<TomatoEventTitleRelationBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TomatoEventTitleRelationBean _item;
        final TomatoRecord _tmpTomatoRecord;
        _tmpTomatoRecord = new TomatoRecord();
        _tmpTomatoRecord.GeoloTomatoID = _cursor.getInt(0);
        final String _tmpEventID;
        if (_cursor.isNull(1)) {
          _tmpEventID = null;
        } else {
          _tmpEventID = _cursor.getString(1);
        }
        _tmpTomatoRecord.setEventID(_tmpEventID);
        final String _tmp;
        if (_cursor.isNull(2)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(2);
        }
        _tmpTomatoRecord.setStartTime(__qsgConverter().fromTimestamp(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(3)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(3);
        }
        _tmpTomatoRecord.setTimeInterval(__qsgConverter().fromTimestamp(_tmp_1));
        _tmpTomatoRecord.setO(_cursor.getInt(4));
        _tmpTomatoRecord.setR(_cursor.getInt(5));
        _tmpTomatoRecord.setF(_cursor.getInt(6));
        final String _tmpEventTitle;
        if (_cursor.isNull(7)) {
          _tmpEventTitle = null;
        } else {
          _tmpEventTitle = _cursor.getString(7);
        }
        // title from T_Event is paired with the rebuilt record in the bean. A NULL title stays
        // null.
        _item = new TomatoEventTitleRelationBean(_tmpTomatoRecord,_tmpEventTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TomatoRecord> queryTomatoRecordByTimeInterval(final String timeInterval) {
    // Exact text match on the stored form. A null timeInterval binds NULL, and TimeInterval=NULL
    // is never true, so the list comes back empty.
    final String _sql = "SELECT * FROM T_EventTomato WHERE TimeInterval=?";
    // Only the record's own seven columns are mapped here, by name, as in queryTomatoRecordByALL.
    // No ORDER BY, so rows come in whatever order SQLite returns them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (timeInterval == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, timeInterval);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGeoloTomatoID = CursorUtil.getColumnIndexOrThrow(_cursor, "GeoloTomatoID");
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfTimeInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeInterval");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "o");
      final int _cursorIndexOfRound = CursorUtil.getColumnIndexOrThrow(_cursor, "r");
      final int _cursorIndexOfFocus = CursorUtil.getColumnIndexOrThrow(_cursor, "f");
      final List<TomatoRecord> _result = new ArrayList<TomatoRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TomatoRecord _item;
        _item = new TomatoRecord();
        _item.GeoloTomatoID = _cursor.getInt(_cursorIndexOfGeoloTomatoID);
        final String _tmpEventID;
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _tmpEventID = null;
        } else {
          _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
        }
        _item.setEventID(_tmpEventID);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStartTime);
        }
        _item.setStartTime(__qsgConverter().fromTimestamp(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTimeInterval)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTimeInterval);
        }
        _item.setTimeInterval(__qsgConverter().fromTimestamp(_tmp_1));
        _item.setO(_cursor.getInt(_cursorIndexOfOffset));
        _item.setR(_cursor.getInt(_cursorIndexOfRound));
        _item.setF(_cursor.getInt(_cursorIndexOfFocus));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TomatoRecord> queryTomatoRecordByEventId(final String eventId) {
    // Prefix match: eventId 'ab' selects rows whose eventID is 'ab', 'abc' and so on. A '%' or '_'
    // inside eventId acts as a wildcard, SQLite's LIKE ignores ASCII case by default, and a null
    // eventId makes the whole pattern NULL, so no row matches.
    final String _sql = "SELECT * FROM T_EventTomato WHERE eventID LIKE (?||'%') ORDER BY TimeInterval DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGeoloTomatoID = CursorUtil.getColumnIndexOrThrow(_cursor, "GeoloTomatoID");
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfTimeInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeInterval");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "o");
      final int _cursorIndexOfRound = CursorUtil.getColumnIndexOrThrow(_cursor, "r");
      final int _cursorIndexOfFocus = CursorUtil.getColumnIndexOrThrow(_cursor, "f");
      final List<TomatoRecord> _result = new ArrayList<TomatoRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TomatoRecord _item;
        _item = new TomatoRecord();
        _item.GeoloTomatoID = _cursor.getInt(_cursorIndexOfGeoloTomatoID);
        final String _tmpEventID;
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _tmpEventID = null;
        } else {
          _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
        }
        _item.setEventID(_tmpEventID);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStartTime);
        }
        _item.setStartTime(__qsgConverter().fromTimestamp(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTimeInterval)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTimeInterval);
        }
        _item.setTimeInterval(__qsgConverter().fromTimestamp(_tmp_1));
        _item.setO(_cursor.getInt(_cursorIndexOfOffset));
        _item.setR(_cursor.getInt(_cursorIndexOfRound));
        _item.setF(_cursor.getInt(_cursorIndexOfFocus));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TomatoRecord> queryTomatoRecordByTimeIntervalStartAndEnd(final String startDate,
      final String endDate) {
    // Half-open range compared as text. A row whose TimeInterval equals startDate is included and
    // one equal to endDate is not, so ranges that share a bound never return a row twice. No ORDER
    // BY, so row order is not fixed.
    final String _sql = "SELECT * FROM T_EventTomato WHERE TimeInterval >= ? and TimeInterval < ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    __db.assertNotSuspendingTransaction();
    // This read runs inside a transaction. The outer finally ends it only after the inner finally
    // has closed the cursor and released the query.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfGeoloTomatoID = CursorUtil.getColumnIndexOrThrow(_cursor, "GeoloTomatoID");
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
        final int _cursorIndexOfTimeInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "TimeInterval");
        final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "o");
        final int _cursorIndexOfRound = CursorUtil.getColumnIndexOrThrow(_cursor, "r");
        final int _cursorIndexOfFocus = CursorUtil.getColumnIndexOrThrow(_cursor, "f");
        final List<TomatoRecord> _result = new ArrayList<TomatoRecord>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final TomatoRecord _item;
          _item = new TomatoRecord();
          _item.GeoloTomatoID = _cursor.getInt(_cursorIndexOfGeoloTomatoID);
          final String _tmpEventID;
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _tmpEventID = null;
          } else {
            _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
          }
          _item.setEventID(_tmpEventID);
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfStartTime)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfStartTime);
          }
          _item.setStartTime(__qsgConverter().fromTimestamp(_tmp));
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfTimeInterval)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfTimeInterval);
          }
          _item.setTimeInterval(__qsgConverter().fromTimestamp(_tmp_1));
          _item.setO(_cursor.getInt(_cursorIndexOfOffset));
          _item.setR(_cursor.getInt(_cursorIndexOfRound));
          _item.setF(_cursor.getInt(_cursorIndexOfFocus));
          _result.add(_item);
        }
        // Marked successful only after every row is copied. If an exception is thrown, the
        // transaction ends without this mark.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TomatoEventRelationBean> queryTomatoEventRelationBeanByDate(final String startDate,
      final String endDate) {
    // Two inner joins: a record is returned only if its event exists and that event's classifyID
    // matches a T_Classification ID. title, color and importantState follow the seven record
    // columns at positions 7 to 9.
    final String _sql = "SELECT GeoloTomatoID,T_EventTomato.eventID,startTime,TimeInterval,o,r,f,title,color,importantState FROM T_EventTomato JOIN T_Event ON T_EventTomato.eventID = T_Event.eventID JOIN T_Classification ON T_Event.classifyID = T_Classification.ID WHERE (TimeInterval >= ? and TimeInterval < ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Positions 0 to 9 mirror the SELECT list, just as in queryTomatoRecordByALLAndEventName
        // plus two more columns, so the list and these indexes must change together.
        final List<TomatoEventRelationBean> _result = new ArrayList<TomatoEventRelationBean>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final TomatoEventRelationBean _item;
          final TomatoRecord _tmpTomatoRecord;
          _tmpTomatoRecord = new TomatoRecord();
          _tmpTomatoRecord.GeoloTomatoID = _cursor.getInt(0);
          final String _tmpEventID;
          if (_cursor.isNull(1)) {
            _tmpEventID = null;
          } else {
            _tmpEventID = _cursor.getString(1);
          }
          _tmpTomatoRecord.setEventID(_tmpEventID);
          final String _tmp;
          if (_cursor.isNull(2)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(2);
          }
          _tmpTomatoRecord.setStartTime(__qsgConverter().fromTimestamp(_tmp));
          final String _tmp_1;
          if (_cursor.isNull(3)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(3);
          }
          _tmpTomatoRecord.setTimeInterval(__qsgConverter().fromTimestamp(_tmp_1));
          _tmpTomatoRecord.setO(_cursor.getInt(4));
          _tmpTomatoRecord.setR(_cursor.getInt(5));
          _tmpTomatoRecord.setF(_cursor.getInt(6));
          final String _tmpEventTitle;
          if (_cursor.isNull(7)) {
            _tmpEventTitle = null;
          } else {
            _tmpEventTitle = _cursor.getString(7);
          }
          // The constructor takes the record and title. color and importantState are set
          // afterwards from positions 8 and 9.
          _item = new TomatoEventRelationBean(_tmpTomatoRecord,_tmpEventTitle);
          final String _tmpColor;
          if (_cursor.isNull(8)) {
            _tmpColor = null;
          } else {
            _tmpColor = _cursor.getString(8);
          }
          _item.setColor(_tmpColor);
          _item.setImportantState(_cursor.getInt(9));
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Declares QsgConverter as a converter the database must supply. __qsgConverter() fetches that
  // instance from the database at run time.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.asList(QsgConverter.class);
  }

  // Lazily fetches and caches the converter. synchronized so that concurrent first calls from
  // different threads all see one initialised instance.
  private synchronized QsgConverter __qsgConverter() {
    if (__qsgConverter == null) {
      __qsgConverter = __db.getTypeConverter(QsgConverter.class);
    }
    return __qsgConverter;
  }
}
