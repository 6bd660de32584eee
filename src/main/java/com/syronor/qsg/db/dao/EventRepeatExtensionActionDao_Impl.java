/*
 * Stores and reads EventRepeatExtension rows in the T_EventRepeatExtension table through Room,
 * implementing EventRepeatExtensionActionDao. Writes go through two reusable delete statements and
 * an upsert adapter. The upsert first tries a plain insert and falls back to an update matched on
 * eventID and repeatStartTime. Reads borrow a pooled RoomSQLiteQuery per call and copy each cursor
 * row, column by column, into a new EventRepeatExtension. Each DAO method checks it is not inside
 * a suspending transaction, runs inside a database transaction marked successful just before
 * returning, and releases its statement or cursor in finally blocks. The only state kept across
 * calls is the database handle and the three statement holders created in the constructor.
 */
package com.syronor.qsg.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syronor.qsg.bean.EventRepeatExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shared statements and adapters built here are bound to the database passed to the
 * constructor, so an instance only works against that database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventRepeatExtensionActionDao_Impl implements EventRepeatExtensionActionDao {
  // Database every method runs against; each method also opens and ends its transaction through
  // this handle.
  private final RoomDatabase db;

  // Reusable compiled DELETE by eventID. acquire hands out the cached statement, and release must
  // follow each use; while it is held, other callers get a separate, uncached statement.
  private final SharedSQLiteStatement deleteByEventIdStatement;

  // Follows the same acquire and release rules, for the DELETE that must match both eventID and
  // repeatStartTime.
  private final SharedSQLiteStatement deleteByEventIdAndStartTimeStatement;

  // Insert-or-update writer for whole EventRepeatExtension rows, combining the insert and update
  // adapters built in the constructor.
  private final EntityUpsertionAdapter<EventRepeatExtension> __upsertionAdapterOfEventRepeatExtension;

  // Nothing is compiled yet: each statement holder and adapter only supplies its SQL text, which
  // is compiled on first acquire.
  public EventRepeatExtensionActionDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.deleteByEventIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM T_EventRepeatExtension WHERE eventID = ?";
        return _query;
      }
    };
    this.deleteByEventIdAndStartTimeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM T_EventRepeatExtension WHERE (eventID = ? and repeatStartTime = ?)";
        return _query;
      }
    };
    // The insert adapter runs first. When it fails with a uniqueness conflict, the update adapter
    // writes the same entity instead, which gives upsert behaviour without a conflict clause in
    // the SQL.
    this.__upsertionAdapterOfEventRepeatExtension = new EntityUpsertionAdapter<EventRepeatExtension>(new EntityInsertionAdapter<EventRepeatExtension>(__db) {
      @Override
      public String createQuery() {
        // There is no OR REPLACE or OR IGNORE clause, so an existing row with the same key raises
        // a constraint error, and that error is what sends the write down the update path.
        return "INSERT INTO `T_EventRepeatExtension` (`eventID`,`repeatStartTime`,`deleteStartTime`,`finishWorkTime`,`giveUpWorkTime`,`postponeTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EventRepeatExtension entity) {
        if (entity.getEventID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getEventID());
        }
        if (entity.getRepeatStartTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getRepeatStartTime());
        }
        if (entity.getDeleteStartTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getDeleteStartTime());
        }
        if (entity.getFinishWorkTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getFinishWorkTime());
        }
        if (entity.getGiveUpWorkTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getGiveUpWorkTime());
        }
        if (entity.getPostponeTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getPostponeTime());
        }
      }
    }, new EntityDeletionOrUpdateAdapter<EventRepeatExtension>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on eventID and repeatStartTime, so this pair identifies one extension
        // row for the upsert. The SET list also rewrites those two columns, using the same values
        // taken from the entity.
        return "UPDATE `T_EventRepeatExtension` SET `eventID` = ?,`repeatStartTime` = ?,`deleteStartTime` = ?,`finishWorkTime` = ?,`giveUpWorkTime` = ?,`postponeTime` = ? WHERE `eventID` = ? AND `repeatStartTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EventRepeatExtension entity) {
        if (entity.getEventID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getEventID());
        }
        if (entity.getRepeatStartTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getRepeatStartTime());
        }
        if (entity.getDeleteStartTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getDeleteStartTime());
        }
        if (entity.getFinishWorkTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getFinishWorkTime());
        }
        if (entity.getGiveUpWorkTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getGiveUpWorkTime());
        }
        if (entity.getPostponeTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getPostponeTime());
        }
        if (entity.getEventID() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEventID());
        }
        if (entity.getRepeatStartTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getRepeatStartTime());
        }
      }
    });
  }

  // Deletes every extension row for one event and returns how many rows were removed, 0 when none
  // match. A null eventId binds NULL, and because eventID = NULL never holds, it deletes nothing.
  @Override
  public int deleteRepeatExtensionByEventID(final String eventId) {
    db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, or a separate one if another caller holds it. The bind
    // below overwrites whatever slot 1 held from an earlier use.
    final SupportSQLiteStatement _stmt = deleteByEventIdStatement.acquire();
    int _argIndex = 1;
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    int _result;
    // The delete runs in a transaction. If executeUpdateDelete throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the change back.
    db.beginTransaction();
    try {
      _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      // Both steps run even after an exception, so the transaction is not left open and the shared
      // statement is returned for reuse.
      db.endTransaction();
      deleteByEventIdStatement.release(_stmt);
    }
  }

  // Deletes the occurrence matched by eventID and repeatStartTime and returns the number of rows
  // removed. repeatStartTime arrives as a String and is bound as text, and a null in either
  // argument matches nothing.
  @Override
  public int deleteRepeatExtensionByEventIDAndStartTime(final String eventId,
      final String repeatStartTime) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByEventIdAndStartTimeStatement.acquire();
    int _argIndex = 1;
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    _argIndex = 2;
    if (repeatStartTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, repeatStartTime);
    }
    int _result;
    db.beginTransaction();
    try {
      _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      deleteByEventIdAndStartTimeStatement.release(_stmt);
    }
  }

  // Inserts the row, or overwrites the existing row with the same eventID and repeatStartTime,
  // inside one transaction.
  @Override
  public long addEventRepeatExtension(final EventRepeatExtension eventRepeatExtension) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the new row id when the insert succeeds. When the update path is taken, the
      // adapter returns -1, so -1 means an existing row was overwritten rather than identifying
      // it.
      long _result = __upsertionAdapterOfEventRepeatExtension.upsertAndReturnId(eventRepeatExtension);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  // Looks up one occurrence by eventID and numeric repeatStartTime and returns it, or null when no
  // row matches.
  @Override
  public EventRepeatExtension queryRepeatExtensionByEventIDAndStartTime(final String eventId,
      final long repeatStartTime) {
    final String _sql = "SELECT * FROM T_EventRepeatExtension WHERE (eventID = ? and repeatStartTime = ?)";
    // Borrows a pooled query object with two bind slots. It must be released only after the cursor
    // is closed, which the inner finally does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    _argIndex = 2;
    // repeatStartTime is a primitive long here, so this slot is never NULL, unlike the
    // String-based delete for the same pair.
    _statement.bindLong(_argIndex, repeatStartTime);
    db.assertNotSuspendingTransaction();
    // The read runs inside a transaction that is marked successful only after the row has been
    // mapped; an exception while mapping ends it unsuccessfully.
    db.beginTransaction();
    try {
      // No cancellation signal is passed, and the false flag uses the cursor directly instead of
      // copying it first.
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        // Column positions are looked up by name once before reading. getColumnIndexOrThrow throws
        // if any of these six columns is missing, so a mismatched schema fails here instead of
        // returning partial data.
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatStartTime");
        final int _cursorIndexOfDeleteStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStartTime");
        final int _cursorIndexOfFinishWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWorkTime");
        final int _cursorIndexOfGiveUpWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "giveUpWorkTime");
        final int _cursorIndexOfPostponeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "postponeTime");
        final EventRepeatExtension _result;
        // Only the first row is mapped; if several rows share the pair, the rest are ignored.
        if (_cursor.moveToFirst()) {
          _result = new EventRepeatExtension();
          final String _tmpEventID;
          // Each column is checked with isNull first because getLong and getString cannot
          // represent SQL NULL faithfully. A NULL therefore stays null in the entity instead of
          // becoming a zero time.
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _tmpEventID = null;
          } else {
            _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
          }
          _result.setEventID(_tmpEventID);
          final Long _tmpRepeatStartTime;
          if (_cursor.isNull(_cursorIndexOfRepeatStartTime)) {
            _tmpRepeatStartTime = null;
          } else {
            _tmpRepeatStartTime = _cursor.getLong(_cursorIndexOfRepeatStartTime);
          }
          _result.setRepeatStartTime(_tmpRepeatStartTime);
          final Long _tmpDeleteStartTime;
          if (_cursor.isNull(_cursorIndexOfDeleteStartTime)) {
            _tmpDeleteStartTime = null;
          } else {
            _tmpDeleteStartTime = _cursor.getLong(_cursorIndexOfDeleteStartTime);
          }
          _result.setDeleteStartTime(_tmpDeleteStartTime);
          final Long _tmpFinishWorkTime;
          if (_cursor.isNull(_cursorIndexOfFinishWorkTime)) {
            _tmpFinishWorkTime = null;
          } else {
            _tmpFinishWorkTime = _cursor.getLong(_cursorIndexOfFinishWorkTime);
          }
          _result.setFinishWorkTime(_tmpFinishWorkTime);
          final Long _tmpGiveUpWorkTime;
          if (_cursor.isNull(_cursorIndexOfGiveUpWorkTime)) {
            _tmpGiveUpWorkTime = null;
          } else {
            _tmpGiveUpWorkTime = _cursor.getLong(_cursorIndexOfGiveUpWorkTime);
          }
          _result.setGiveUpWorkTime(_tmpGiveUpWorkTime);
          final Long _tmpPostponeTime;
          if (_cursor.isNull(_cursorIndexOfPostponeTime)) {
            _tmpPostponeTime = null;
          } else {
            _tmpPostponeTime = _cursor.getLong(_cursorIndexOfPostponeTime);
          }
          _result.setPostponeTime(_tmpPostponeTime);
        } else {
          // No row matched, so the caller receives null rather than an empty entity.
          _result = null;
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the pooled query goes back to the pool, and both happen even
        // if mapping throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Returns only the eventID of each matching row. A row qualifies when repeatStartTime is at or
  // after endTime and either finishWorkTime or giveUpWorkTime falls inside the inclusive window
  // from startTime to endTime. With startTime 100 and endTime 200, a row with repeatStartTime 300
  // and finishWorkTime 150 is returned. One with repeatStartTime 150 is not, even if its times
  // fall in the window.
  @Override
  public List<String> queryEventIDByFinishOrGiveUpTime(final String startTime,
      final String endTime) {
    final String _sql = "SELECT eventID FROM T_EventRepeatExtension WHERE (repeatStartTime>=?) and ((finishWorkTime>=? and finishWorkTime<=?) or (giveUpWorkTime>=? and giveUpWorkTime<=?)) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // Slot order follows the placeholders, not the parameter order. Slot 1 gets endTime for the
    // repeatStartTime bound, slots 2 and 4 get startTime as lower bounds, and slots 3 and 5 get
    // endTime as upper bounds.
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    _argIndex = 2;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 3;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    _argIndex = 4;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 5;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        // getCount sizes the list up front. One entry is added per row with no DISTINCT, so an
        // event with several matching occurrences appears several times.
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item;
          // Column 0 is eventID, the only selected column; a NULL eventID is added to the list as
          // null.
          if (_cursor.isNull(0)) {
            _item = null;
          } else {
            _item = _cursor.getString(0);
          }
          _result.add(_item);
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Returns every row of the table, each mapped into a new entity. There is no ORDER BY, so the
  // order is not fixed by this query, and an empty table gives an empty list, never null.
  @Override
  public List<EventRepeatExtension> queryEventRepeatExtensionAll() {
    final String _sql = "SELECT * FROM T_EventRepeatExtension";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatStartTime");
        final int _cursorIndexOfDeleteStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStartTime");
        final int _cursorIndexOfFinishWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWorkTime");
        final int _cursorIndexOfGiveUpWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "giveUpWorkTime");
        final int _cursorIndexOfPostponeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "postponeTime");
        // The list is sized from getCount, so it does not grow while rows are mapped.
        final List<EventRepeatExtension> _result = new ArrayList<EventRepeatExtension>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EventRepeatExtension _item;
          // A fresh entity per row, so the returned items share no state with each other.
          _item = new EventRepeatExtension();
          final String _tmpEventID;
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _tmpEventID = null;
          } else {
            _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
          }
          _item.setEventID(_tmpEventID);
          final Long _tmpRepeatStartTime;
          if (_cursor.isNull(_cursorIndexOfRepeatStartTime)) {
            _tmpRepeatStartTime = null;
          } else {
            _tmpRepeatStartTime = _cursor.getLong(_cursorIndexOfRepeatStartTime);
          }
          _item.setRepeatStartTime(_tmpRepeatStartTime);
          final Long _tmpDeleteStartTime;
          if (_cursor.isNull(_cursorIndexOfDeleteStartTime)) {
            _tmpDeleteStartTime = null;
          } else {
            _tmpDeleteStartTime = _cursor.getLong(_cursorIndexOfDeleteStartTime);
          }
          _item.setDeleteStartTime(_tmpDeleteStartTime);
          final Long _tmpFinishWorkTime;
          if (_cursor.isNull(_cursorIndexOfFinishWorkTime)) {
            _tmpFinishWorkTime = null;
          } else {
            _tmpFinishWorkTime = _cursor.getLong(_cursorIndexOfFinishWorkTime);
          }
          _item.setFinishWorkTime(_tmpFinishWorkTime);
          final Long _tmpGiveUpWorkTime;
          if (_cursor.isNull(_cursorIndexOfGiveUpWorkTime)) {
            _tmpGiveUpWorkTime = null;
          } else {
            _tmpGiveUpWorkTime = _cursor.getLong(_cursorIndexOfGiveUpWorkTime);
          }
          _item.setGiveUpWorkTime(_tmpGiveUpWorkTime);
          final Long _tmpPostponeTime;
          if (_cursor.isNull(_cursorIndexOfPostponeTime)) {
            _tmpPostponeTime = null;
          } else {
            _tmpPostponeTime = _cursor.getLong(_cursorIndexOfPostponeTime);
          }
          _item.setPostponeTime(_tmpPostponeTime);
          _result.add(_item);
        }
        // Success is marked only after the loop, so an exception while mapping ends the
        // transaction unsuccessfully. That write nothing here but still closes the transaction.
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Returns rows where finishWorkTime or giveUpWorkTime is greater than 100000000. A NULL makes
  // its own comparison false, so a row is kept only if at least one of the two values is non-null
  // and above that value. For example, finishWorkTime NULL with giveUpWorkTime 100000001 is kept,
  // while a row with both NULL is dropped.
  @Override
  public List<EventRepeatExtension> queryEventRepeatExtensionFinishOrGiveUpAll() {
    final String _sql = "SELECT * FROM T_EventRepeatExtension WHERE finishWorkTime > 100000000 or giveUpWorkTime > 100000000";
    // No placeholders, so the pooled query is borrowed with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatStartTime");
        final int _cursorIndexOfDeleteStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStartTime");
        final int _cursorIndexOfFinishWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWorkTime");
        final int _cursorIndexOfGiveUpWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "giveUpWorkTime");
        final int _cursorIndexOfPostponeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "postponeTime");
        final List<EventRepeatExtension> _result = new ArrayList<EventRepeatExtension>(_cursor.getCount());
        // Each row is mapped the same way as in queryEventRepeatExtensionAll; only the WHERE
        // clause differs.
        while(_cursor.moveToNext()) {
          final EventRepeatExtension _item;
          _item = new EventRepeatExtension();
          final String _tmpEventID;
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _tmpEventID = null;
          } else {
            _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
          }
          _item.setEventID(_tmpEventID);
          final Long _tmpRepeatStartTime;
          if (_cursor.isNull(_cursorIndexOfRepeatStartTime)) {
            _tmpRepeatStartTime = null;
          } else {
            _tmpRepeatStartTime = _cursor.getLong(_cursorIndexOfRepeatStartTime);
          }
          _item.setRepeatStartTime(_tmpRepeatStartTime);
          final Long _tmpDeleteStartTime;
          if (_cursor.isNull(_cursorIndexOfDeleteStartTime)) {
            _tmpDeleteStartTime = null;
          } else {
            _tmpDeleteStartTime = _cursor.getLong(_cursorIndexOfDeleteStartTime);
          }
          _item.setDeleteStartTime(_tmpDeleteStartTime);
          final Long _tmpFinishWorkTime;
          if (_cursor.isNull(_cursorIndexOfFinishWorkTime)) {
            _tmpFinishWorkTime = null;
          } else {
            _tmpFinishWorkTime = _cursor.getLong(_cursorIndexOfFinishWorkTime);
          }
          _item.setFinishWorkTime(_tmpFinishWorkTime);
          final Long _tmpGiveUpWorkTime;
          if (_cursor.isNull(_cursorIndexOfGiveUpWorkTime)) {
            _tmpGiveUpWorkTime = null;
          } else {
            _tmpGiveUpWorkTime = _cursor.getLong(_cursorIndexOfGiveUpWorkTime);
          }
          _item.setGiveUpWorkTime(_tmpGiveUpWorkTime);
          final Long _tmpPostponeTime;
          if (_cursor.isNull(_cursorIndexOfPostponeTime)) {
            _tmpPostponeTime = null;
          } else {
            _tmpPostponeTime = _cursor.getLong(_cursorIndexOfPostponeTime);
          }
          _item.setPostponeTime(_tmpPostponeTime);
          _result.add(_item);
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Returns full rows whose finishWorkTime or giveUpWorkTime lies in the inclusive window from
  // startTime to endTime, with no condition on repeatStartTime. With startTime 100 and endTime
  // 200, finishWorkTime 150 qualifies, and so does finishWorkTime 250 with giveUpWorkTime 180. A
  // row with both values outside the window or NULL is excluded.
  @Override
  public List<EventRepeatExtension> queryEventRepeatExtensionByFinishOrGiveUpTime(
      final String startTime, final String endTime) {
    final String _sql = "SELECT * FROM T_EventRepeatExtension WHERE ((finishWorkTime>=? and finishWorkTime<=?) or (giveUpWorkTime>=? and giveUpWorkTime<=?)) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Slots alternate lower and upper bounds: 1 and 3 take startTime, 2 and 4 take endTime. A null
    // argument binds NULL, so no comparison it feeds can be true and the result is an empty list.
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 2;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    _argIndex = 3;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 4;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatStartTime");
        final int _cursorIndexOfDeleteStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStartTime");
        final int _cursorIndexOfFinishWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWorkTime");
        final int _cursorIndexOfGiveUpWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "giveUpWorkTime");
        final int _cursorIndexOfPostponeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "postponeTime");
        final List<EventRepeatExtension> _result = new ArrayList<EventRepeatExtension>(_cursor.getCount());
        // Rows are mapped exactly as in the other full-row queries, with null-aware reads for all
        // six columns.
        while(_cursor.moveToNext()) {
          final EventRepeatExtension _item;
          _item = new EventRepeatExtension();
          final String _tmpEventID;
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _tmpEventID = null;
          } else {
            _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
          }
          _item.setEventID(_tmpEventID);
          final Long _tmpRepeatStartTime;
          if (_cursor.isNull(_cursorIndexOfRepeatStartTime)) {
            _tmpRepeatStartTime = null;
          } else {
            _tmpRepeatStartTime = _cursor.getLong(_cursorIndexOfRepeatStartTime);
          }
          _item.setRepeatStartTime(_tmpRepeatStartTime);
          final Long _tmpDeleteStartTime;
          if (_cursor.isNull(_cursorIndexOfDeleteStartTime)) {
            _tmpDeleteStartTime = null;
          } else {
            _tmpDeleteStartTime = _cursor.getLong(_cursorIndexOfDeleteStartTime);
          }
          _item.setDeleteStartTime(_tmpDeleteStartTime);
          final Long _tmpFinishWorkTime;
          if (_cursor.isNull(_cursorIndexOfFinishWorkTime)) {
            _tmpFinishWorkTime = null;
          } else {
            _tmpFinishWorkTime = _cursor.getLong(_cursorIndexOfFinishWorkTime);
          }
          _item.setFinishWorkTime(_tmpFinishWorkTime);
          final Long _tmpGiveUpWorkTime;
          if (_cursor.isNull(_cursorIndexOfGiveUpWorkTime)) {
            _tmpGiveUpWorkTime = null;
          } else {
            _tmpGiveUpWorkTime = _cursor.getLong(_cursorIndexOfGiveUpWorkTime);
          }
          _item.setGiveUpWorkTime(_tmpGiveUpWorkTime);
          final Long _tmpPostponeTime;
          if (_cursor.isNull(_cursorIndexOfPostponeTime)) {
            _tmpPostponeTime = null;
          } else {
            _tmpPostponeTime = _cursor.getLong(_cursorIndexOfPostponeTime);
          }
          _item.setPostponeTime(_tmpPostponeTime);
          _result.add(_item);
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Applies the same filter as queryEventIDByFinishOrGiveUpTime but returns whole rows.
  // repeatStartTime must be at or after endTime, and finishWorkTime or giveUpWorkTime must fall in
  // the inclusive window from startTime to endTime.
  @Override
  public List<EventRepeatExtension> queryEventRepeatExtensionByFinishOrGiveUpTimeBeforeEventStartTime(
      final String startTime, final String endTime) {
    final String _sql = "SELECT * FROM T_EventRepeatExtension WHERE (repeatStartTime>=?) and ((finishWorkTime>=? and finishWorkTime<=?) or (giveUpWorkTime>=? and giveUpWorkTime<=?)) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // Slot 1 takes endTime, not startTime, so the repeatStartTime test compares against the end of
    // the window. The remaining slots alternate startTime and endTime as lower and upper bounds.
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    _argIndex = 2;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 3;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    _argIndex = 4;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 5;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatStartTime");
        final int _cursorIndexOfDeleteStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStartTime");
        final int _cursorIndexOfFinishWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWorkTime");
        final int _cursorIndexOfGiveUpWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "giveUpWorkTime");
        final int _cursorIndexOfPostponeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "postponeTime");
        // One entity per matching row; an empty match gives an empty list, never null.
        final List<EventRepeatExtension> _result = new ArrayList<EventRepeatExtension>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EventRepeatExtension _item;
          _item = new EventRepeatExtension();
          final String _tmpEventID;
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _tmpEventID = null;
          } else {
            _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
          }
          _item.setEventID(_tmpEventID);
          final Long _tmpRepeatStartTime;
          if (_cursor.isNull(_cursorIndexOfRepeatStartTime)) {
            _tmpRepeatStartTime = null;
          } else {
            _tmpRepeatStartTime = _cursor.getLong(_cursorIndexOfRepeatStartTime);
          }
          _item.setRepeatStartTime(_tmpRepeatStartTime);
          final Long _tmpDeleteStartTime;
          if (_cursor.isNull(_cursorIndexOfDeleteStartTime)) {
            _tmpDeleteStartTime = null;
          } else {
            _tmpDeleteStartTime = _cursor.getLong(_cursorIndexOfDeleteStartTime);
          }
          _item.setDeleteStartTime(_tmpDeleteStartTime);
          final Long _tmpFinishWorkTime;
          if (_cursor.isNull(_cursorIndexOfFinishWorkTime)) {
            _tmpFinishWorkTime = null;
          } else {
            _tmpFinishWorkTime = _cursor.getLong(_cursorIndexOfFinishWorkTime);
          }
          _item.setFinishWorkTime(_tmpFinishWorkTime);
          final Long _tmpGiveUpWorkTime;
          if (_cursor.isNull(_cursorIndexOfGiveUpWorkTime)) {
            _tmpGiveUpWorkTime = null;
          } else {
            _tmpGiveUpWorkTime = _cursor.getLong(_cursorIndexOfGiveUpWorkTime);
          }
          _item.setGiveUpWorkTime(_tmpGiveUpWorkTime);
          final Long _tmpPostponeTime;
          if (_cursor.isNull(_cursorIndexOfPostponeTime)) {
            _tmpPostponeTime = null;
          } else {
            _tmpPostponeTime = _cursor.getLong(_cursorIndexOfPostponeTime);
          }
          _item.setPostponeTime(_tmpPostponeTime);
          _result.add(_item);
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Returns rows whose postponeTime lies in the inclusive window from startTime to endTime while
  // repeatStartTime lies outside it, strictly before startTime or strictly after endTime. With
  // startTime 100 and endTime 200, a row with repeatStartTime 50 and postponeTime 150 is returned.
  // A row with repeatStartTime 150 is not, and neither is one with postponeTime NULL.
  @Override
  public List<EventRepeatExtension> queryEventRepeatExtensionByPostponeTimeBeforeEventStartTime(
      final String startTime, final String endTime) {
    final String _sql = "SELECT * FROM T_EventRepeatExtension WHERE (repeatStartTime<? or repeatStartTime>?) and postponeTime>=? and postponeTime<=?  ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Slots 1 and 3 take startTime, and slots 2 and 4 take endTime. If either argument is null,
    // the postponeTime range can never be true, so the result is empty.
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 2;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    _argIndex = 3;
    if (startTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startTime);
    }
    _argIndex = 4;
    if (endTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endTime);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfRepeatStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatStartTime");
        final int _cursorIndexOfDeleteStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteStartTime");
        final int _cursorIndexOfFinishWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWorkTime");
        final int _cursorIndexOfGiveUpWorkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "giveUpWorkTime");
        final int _cursorIndexOfPostponeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "postponeTime");
        // Sized from getCount; a repeatStartTime of NULL fails both outside-window tests, so such
        // rows are never added.
        final List<EventRepeatExtension> _result = new ArrayList<EventRepeatExtension>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EventRepeatExtension _item;
          _item = new EventRepeatExtension();
          final String _tmpEventID;
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _tmpEventID = null;
          } else {
            _tmpEventID = _cursor.getString(_cursorIndexOfEventID);
          }
          _item.setEventID(_tmpEventID);
          final Long _tmpRepeatStartTime;
          if (_cursor.isNull(_cursorIndexOfRepeatStartTime)) {
            _tmpRepeatStartTime = null;
          } else {
            _tmpRepeatStartTime = _cursor.getLong(_cursorIndexOfRepeatStartTime);
          }
          _item.setRepeatStartTime(_tmpRepeatStartTime);
          final Long _tmpDeleteStartTime;
          if (_cursor.isNull(_cursorIndexOfDeleteStartTime)) {
            _tmpDeleteStartTime = null;
          } else {
            _tmpDeleteStartTime = _cursor.getLong(_cursorIndexOfDeleteStartTime);
          }
          _item.setDeleteStartTime(_tmpDeleteStartTime);
          final Long _tmpFinishWorkTime;
          if (_cursor.isNull(_cursorIndexOfFinishWorkTime)) {
            _tmpFinishWorkTime = null;
          } else {
            _tmpFinishWorkTime = _cursor.getLong(_cursorIndexOfFinishWorkTime);
          }
          _item.setFinishWorkTime(_tmpFinishWorkTime);
          final Long _tmpGiveUpWorkTime;
          if (_cursor.isNull(_cursorIndexOfGiveUpWorkTime)) {
            _tmpGiveUpWorkTime = null;
          } else {
            _tmpGiveUpWorkTime = _cursor.getLong(_cursorIndexOfGiveUpWorkTime);
          }
          _item.setGiveUpWorkTime(_tmpGiveUpWorkTime);
          final Long _tmpPostponeTime;
          if (_cursor.isNull(_cursorIndexOfPostponeTime)) {
            _tmpPostponeTime = null;
          } else {
            _tmpPostponeTime = _cursor.getLong(_cursorIndexOfPostponeTime);
          }
          _item.setPostponeTime(_tmpPostponeTime);
          _result.add(_item);
        }
        // As in the other reads, success is marked only once every row has been mapped, just
        // before the list is returned.
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Lists the type converters this DAO needs. The list is empty because every column is read and
  // bound directly as a String or Long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
