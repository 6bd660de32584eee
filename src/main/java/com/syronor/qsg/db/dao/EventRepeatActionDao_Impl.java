/*
 * Room data access for event repeat rules. It inserts or replaces one row, deletes all rows of an
 * event, and reads either a whole row or just its eventID. Writes assert that no suspending
 * transaction is open, then run in a write transaction. The delete reuses one shared prepared
 * statement that is acquired and released around each call. finishTime passes through QsgConverter
 * in both directions; the converter is fetched from the database on first use and then cached.
 */
package com.syronor.qsg.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syronor.qsg.bean.EventRepeat;
import com.syronor.qsg.db.converter.QsgConverter;

import java.util.Arrays;
import java.util.List;

/**
 * Data access for T_EventRepeat rows, found by eventID. finishTime is stored as QsgConverter text.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventRepeatActionDao_Impl implements EventRepeatActionDao {
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and binds an EventRepeat's fields to its ten
  // placeholders in column order.
  private final EntityInsertionAdapter<EventRepeat> __insertionAdapterOfEventRepeat;

  // One DELETE statement shared across calls; acquire and release must be paired so that it can be
  // reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEventRepeatByEventID;

  // Null until the first conversion, then the database's QsgConverter instance.
  private QsgConverter __qsgConverter;

  public EventRepeatActionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventRepeat = new EntityInsertionAdapter<EventRepeat>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif lets an ID of 0 take the next AUTOINCREMENT key.
        return "INSERT OR REPLACE INTO `T_EventRepeat` (`ID`,`name`,`repeatDistance`,`distanceSelected`,`finishTime`,`type`,`isCustom`,`skipHolidays`,`eventID`,`fixedArr`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final EventRepeat entity) {
        // An entity with ID 0 inserts a new row with a fresh key; a nonzero ID such as 5 replaces
        // the row that already has that key.
        statement.bindLong(1, entity.getID());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        statement.bindLong(3, entity.getRepeatDistance());
        // Booleans are stored as 1 or 0, and the reads turn any nonzero value back into true.
        final int _tmp = entity.isDistanceSelected() ? 1 : 0;
        statement.bindLong(4, _tmp);
        // The converter turns finishTime into text; a null result binds NULL.
        final String _tmp_1 = __qsgConverter().dateToTimestamp(entity.getFinishTime());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        statement.bindLong(6, entity.getType());
        final int _tmp_2 = entity.isCustom() ? 1 : 0;
        statement.bindLong(7, _tmp_2);
        final int _tmp_3 = entity.isSkipHolidays() ? 1 : 0;
        statement.bindLong(8, _tmp_3);
        if (entity.getEventID() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getEventID());
        }
        if (entity.getFixedArr() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFixedArr());
        }
      }
    };
    this.__preparedStmtOfDeleteEventRepeatByEventID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM T_EventRepeat WHERE eventID = ?";
        return _query;
      }
    };
  }

  @Override
  public long addEventRepeat(final EventRepeat eventRepeat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing row, which for an ID of 0 is the newly
      // assigned key.
      final long _result = __insertionAdapterOfEventRepeat.insertAndReturnId(eventRepeat);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every repeat row of the event and returns how many went.
  @Override
  public int deleteEventRepeatByEventID(final String eventId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in finally, so it returns to the pool even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEventRepeatByEventID.acquire();
    int _argIndex = 1;
    // A null eventId binds NULL, and "eventID = NULL" matches no row, so nothing is deleted and 0
    // comes back.
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    __db.beginTransaction();
    try {
      // The count includes every repeat row of the event, so it can be more than 1.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEventRepeatByEventID.release(_stmt);
    }
  }

  // Returns the first repeat row of the event, or null when it has none.
  @Override
  public EventRepeat queryOneEventRepeatObjByEventId(final String eventId) {
    final String _sql = "SELECT * FROM T_EventRepeat WHERE eventID = ?";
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
      // Columns are found by name because all columns are selected; a missing column throws.
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRepeatDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDistance");
      final int _cursorIndexOfDistanceSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceSelected");
      final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "isCustom");
      final int _cursorIndexOfSkipHolidays = CursorUtil.getColumnIndexOrThrow(_cursor, "skipHolidays");
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfFixedArr = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedArr");
      final EventRepeat _result;
      // Only the first matching row is read when several share the eventID.
      if (_cursor.moveToFirst()) {
        _result = new EventRepeat();
        // ID is read as an int, though addEventRepeat returns the key as a long.
        _result.setID(_cursor.getInt(_cursorIndexOfID));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        _result.setRepeatDistance(_cursor.getInt(_cursorIndexOfRepeatDistance));
        _result.setDistanceSelected(_cursor.getInt(_cursorIndexOfDistanceSelected) != 0);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFinishTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFinishTime);
        }
        // The stored text goes back through the same converter that wrote it, null included.
        _result.setFinishTime(__qsgConverter().fromTimestamp(_tmp));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setCustom(_cursor.getInt(_cursorIndexOfIsCustom) != 0);
        _result.setSkipHolidays(_cursor.getInt(_cursorIndexOfSkipHolidays) != 0);
        final String _tmpEventID;
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _tmpEventID = null;
        } else {
          _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
        }
        _result.setEventID(_tmpEventID);
        final String _tmpFixedArr;
        if (_cursor.isNull(_cursorIndexOfFixedArr)) {
          _tmpFixedArr = null;
        } else {
          _tmpFixedArr = _cursor.getString(_cursorIndexOfFixedArr);
        }
        _result.setFixedArr(_tmpFixedArr);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The table holds no rule text, so the event's own eventID comes back when it has a repeat row
  // and null when it has none; callers test only for an empty result.
  @Override
  public String queryOneEventRepeatByEventId(final String eventId) {
    // Only the eventID column is selected, read at index 0.
    final String _sql = "SELECT eventID FROM T_EventRepeat WHERE eventID = ?";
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
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // No matching row, or a null eventId, gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Lists QsgConverter so that the database must provide an instance for __qsgConverter to
    // fetch.
    return Arrays.<Class<?>>asList(QsgConverter.class);
  }

  // Synchronized so that concurrent first calls see one cached instance; every later call returns
  // the cached field.
  private synchronized QsgConverter __qsgConverter() {
    if (__qsgConverter == null) {
      __qsgConverter = __db.getTypeConverter(QsgConverter.class);
    }
    return __qsgConverter;
  }
}
