/*
 * Stores and reads `EventTip` rows in table `T_EventTip` through a Room database. Writes go
 * through one upsertion adapter that pairs an INSERT with an UPDATE keyed on `ID`. Reads bind
 * parameters into a pooled `RoomSQLiteQuery`, run it inside a transaction and copy each cursor row
 * into a new `EventTip`. Each method marks its transaction successful only after all its work
 * completes, so an exception leaves it unmarked and `endTransaction` rolls it back. Every query
 * returns tips newest first by `tipCreateDate`.
 */
package com.syronor.qsg.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syronor.qsg.bean.EventTip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventTipActionDao_Impl implements EventTipActionDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by `addEventTip`; Room's upsertion adapter tries the
   * insert first and falls back to the update on a unique-constraint conflict.
   */
  private final EntityUpsertionAdapter<EventTip> __upsertionAdapterOfEventTip;

  public EventTipActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__upsertionAdapterOfEventTip = new EntityUpsertionAdapter<EventTip>(new EntityInsertionAdapter<EventTip>(__db) {
      @Override
      public String createQuery() {
        return "INSERT INTO `T_EventTip` (`ID`,`eventID`,`eventStartDate`,`tipCreateDate`,`tipText`) VALUES (?,?,?,?,?)";
      }

      // Binds fields in the INSERT's column order, from slot 1 for `ID` to slot 5 for `tipText`.
      @Override
      public void bind(SupportSQLiteStatement statement, EventTip entity) {
        // Boxed and String fields are checked for null so they bind SQL NULL instead of failing.
        // The two dates are primitive longs and always bind a value.
        if (entity.ID == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.ID);
        }
        if (entity.eventId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.eventId);
        }
        statement.bindLong(3, entity.eventStartDate);
        statement.bindLong(4, entity.tipCreateDate);
        if (entity.tipText == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.tipText);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<EventTip>(__db) {
      @Override
      public String createQuery() {
        // `ID` appears twice, once in SET and once in WHERE, so the row matched by the entity's
        // `ID` is rewritten with that same `ID`.
        return "UPDATE `T_EventTip` SET `ID` = ?,`eventID` = ?,`eventStartDate` = ?,`tipCreateDate` = ?,`tipText` = ? WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EventTip entity) {
        if (entity.ID == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.ID);
        }
        if (entity.eventId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.eventId);
        }
        statement.bindLong(3, entity.eventStartDate);
        statement.bindLong(4, entity.tipCreateDate);
        if (entity.tipText == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.tipText);
        }
        // Slot 6 feeds the WHERE clause. A null `ID` binds NULL, and `ID = NULL` is never true in
        // SQL, so that update changes no row.
        if (entity.ID == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.ID);
        }
      }
    });
  }

  @Override
  public long addEventTip(final EventTip eventTip) {
    // Fails fast if called from inside a suspending (coroutine) transaction, which this blocking
    // call must not join.
    __db.assertNotSuspendingTransaction();
    long __result = 0;
    __db.beginTransaction();
    try {
      // When the insert succeeds, returns the row id SQLite reports for the new row.
      __result = __upsertionAdapterOfEventTip.upsertAndReturnId(eventTip);
      // Must come before the return. The `finally` then commits, whereas an exception skips this
      // line and the transaction rolls back.
      __db.setTransactionSuccessful();
      return __result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EventTip> queryEventTipByEventID(final String eventId) {
    final String _sql = "SELECT * FROM T_EventTip WHERE eventID=? ORDER BY tipCreateDate DESC";
    // The 1 is the number of `?` placeholders. The query object comes from a shared pool and must
    // be released, which the inner `finally` does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null `eventId` binds NULL; `eventID=NULL` matches nothing, so the result is an empty list
    // rather than an error.
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the read in a transaction, so the cursor's rows are read as one consistent snapshot.
    __db.beginTransaction();
    try {
      // `false` asks for the cursor as-is rather than a copy, and `null` means no cancellation
      // signal.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up once by name before the loop, and a missing column throws
        // immediately instead of misreading rows.
        final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfEventStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDate");
        final int _cursorIndexOfTipCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "tipCreateDate");
        final int _cursorIndexOfTipText = CursorUtil.getColumnIndexOrThrow(_cursor, "tipText");
        // Capacity is presized to the row count. With no matching rows the loop never runs and an
        // empty, non-null list is returned.
        final List<EventTip> _result = new ArrayList<EventTip>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final EventTip _item;
          _item = new EventTip();
          // Nullable columns are checked with `isNull` first so a NULL stays null in the object
          // instead of becoming 0 or an empty value.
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
          // Both date columns go into primitive fields and are read without a null check.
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
        // The cursor is closed before the query object goes back to the pool, and both happen even
        // if mapping a row throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EventTip> queryEventTipByEventID(final String eventId, final long startDate) {
    // Same mapping as the single-argument version, but the tip must also have exactly this
    // `eventStartDate`.
    final String _sql = "SELECT * FROM T_EventTip WHERE eventID=? AND eventStartDate=? ORDER BY tipCreateDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    // Placeholder positions follow their order in the SQL, starting at 1: `eventID` is 1 and the
    // date is 2.
    _argIndex = 2;
    _statement.bindLong(_argIndex, startDate);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfEventStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDate");
        final int _cursorIndexOfTipCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "tipCreateDate");
        final int _cursorIndexOfTipText = CursorUtil.getColumnIndexOrThrow(_cursor, "tipText");
        final List<EventTip> _result = new ArrayList<EventTip>(_cursor.getCount());
        while (_cursor.moveToNext()) {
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

  @Override
  public List<EventTip> queryEventTipByEventIDAndDate(final String eventId, final long startDate,
      final long endDate) {
    // The range is half-open. With `startDate` 100 and `endDate` 200, rows starting at 100 or 199
    // match but 200 does not, so adjacent ranges never return the same tip twice.
    final String _sql = "SELECT * FROM T_EventTip WHERE eventID=? AND eventStartDate >=? And eventStartDate <? ORDER BY tipCreateDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 3;
    // `endDate` fills the third placeholder, the exclusive upper bound; if it is not greater than
    // `startDate`, no row can match.
    _statement.bindLong(_argIndex, endDate);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfEventStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDate");
        final int _cursorIndexOfTipCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "tipCreateDate");
        final int _cursorIndexOfTipText = CursorUtil.getColumnIndexOrThrow(_cursor, "tipText");
        final List<EventTip> _result = new ArrayList<EventTip>(_cursor.getCount());
        while (_cursor.moveToNext()) {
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
          _item.eventStartDate = _cursor.getLong(_cursorIndexOfEventStartDate);
          _item.tipCreateDate = _cursor.getLong(_cursorIndexOfTipCreateDate);
          if (_cursor.isNull(_cursorIndexOfTipText)) {
            _item.tipText = null;
          } else {
            _item.tipText = _cursor.getString(_cursorIndexOfTipText);
          }
          _result.add(_item);
        }
        // Marked successful only after every row is mapped, just before the list is returned.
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
   * Empty because every column maps directly to a long or a String and needs no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
