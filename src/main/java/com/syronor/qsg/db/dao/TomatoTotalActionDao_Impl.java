/*
 * Reads rows from the T_TomatoTotal and T_EventTip tables through a Room database and copies each
 * cursor row into a TomatoTotal or EventTip bean. Every query runs the same sequence: acquire a
 * pooled statement, bind the arguments (a null String becomes SQL NULL), begin a transaction, run
 * the query, find columns by name, fill the bean, mark the transaction successful, then close the
 * cursor and release the statement before the transaction ends. The two TomatoTotal lookups return
 * the first matching row or null. The EventTip lookup returns a list that may be empty. The only
 * shared state is the RoomDatabase handle given to the constructor.
 */
package com.syronor.qsg.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.syronor.qsg.bean.EventTip;
import com.syronor.qsg.bean.TomatoTotal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TomatoTotalActionDao_Impl implements TomatoTotalActionDao {
  /**
   * Handle that every query in this class runs against; it is set once in the constructor and
   * never replaced.
   */
  private final RoomDatabase __db;

  public TomatoTotalActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public TomatoTotal queryTomatoTotalByEventID(String eventID) {
    // LIMIT 1 reads at most one row; with no ORDER BY, if several rows share the eventID, which
    // one comes back is up to SQLite's scan order.
    final String _sql = "SELECT * FROM T_TomatoTotal WHERE eventID=? LIMIT 1";
    // The 1 is the count of ? placeholders; acquire takes a statement from Room's pool, which is
    // why the inner finally must call release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A bound NULL makes the clause "eventID = NULL", which SQL never treats as true, so a null
    // eventID always yields a null result.
    if (eventID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventID);
    }
    // Room's check that this blocking call is not made inside a suspending transaction; it throws
    // if it is.
    __db.assertNotSuspendingTransaction();
    // The query and the mapping run inside one transaction; endTransaction in the outer finally
    // commits only if setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      // The null argument passes no cancellation signal, so the query cannot be cancelled from
      // outside.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before any row is read; a missing column
        // throws IllegalArgumentException instead of reading the wrong field.
        final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoSecond");
        final int _cursorIndexOfTomatoTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTimes");
        final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
        final TomatoTotal _result;
        // moveToFirst returns false on an empty result, and that is the only path that returns
        // null.
        if(_cursor.moveToFirst()) {
          _result = new TomatoTotal();
          // ID is a boxed field, so a NULL column stays null instead of turning into 0.
          if (_cursor.isNull(_cursorIndexOfID)) {
            _result.ID = null;
          } else {
            _result.ID = _cursor.getLong(_cursorIndexOfID);
          }
          final String _tmpEventID;
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _tmpEventID = null;
          } else {
            _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
          }
          _result.setEventID(_tmpEventID);
          final int _tmpTomatoSecond;
          // tomatoSecond and tomatoTimes go straight into int setters without a null check, so a
          // stored NULL cannot be told apart here from the value getInt returns.
          _tmpTomatoSecond = _cursor.getInt(_cursorIndexOfTomatoSecond);
          _result.setTomatoSecond(_tmpTomatoSecond);
          final int _tmpTomatoTimes;
          _tmpTomatoTimes = _cursor.getInt(_cursorIndexOfTomatoTimes);
          _result.setTomatoTimes(_tmpTomatoTimes);
          final String _tmpRemark;
          if (_cursor.isNull(_cursorIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
          }
          _result.setRemark(_tmpRemark);
          final String _tmpStartTime;
          if (_cursor.isNull(_cursorIndexOfStartTime)) {
            _tmpStartTime = null;
          } else {
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
          }
          _result.setStartTime(_tmpStartTime);
        } else {
          _result = null;
        }
        // Reached only after every column has been read; an exception from a getter skips this
        // line, and the transaction ends without being marked successful.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Runs before endTransaction because this try sits inside the transaction's try, so the
        // cursor and the pooled statement are freed first.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TomatoTotal queryTomatoTotalByEventIDAndStartTime(String eventID, String startTime) {
    // Both values are compared as text, so startTime must match the stored string exactly; a
    // differently formatted form of the same moment finds nothing.
    final String _sql = "SELECT * FROM T_TomatoTotal WHERE eventID=? and startTime=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (eventID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventID);
    }
    // Slots are 1-based and follow the order of the ? marks, so slot 2 belongs to startTime.
    _argIndex = 2;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoSecond");
        final int _cursorIndexOfTomatoTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTimes");
        final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
        final TomatoTotal _result;
        if(_cursor.moveToFirst()) {
          _result = new TomatoTotal();
          if (_cursor.isNull(_cursorIndexOfID)) {
            _result.ID = null;
          } else {
            _result.ID = _cursor.getLong(_cursorIndexOfID);
          }
          final String _tmpEventID;
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _tmpEventID = null;
          } else {
            _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
          }
          _result.setEventID(_tmpEventID);
          final int _tmpTomatoSecond;
          _tmpTomatoSecond = _cursor.getInt(_cursorIndexOfTomatoSecond);
          _result.setTomatoSecond(_tmpTomatoSecond);
          final int _tmpTomatoTimes;
          _tmpTomatoTimes = _cursor.getInt(_cursorIndexOfTomatoTimes);
          _result.setTomatoTimes(_tmpTomatoTimes);
          final String _tmpRemark;
          if (_cursor.isNull(_cursorIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
          }
          _result.setRemark(_tmpRemark);
          final String _tmpStartTime;
          if (_cursor.isNull(_cursorIndexOfStartTime)) {
            _tmpStartTime = null;
          } else {
            _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
          }
          _result.setStartTime(_tmpStartTime);
        } else {
          _result = null;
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

  @Override
  public List<EventTip> queryEventTipByEventID(String eventID, long startDate) {
    // DESC puts the largest tipCreateDate first; tips with equal tipCreateDate come back in no
    // defined order.
    final String _sql = "SELECT * FROM T_EventTip WHERE eventID=? AND eventStartDate=? ORDER BY tipCreateDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (eventID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventID);
    }
    _argIndex = 2;
    // startDate is a primitive long, so it is always bound and never NULL; it must equal
    // eventStartDate exactly.
    _statement.bindLong(_argIndex, startDate);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
        // The column is named eventID, while the bean field it fills is eventId.
        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfEventStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDate");
        final int _cursorIndexOfTipCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "tipCreateDate");
        final int _cursorIndexOfTipText = CursorUtil.getColumnIndexOrThrow(_cursor, "tipText");
        // Capacity is set to the row count up front; an empty result gives an empty list, never
        // null.
        final List<EventTip> _result = new ArrayList<EventTip>(_cursor.getCount());
        // A fresh cursor sits before the first row, so moveToNext visits each row exactly once, in
        // the ORDER BY order.
        while(_cursor.moveToNext()) {
          final EventTip _item;
          _item = new EventTip();
          if (_cursor.isNull(_cursorIndexOfID)) {
            _item.ID = null;
          } else {
            _item.ID = _cursor.getLong(_cursorIndexOfID);
          }
          if (_cursor.isNull(_cursorIndexOfEventId)) {
            _item.eventId = null;
          } else {
            _item.eventId = _cursor.getString(_cursorIndexOfEventId);
          }
          // Both dates are copied with getLong and no null check, unlike the text and ID columns.
          _item.eventStartDate = _cursor.getLong(_cursorIndexOfEventStartDate);
          _item.tipCreateDate = _cursor.getLong(_cursorIndexOfTipCreateDate);
          if (_cursor.isNull(_cursorIndexOfTipText)) {
            _item.tipText = null;
          } else {
            _item.tipText = _cursor.getString(_cursorIndexOfTipText);
          }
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

  /**
   * An empty list means none of the queries here needs a TypeConverter class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
