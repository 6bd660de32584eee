/*
 * Maps Event objects to and from the T_Event table through Room. It offers three single-column
 * UPDATEs keyed on eventID, an upsert that writes all thirty columns, and fixed SELECTs that
 * return lists or eventID-keyed maps, most of them skipping ids that contain "holiday". Two more
 * methods run queries the caller builds. Every read turns cursor columns back into Event fields:
 * startDate and endDate go through a QsgConverter fetched lazily from the database and shared by
 * all methods, and 0/1 integer columns become booleans. Writes and several reads run in a
 * transaction that commits only once setTransactionSuccessful is reached, and pooled statements
 * and queries go back to their pools in finally blocks.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syronor.qsg.bean.Event;
import com.syronor.qsg.db.converter.QsgConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements EventBasicActionDao against one RoomDatabase. Any method that binds or reads
 * startDate or endDate needs that database to supply a QsgConverter, which is the class
 * getRequiredConverters reports.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventBasicActionDao_Impl implements EventBasicActionDao {
  // Database that every statement, query and transaction in this class runs against; it is also
  // where __qsgConverter() gets its converter instance.
  private final RoomDatabase __db;

  // Reusable compiled UPDATE for the ut column. acquire() hands out a statement for this SQL and
  // release() must give it back, which updateUtEventBasic does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUtEventBasic;

  // Reusable UPDATE for bgColor, acquired and released the same way by updateEventBgColor.
  private final SharedSQLiteStatement __preparedStmtOfUpdateEventBgColor;

  // Reusable UPDATE for the subtask column, used only by updateEventSubtask.
  private final SharedSQLiteStatement __preparedStmtOfUpdateEventSubtask;

  // Pairs an INSERT adapter with an UPDATE-by-eventID adapter. addOneEvent writes through it, so
  // when the insert hits a uniqueness conflict the same Event is written by the UPDATE instead.
  private final EntityUpsertionAdapter<Event> __upsertionAdapterOfEvent;

  // Cached converter, null until __qsgConverter() first runs. Read it only through that accessor,
  // which fills it under the instance lock; the field itself is never read directly by the mapping
  // code.
  private QsgConverter __qsgConverter;

  // Builds the statement holders and both adapters but runs no SQL. Each createQuery string is
  // compiled only when its statement or adapter is first used.
  public EventBasicActionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfUpdateUtEventBasic = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the new ut value and placeholder 2 the eventID to match.
        // updateUtEventBasic binds them in that order even though its parameter list takes eventId
        // first.
        final String _query = "UPDATE T_Event SET ut=? WHERE eventID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEventBgColor = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same two-placeholder layout as the ut update: first the new bgColor, then the eventID
        // key.
        final String _query = "UPDATE T_Event SET bgColor=? WHERE eventID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEventSubtask = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The new subtask text goes in placeholder 1 and the key in placeholder 2. The column is
        // named subtask while the Event property is subtasks.
        final String _query = "UPDATE T_Event SET subtask=? WHERE eventID=?";
        return _query;
      }
    };
    // The first adapter inserts. If that insert fails with a unique-constraint error, Room's
    // upsertion adapter runs the second adapter, which updates the row carrying the same eventID.
    this.__upsertionAdapterOfEvent = new EntityUpsertionAdapter<Event>(new EntityInsertionAdapter<Event>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Thirty columns in a fixed order. bind() below must use placeholder 1 for title through
        // 30 for icon in exactly this order. Adding, removing or moving a column means changing
        // this list and every index in bind(), and the UPDATE adapter as well.
        return "INSERT INTO `T_Event` (`title`,`startDate`,`endDate`,`isAllDay`,`repeatEvent`,`remindEvent`,`classifyEvent`,`showOnList`,`finishWork`,`isPeriod`,`classifyID`,`eventID`,`isOffDay`,`importantState`,`tomatoSecond`,`tomatoTotalSeconds`,`tomatoTotalTimes`,`ut`,`state`,`showOnCalendar`,`subtask`,`tags`,`type`,`needUpload`,`finishTs`,`pMaxValue`,`pCurValue`,`pUnit`,`bgColor`,`icon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final Event entity) {
        if (entity.getTitle() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTitle());
        }
        // Dates are stored in the String form that the converter's dateToTimestamp returns, and a
        // null result is bound as NULL. queryEventListUnderway's ORDER BY and the startDate
        // comparison in queryEventIDListByBeforeStartDate work on these stored values.
        final String _tmp = __qsgConverter().dateToTimestamp(entity.getStartDate());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = __qsgConverter().dateToTimestamp(entity.getEndDate());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        // A nullable Boolean becomes a three-way column: true binds 1, false binds 0 and null
        // binds NULL. This lets the read side give back null instead of turning a missing value
        // into false.
        final Integer _tmp_2;
        if (entity.getAllDay() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.getAllDay() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_2);
        }
        // Plain String columns follow one rule: null binds NULL, anything else binds the text
        // unchanged, including the empty string. The repeat queries later tell '' apart from NULL.
        if (entity.getRepeatEvent() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRepeatEvent());
        }
        if (entity.getRemindEvent() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRemindEvent());
        }
        if (entity.getClassifyEvent() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getClassifyEvent());
        }
        final Integer _tmp_3;
        if (entity.getShowOnList() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getShowOnList() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_3);
        }
        // finishWork is bound straight from its getter with no null branch. The queries in this
        // class filter on its values 0, 1 and 2.
        statement.bindLong(9, entity.getFinishWork());
        final Integer _tmp_4;
        if (entity.getPeriod() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.getPeriod() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_4);
        }
        if (entity.getClassifyID() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getClassifyID());
        }
        // eventID is both a written column and, in the UPDATE adapter, the row key. A null id is
        // written as NULL here, and rows with a NULL eventID never pass the NOT LIKE filters in
        // the queries below.
        if (entity.getEventID() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEventID());
        }
        final Integer _tmp_5;
        if (entity.getOffDay() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = entity.getOffDay() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_5);
        }
        // These int-valued properties, from importantState through state, are bound without null
        // checks, in the same order as the column list.
        statement.bindLong(14, entity.getImportantState());
        statement.bindLong(15, entity.getTomatoSecond());
        statement.bindLong(16, entity.getTomatoTotalSeconds());
        statement.bindLong(17, entity.getTomatoTotalTimes());
        statement.bindLong(18, entity.getUt());
        statement.bindLong(19, entity.getState());
        final Integer _tmp_6;
        if (entity.getShowOnCalendar() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.getShowOnCalendar() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, _tmp_6);
        }
        // getSubtasks feeds the subtask column (singular); the singular and plural names refer to
        // the same data throughout this class.
        if (entity.getSubtasks() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getSubtasks());
        }
        if (entity.getTags() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getTags());
        }
        statement.bindLong(23, entity.getType());
        // needUpload comes from a primitive boolean, so it is always stored as 1 or 0, never NULL,
        // unlike the Boolean columns above.
        final int _tmp_7 = entity.isNeedUpload() ? 1 : 0;
        statement.bindLong(24, _tmp_7);
        statement.bindLong(25, entity.getFinishTs());
        // The p-values, pUnit, bgColor and icon are read as public fields rather than through
        // getters. The two p-values are bound as numbers, and the three strings follow the usual
        // null-to-NULL rule.
        statement.bindLong(26, entity.pMaxValue);
        statement.bindLong(27, entity.pCurValue);
        if (entity.pUnit == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.pUnit);
        }
        if (entity.bgColor == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.bgColor);
        }
        if (entity.icon == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.icon);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<Event>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets every column, including eventID itself, and finds the row by eventID. The thirty
        // SET placeholders follow the same order as the INSERT, and placeholder 31 is the WHERE
        // key.
        return "UPDATE `T_Event` SET `title` = ?,`startDate` = ?,`endDate` = ?,`isAllDay` = ?,`repeatEvent` = ?,`remindEvent` = ?,`classifyEvent` = ?,`showOnList` = ?,`finishWork` = ?,`isPeriod` = ?,`classifyID` = ?,`eventID` = ?,`isOffDay` = ?,`importantState` = ?,`tomatoSecond` = ?,`tomatoTotalSeconds` = ?,`tomatoTotalTimes` = ?,`ut` = ?,`state` = ?,`showOnCalendar` = ?,`subtask` = ?,`tags` = ?,`type` = ?,`needUpload` = ?,`finishTs` = ?,`pMaxValue` = ?,`pCurValue` = ?,`pUnit` = ?,`bgColor` = ?,`icon` = ? WHERE `eventID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final Event entity) {
        if (entity.getTitle() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTitle());
        }
        final String _tmp = __qsgConverter().dateToTimestamp(entity.getStartDate());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = __qsgConverter().dateToTimestamp(entity.getEndDate());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final Integer _tmp_2;
        if (entity.getAllDay() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.getAllDay() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_2);
        }
        if (entity.getRepeatEvent() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRepeatEvent());
        }
        if (entity.getRemindEvent() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRemindEvent());
        }
        if (entity.getClassifyEvent() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getClassifyEvent());
        }
        final Integer _tmp_3;
        if (entity.getShowOnList() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.getShowOnList() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_3);
        }
        statement.bindLong(9, entity.getFinishWork());
        final Integer _tmp_4;
        if (entity.getPeriod() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.getPeriod() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_4);
        }
        if (entity.getClassifyID() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getClassifyID());
        }
        if (entity.getEventID() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEventID());
        }
        final Integer _tmp_5;
        if (entity.getOffDay() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = entity.getOffDay() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_5);
        }
        statement.bindLong(14, entity.getImportantState());
        statement.bindLong(15, entity.getTomatoSecond());
        statement.bindLong(16, entity.getTomatoTotalSeconds());
        statement.bindLong(17, entity.getTomatoTotalTimes());
        statement.bindLong(18, entity.getUt());
        statement.bindLong(19, entity.getState());
        final Integer _tmp_6;
        if (entity.getShowOnCalendar() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.getShowOnCalendar() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, _tmp_6);
        }
        if (entity.getSubtasks() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getSubtasks());
        }
        if (entity.getTags() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getTags());
        }
        statement.bindLong(23, entity.getType());
        final int _tmp_7 = entity.isNeedUpload() ? 1 : 0;
        statement.bindLong(24, _tmp_7);
        statement.bindLong(25, entity.getFinishTs());
        statement.bindLong(26, entity.pMaxValue);
        statement.bindLong(27, entity.pCurValue);
        if (entity.pUnit == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.pUnit);
        }
        if (entity.bgColor == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.bgColor);
        }
        if (entity.icon == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.icon);
        }
        // eventID is bound a second time for the WHERE clause, so the row keeps its own id while
        // every other column is replaced. An Event with a null eventID binds NULL here and updates
        // nothing, because eventID = NULL is never true.
        if (entity.getEventID() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getEventID());
        }
      }
    });
  }

  // Sets ut on the rows whose eventID equals eventId and returns how many rows changed. It returns
  // 0 when none match, including when eventId is null. Any other column of the row is left as it
  // was.
  @Override
  public int updateUtEventBasic(final String eventId, final String ut) {
    // Throws if the calling thread is inside one of Room's suspending transactions; this method
    // uses the blocking transaction API instead.
    this.__db.assertNotSuspendingTransaction();
    // Takes the shared statement. It must be released exactly once, which the finally below does
    // even when execution throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateUtEventBasic.acquire();
    int _argIndex = 1;
    // ut arrives as a String and is bound as text. A null ut binds NULL and clears the column for
    // the matched rows.
    if (ut == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ut);
    }
    // The index is reset to 2 for the key, which matches the second '?' in the WHERE clause.
    _argIndex = 2;
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    // The transaction opens only after binding. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped, and endTransaction in the finally rolls the change
    // back.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the UPDATE touched. With one row per
      // eventID that is 0 or 1; if several rows share the id, it is their count.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction ends before the statement goes back to the pool. Both steps run on success
      // and on failure.
      __db.endTransaction();
      __preparedStmtOfUpdateUtEventBasic.release(_stmt);
    }
  }

  // Same shape as updateUtEventBasic but writes bgColor. A null bgColor stores NULL, and the
  // returned count is the number of rows matched by eventId, 0 when eventId is null.
  @Override
  public int updateEventBgColor(final String eventId, final String bgColor) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateEventBgColor.acquire();
    int _argIndex = 1;
    if (bgColor == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bgColor);
    }
    _argIndex = 2;
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    // One UPDATE in its own transaction: the change commits when setTransactionSuccessful is
    // reached and rolls back if the statement throws.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEventBgColor.release(_stmt);
    }
  }

  // Replaces the subtask column outright with the given string; nothing is merged with the stored
  // value. queryOneEventSubtasksByEventId reads the same column back by the same key.
  @Override
  public int updateEventSubtask(final String eventId, final String subtasks) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateEventSubtask.acquire();
    int _argIndex = 1;
    // Null subtasks binds NULL. queryOneEventSubtasksByEventId then returns null, just as it does
    // for a missing row.
    if (subtasks == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subtasks);
    }
    _argIndex = 2;
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEventSubtask.release(_stmt);
    }
  }

  // Writes the whole Event: an insert first and, on a uniqueness conflict, an update keyed by
  // eventID. The long returned is the inserted row id; Room's upsertion adapter returns -1 when
  // the update path ran instead.
  @Override
  public long addOneEvent(final Event event) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert attempt and any fallback update both happen inside this one transaction, so a
      // failure in either leaves the table as it was before the call.
      final long _result = __upsertionAdapterOfEvent.upsertAndReturnId(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the events of type 0 that have a non-empty repeatEvent and an eventID without
  // 'holiday', keyed by eventID. There is no ORDER BY, so map order is whatever order SQLite hands
  // the rows back in.
  @Override
  public Map<String, Event> queryEventMapWithRepeatAll() {
    // NOT LIKE drops ids containing 'holiday' in any ASCII case, since SQLite's LIKE ignores ASCII
    // case by default. repeatEvent!='' also drops NULL repeatEvent, because a comparison with NULL
    // is never true. A NULL eventID fails NOT LIKE as well, so no row here gives a null key.
    final String _sql = "SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' and repeatEvent!='' and type=0;";
    // Pooled query object with zero bind arguments; release() in the finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal. The cursor must
    // be closed, which the finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // eventID is looked up twice, once for the map key and once as _cursorIndexOfEventID_1 for
      // the Event field; both resolve to the same column. getColumnIndexOrThrow makes the whole
      // call fail if any named column is missing.
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
      final int _cursorIndexOfRepeatEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEvent");
      final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
      final int _cursorIndexOfClassifyEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyEvent");
      final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnList");
      final int _cursorIndexOfFinishWork = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWork");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriod");
      final int _cursorIndexOfClassifyID = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyID");
      final int _cursorIndexOfEventID_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfOffDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffDay");
      final int _cursorIndexOfImportantState = CursorUtil.getColumnIndexOrThrow(_cursor, "importantState");
      final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoSecond");
      final int _cursorIndexOfTomatoTotalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalSeconds");
      final int _cursorIndexOfTomatoTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalTimes");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfShowOnCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnCalendar");
      final int _cursorIndexOfSubtasks = CursorUtil.getColumnIndexOrThrow(_cursor, "subtask");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
      final int _cursorIndexOfFinishTs = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTs");
      final int _cursorIndexOfPMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pMaxValue");
      final int _cursorIndexOfPCurValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pCurValue");
      final int _cursorIndexOfPUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pUnit");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      // A LinkedHashMap keeps insertion order, so iterating the result follows the cursor's row
      // order, and it also accepts a null key.
      final Map<String, Event> _result = new LinkedHashMap<String, Event>();
      while (_cursor.moveToNext()) {
        final String _key;
        // The key is taken before the all-null test below, so even a row that maps to a null Event
        // still gets its eventID as the key.
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _key = null;
        } else {
          _key = _cursor.getString(_cursorIndexOfEventID);
        }
        final Event _value;
        // True only when all thirty columns are NULL. One non-null column is enough to make the
        // row a real Event: a row whose only value is isAllDay = 0 still becomes an Event with
        // allDay false.
        final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfAllDay) && _cursor.isNull(_cursorIndexOfRepeatEvent) && _cursor.isNull(_cursorIndexOfRemindEvent) && _cursor.isNull(_cursorIndexOfClassifyEvent) && _cursor.isNull(_cursorIndexOfShowOnList) && _cursor.isNull(_cursorIndexOfFinishWork) && _cursor.isNull(_cursorIndexOfPeriod) && _cursor.isNull(_cursorIndexOfClassifyID) && _cursor.isNull(_cursorIndexOfEventID_1) && _cursor.isNull(_cursorIndexOfOffDay) && _cursor.isNull(_cursorIndexOfImportantState) && _cursor.isNull(_cursorIndexOfTomatoSecond) && _cursor.isNull(_cursorIndexOfTomatoTotalSeconds) && _cursor.isNull(_cursorIndexOfTomatoTotalTimes) && _cursor.isNull(_cursorIndexOfUt) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfShowOnCalendar) && _cursor.isNull(_cursorIndexOfSubtasks) && _cursor.isNull(_cursorIndexOfTags) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfNeedUpload) && _cursor.isNull(_cursorIndexOfFinishTs) && _cursor.isNull(_cursorIndexOfPMaxValue) && _cursor.isNull(_cursorIndexOfPCurValue) && _cursor.isNull(_cursorIndexOfPUnit) && _cursor.isNull(_cursorIndexOfBgColor) && _cursor.isNull(_cursorIndexOfIcon);
        if (_tmpIsNull) {
          // A row with every column null maps its key to null, replacing any earlier entry
          _result.put(_key, null);
          continue;
        } else {
          // Each column goes into a fresh Event. Nullable text and Boolean columns keep NULL as
          // null, while the primitive properties are read with getInt or getLong without a null
          // check.
          _value = new Event();
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _value.setTitle(null);
          } else {
            _value.setTitle(_cursor.getString(_cursorIndexOfTitle));
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfStartDate);
          }
          // The stored startDate text goes back through the converter's fromTimestamp, the reverse
          // of the dateToTimestamp used when writing; what a null text turns into is up to the
          // converter.
          _value.setStartDate(__qsgConverter().fromTimestamp(_tmp));
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
          }
          _value.setEndDate(__qsgConverter().fromTimestamp(_tmp_1));
          // Booleans come back with any nonzero value counting as true: stored 1 gives true, 0
          // gives false and NULL gives null. A stored 2 would also read as true.
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfAllDay)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfAllDay);
          }
          final Boolean _tmp_3;
          if (_tmp_2 == null) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _tmp_2 != 0;
          }
          _value.setAllDay(_tmp_3);
          if (_cursor.isNull(_cursorIndexOfRepeatEvent)) {
            _value.setRepeatEvent((String) null);
          } else {
            _value.setRepeatEvent(_cursor.getString(_cursorIndexOfRepeatEvent));
          }
          if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
            _value.setRemindEvent((String) null);
          } else {
            _value.setRemindEvent(_cursor.getString(_cursorIndexOfRemindEvent));
          }
          if (_cursor.isNull(_cursorIndexOfClassifyEvent)) {
            _value.setClassifyEvent((String) null);
          } else {
            _value.setClassifyEvent(_cursor.getString(_cursorIndexOfClassifyEvent));
          }
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfShowOnList)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfShowOnList);
          }
          final Boolean _tmp_5;
          if (_tmp_4 == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmp_4 != 0;
          }
          _value.setShowOnList(_tmp_5);
          // finishWork is read as a plain int with no null branch, matching how it is written.
          _value.setFinishWork(_cursor.getInt(_cursorIndexOfFinishWork));
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfPeriod)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfPeriod);
          }
          final Boolean _tmp_7;
          if (_tmp_6 == null) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _tmp_6 != 0;
          }
          _value.setPeriod(_tmp_7);
          if (_cursor.isNull(_cursorIndexOfClassifyID)) {
            _value.setClassifyID(null);
          } else {
            _value.setClassifyID(_cursor.getString(_cursorIndexOfClassifyID));
          }
          if (_cursor.isNull(_cursorIndexOfEventID_1)) {
            _value.setEventID(null);
          } else {
            _value.setEventID(_cursor.getString(_cursorIndexOfEventID_1));
          }
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfOffDay)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfOffDay);
          }
          final Boolean _tmp_9;
          if (_tmp_8 == null) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _tmp_8 != 0;
          }
          _value.setOffDay(_tmp_9);
          _value.setImportantState(_cursor.getInt(_cursorIndexOfImportantState));
          _value.setTomatoSecond(_cursor.getInt(_cursorIndexOfTomatoSecond));
          _value.setTomatoTotalSeconds(_cursor.getInt(_cursorIndexOfTomatoTotalSeconds));
          _value.setTomatoTotalTimes(_cursor.getInt(_cursorIndexOfTomatoTotalTimes));
          _value.setUt(_cursor.getInt(_cursorIndexOfUt));
          _value.setState(_cursor.getInt(_cursorIndexOfState));
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfShowOnCalendar)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfShowOnCalendar);
          }
          final Boolean _tmp_11;
          if (_tmp_10 == null) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _tmp_10 != 0;
          }
          _value.setShowOnCalendar(_tmp_11);
          if (_cursor.isNull(_cursorIndexOfSubtasks)) {
            _value.setSubtasks(null);
          } else {
            _value.setSubtasks(_cursor.getString(_cursorIndexOfSubtasks));
          }
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _value.setTags(null);
          } else {
            _value.setTags(_cursor.getString(_cursorIndexOfTags));
          }
          _value.setType(_cursor.getInt(_cursorIndexOfType));
          final boolean _tmp_12;
          // needUpload has no null branch and turns into true for any nonzero integer.
          _tmp_12 = _cursor.getInt(_cursorIndexOfNeedUpload) != 0;
          _value.setNeedUpload(_tmp_12);
          // finishTs is the only numeric column read with getLong. The other numeric columns, ut
          // included, are read as 32-bit ints.
          _value.setFinishTs(_cursor.getLong(_cursorIndexOfFinishTs));
          _value.pMaxValue = _cursor.getInt(_cursorIndexOfPMaxValue);
          _value.pCurValue = _cursor.getInt(_cursorIndexOfPCurValue);
          if (_cursor.isNull(_cursorIndexOfPUnit)) {
            _value.pUnit = null;
          } else {
            _value.pUnit = _cursor.getString(_cursorIndexOfPUnit);
          }
          if (_cursor.isNull(_cursorIndexOfBgColor)) {
            _value.bgColor = null;
          } else {
            _value.bgColor = _cursor.getString(_cursorIndexOfBgColor);
          }
          if (_cursor.isNull(_cursorIndexOfIcon)) {
            _value.icon = null;
          } else {
            _value.icon = _cursor.getString(_cursorIndexOfIcon);
          }
        }
        // For duplicate keys the first row wins. If rows with ids "a", "a" carry titles X then Y,
        // the map ends with "a" mapped to the X event. The all-null branch above skips this check.
        if (!_result.containsKey(_key)) {
          _result.put(_key, _value);
        }
      }
      // When no row passes the filter the result is an empty map, never null.
      return _result;
    } finally {
      // The cursor is closed before the query is released. release() puts the RoomSQLiteQuery back
      // in a shared pool, so it must not be used after that call.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists events with finishWork 0 whose eventID lacks 'holiday', sorted by the stored startDate
  // values in ascending order. That order comes from SQLite comparing the values the converter
  // wrote, not from comparing Date objects.
  @Override
  public List<Event> queryEventListUnderway() {
    // Rows with a NULL startDate sort first, since SQLite puts NULL before any value in ascending
    // order. Rows with equal startDate have no defined order among themselves.
    final String _sql = "SELECT * FROM T_Event where finishWork=0 and eventID NOT LIKE '%holiday%' ORDER BY startDate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // This read runs without an explicit transaction, unlike queryAllEvent and
    // queryOneEventByEventId.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once per call, before the loop, so each row then reads by
      // number. If the table loses one of these columns, the lookup throws before any row is read.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
      final int _cursorIndexOfRepeatEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEvent");
      final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
      final int _cursorIndexOfClassifyEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyEvent");
      final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnList");
      final int _cursorIndexOfFinishWork = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWork");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriod");
      final int _cursorIndexOfClassifyID = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyID");
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfOffDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffDay");
      final int _cursorIndexOfImportantState = CursorUtil.getColumnIndexOrThrow(_cursor, "importantState");
      final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoSecond");
      final int _cursorIndexOfTomatoTotalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalSeconds");
      final int _cursorIndexOfTomatoTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalTimes");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfShowOnCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnCalendar");
      final int _cursorIndexOfSubtasks = CursorUtil.getColumnIndexOrThrow(_cursor, "subtask");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
      final int _cursorIndexOfFinishTs = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTs");
      final int _cursorIndexOfPMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pMaxValue");
      final int _cursorIndexOfPCurValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pCurValue");
      final int _cursorIndexOfPUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pUnit");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      // getCount() only sets the list's starting capacity; rows are still added one per
      // moveToNext.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Event _item;
        // Unlike the two map queries, every row becomes an Event here, even one whose columns are
        // all NULL; there is no all-null test in the list queries.
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.setTitle(null);
        } else {
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStartDate);
        }
        // Both date columns go through the same shared converter instance, fetched on first use by
        // __qsgConverter().
        _item.setStartDate(__qsgConverter().fromTimestamp(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
        }
        _item.setEndDate(__qsgConverter().fromTimestamp(_tmp_1));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAllDay)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllDay);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item.setAllDay(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfRepeatEvent)) {
          _item.setRepeatEvent((String) null);
        } else {
          _item.setRepeatEvent(_cursor.getString(_cursorIndexOfRepeatEvent));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
          _item.setRemindEvent((String) null);
        } else {
          _item.setRemindEvent(_cursor.getString(_cursorIndexOfRemindEvent));
        }
        if (_cursor.isNull(_cursorIndexOfClassifyEvent)) {
          _item.setClassifyEvent((String) null);
        } else {
          _item.setClassifyEvent(_cursor.getString(_cursorIndexOfClassifyEvent));
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfShowOnList)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfShowOnList);
        }
        final Boolean _tmp_5;
        if (_tmp_4 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_4 != 0;
        }
        _item.setShowOnList(_tmp_5);
        _item.setFinishWork(_cursor.getInt(_cursorIndexOfFinishWork));
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfPeriod);
        }
        final Boolean _tmp_7;
        if (_tmp_6 == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _tmp_6 != 0;
        }
        _item.setPeriod(_tmp_7);
        if (_cursor.isNull(_cursorIndexOfClassifyID)) {
          _item.setClassifyID(null);
        } else {
          _item.setClassifyID(_cursor.getString(_cursorIndexOfClassifyID));
        }
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _item.setEventID(null);
        } else {
          _item.setEventID(_cursor.getString(_cursorIndexOfEventID));
        }
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOffDay)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfOffDay);
        }
        final Boolean _tmp_9;
        if (_tmp_8 == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _tmp_8 != 0;
        }
        _item.setOffDay(_tmp_9);
        _item.setImportantState(_cursor.getInt(_cursorIndexOfImportantState));
        _item.setTomatoSecond(_cursor.getInt(_cursorIndexOfTomatoSecond));
        _item.setTomatoTotalSeconds(_cursor.getInt(_cursorIndexOfTomatoTotalSeconds));
        _item.setTomatoTotalTimes(_cursor.getInt(_cursorIndexOfTomatoTotalTimes));
        _item.setUt(_cursor.getInt(_cursorIndexOfUt));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfShowOnCalendar)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfShowOnCalendar);
        }
        final Boolean _tmp_11;
        if (_tmp_10 == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _tmp_10 != 0;
        }
        _item.setShowOnCalendar(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfSubtasks)) {
          _item.setSubtasks(null);
        } else {
          _item.setSubtasks(_cursor.getString(_cursorIndexOfSubtasks));
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.setTags(null);
        } else {
          _item.setTags(_cursor.getString(_cursorIndexOfTags));
        }
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        final boolean _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfNeedUpload) != 0;
        _item.setNeedUpload(_tmp_12);
        _item.setFinishTs(_cursor.getLong(_cursorIndexOfFinishTs));
        _item.pMaxValue = _cursor.getInt(_cursorIndexOfPMaxValue);
        _item.pCurValue = _cursor.getInt(_cursorIndexOfPCurValue);
        if (_cursor.isNull(_cursorIndexOfPUnit)) {
          _item.pUnit = null;
        } else {
          _item.pUnit = _cursor.getString(_cursorIndexOfPUnit);
        }
        if (_cursor.isNull(_cursorIndexOfBgColor)) {
          _item.bgColor = null;
        } else {
          _item.bgColor = _cursor.getString(_cursorIndexOfBgColor);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _item.icon = null;
        } else {
          _item.icon = _cursor.getString(_cursorIndexOfIcon);
        }
        // Rows are appended in cursor order, which here is the startDate order set by the SQL.
        _result.add(_item);
      }
      // With no matching rows the list comes back empty rather than null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Events in one classification that have showOnList 1, a type other than 2 and no 'holiday' in
  // their id. No finishWork filter is applied, so rows with any finishWork value come back.
  @Override
  public List<Event> queryEventListByClassifyID(final String classifyID) {
    // showOnList=1 leaves out both 0 and NULL. type!=2 also leaves out a NULL type, since
    // comparisons with NULL are never true.
    final String _sql = "SELECT * FROM T_Event where classifyID=? and eventID NOT LIKE '%holiday%' and type!=2 and showOnList=1";
    // One argument slot, filled at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null classifyID is bound as NULL rather than rejected. classifyID = NULL matches nothing,
    // so the list comes back empty.
    if (classifyID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classifyID);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
      final int _cursorIndexOfRepeatEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEvent");
      final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
      final int _cursorIndexOfClassifyEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyEvent");
      final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnList");
      final int _cursorIndexOfFinishWork = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWork");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriod");
      final int _cursorIndexOfClassifyID = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyID");
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfOffDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffDay");
      final int _cursorIndexOfImportantState = CursorUtil.getColumnIndexOrThrow(_cursor, "importantState");
      final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoSecond");
      final int _cursorIndexOfTomatoTotalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalSeconds");
      final int _cursorIndexOfTomatoTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalTimes");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfShowOnCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnCalendar");
      final int _cursorIndexOfSubtasks = CursorUtil.getColumnIndexOrThrow(_cursor, "subtask");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
      final int _cursorIndexOfFinishTs = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTs");
      final int _cursorIndexOfPMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pMaxValue");
      final int _cursorIndexOfPCurValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pCurValue");
      final int _cursorIndexOfPUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pUnit");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      // Same column-to-field mapping as queryEventListUnderway. Result order is SQLite's, since
      // this SQL has no ORDER BY.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Event _item;
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.setTitle(null);
        } else {
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStartDate);
        }
        _item.setStartDate(__qsgConverter().fromTimestamp(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
        }
        _item.setEndDate(__qsgConverter().fromTimestamp(_tmp_1));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAllDay)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllDay);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item.setAllDay(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfRepeatEvent)) {
          _item.setRepeatEvent((String) null);
        } else {
          _item.setRepeatEvent(_cursor.getString(_cursorIndexOfRepeatEvent));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
          _item.setRemindEvent((String) null);
        } else {
          _item.setRemindEvent(_cursor.getString(_cursorIndexOfRemindEvent));
        }
        if (_cursor.isNull(_cursorIndexOfClassifyEvent)) {
          _item.setClassifyEvent((String) null);
        } else {
          _item.setClassifyEvent(_cursor.getString(_cursorIndexOfClassifyEvent));
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfShowOnList)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfShowOnList);
        }
        final Boolean _tmp_5;
        if (_tmp_4 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_4 != 0;
        }
        _item.setShowOnList(_tmp_5);
        _item.setFinishWork(_cursor.getInt(_cursorIndexOfFinishWork));
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfPeriod);
        }
        final Boolean _tmp_7;
        if (_tmp_6 == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _tmp_6 != 0;
        }
        _item.setPeriod(_tmp_7);
        if (_cursor.isNull(_cursorIndexOfClassifyID)) {
          _item.setClassifyID(null);
        } else {
          _item.setClassifyID(_cursor.getString(_cursorIndexOfClassifyID));
        }
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _item.setEventID(null);
        } else {
          _item.setEventID(_cursor.getString(_cursorIndexOfEventID));
        }
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOffDay)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfOffDay);
        }
        final Boolean _tmp_9;
        if (_tmp_8 == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _tmp_8 != 0;
        }
        _item.setOffDay(_tmp_9);
        _item.setImportantState(_cursor.getInt(_cursorIndexOfImportantState));
        _item.setTomatoSecond(_cursor.getInt(_cursorIndexOfTomatoSecond));
        _item.setTomatoTotalSeconds(_cursor.getInt(_cursorIndexOfTomatoTotalSeconds));
        _item.setTomatoTotalTimes(_cursor.getInt(_cursorIndexOfTomatoTotalTimes));
        _item.setUt(_cursor.getInt(_cursorIndexOfUt));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfShowOnCalendar)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfShowOnCalendar);
        }
        final Boolean _tmp_11;
        if (_tmp_10 == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _tmp_10 != 0;
        }
        _item.setShowOnCalendar(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfSubtasks)) {
          _item.setSubtasks(null);
        } else {
          _item.setSubtasks(_cursor.getString(_cursorIndexOfSubtasks));
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.setTags(null);
        } else {
          _item.setTags(_cursor.getString(_cursorIndexOfTags));
        }
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        final boolean _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfNeedUpload) != 0;
        _item.setNeedUpload(_tmp_12);
        _item.setFinishTs(_cursor.getLong(_cursorIndexOfFinishTs));
        _item.pMaxValue = _cursor.getInt(_cursorIndexOfPMaxValue);
        _item.pCurValue = _cursor.getInt(_cursorIndexOfPCurValue);
        if (_cursor.isNull(_cursorIndexOfPUnit)) {
          _item.pUnit = null;
        } else {
          _item.pUnit = _cursor.getString(_cursorIndexOfPUnit);
        }
        if (_cursor.isNull(_cursorIndexOfBgColor)) {
          _item.bgColor = null;
        } else {
          _item.bgColor = _cursor.getString(_cursorIndexOfBgColor);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _item.icon = null;
        } else {
          _item.icon = _cursor.getString(_cursorIndexOfIcon);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds the SQL at call time because the IN list needs one placeholder per element of
  // classifyID. Only rows with finishWork=0 and showOnList=1 whose eventID lacks 'holiday' are
  // kept.
  @Override
  public List<Event> queryEventListByClassifyIDWithFinishOrGiveUp(final List<String> classifyID) {
    // StringUtil supplies the builder, and appendPlaceholders writes n '?' marks separated by
    // commas.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM T_Event where classifyID IN (");
    // classifyID must not be null, because size() is called on it directly. An empty list produces
    // 'IN ()', which SQLite accepts and which matches no row.
    final int _inputSize = classifyID.size();
    // For a list of 3 ids the SQL reads '... classifyID IN (?,?,?) and finishWork=0 ...'.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and finishWork=0 and eventID NOT LIKE '%holiday%' and showOnList=1");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, since the rest of the SQL has no placeholders. Each
    // element uses one SQLite host parameter, so the list size is bounded by SQLite's parameter
    // limit.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Placeholders are numbered from 1 in list order. A null element binds NULL and can never
    // match, and duplicate ids do no harm because IN is a membership test.
    int _argIndex = 1;
    for (String _item : classifyID) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The Room transaction check runs only after binding, just before the query executes; binding
    // touches no database state.
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
      final int _cursorIndexOfRepeatEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEvent");
      final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
      final int _cursorIndexOfClassifyEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyEvent");
      final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnList");
      final int _cursorIndexOfFinishWork = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWork");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriod");
      final int _cursorIndexOfClassifyID = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyID");
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfOffDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffDay");
      final int _cursorIndexOfImportantState = CursorUtil.getColumnIndexOrThrow(_cursor, "importantState");
      final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoSecond");
      final int _cursorIndexOfTomatoTotalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalSeconds");
      final int _cursorIndexOfTomatoTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalTimes");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfShowOnCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnCalendar");
      final int _cursorIndexOfSubtasks = CursorUtil.getColumnIndexOrThrow(_cursor, "subtask");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
      final int _cursorIndexOfFinishTs = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTs");
      final int _cursorIndexOfPMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pMaxValue");
      final int _cursorIndexOfPCurValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pCurValue");
      final int _cursorIndexOfPUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pUnit");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      // The result list is filled in cursor order. No ORDER BY is given, so it does not follow the
      // order of the classifyID list.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Event _item_1;
        _item_1 = new Event();
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item_1.setTitle(null);
        } else {
          _item_1.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStartDate);
        }
        _item_1.setStartDate(__qsgConverter().fromTimestamp(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
        }
        _item_1.setEndDate(__qsgConverter().fromTimestamp(_tmp_1));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAllDay)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllDay);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item_1.setAllDay(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfRepeatEvent)) {
          _item_1.setRepeatEvent((String) null);
        } else {
          _item_1.setRepeatEvent(_cursor.getString(_cursorIndexOfRepeatEvent));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
          _item_1.setRemindEvent((String) null);
        } else {
          _item_1.setRemindEvent(_cursor.getString(_cursorIndexOfRemindEvent));
        }
        if (_cursor.isNull(_cursorIndexOfClassifyEvent)) {
          _item_1.setClassifyEvent((String) null);
        } else {
          _item_1.setClassifyEvent(_cursor.getString(_cursorIndexOfClassifyEvent));
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfShowOnList)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfShowOnList);
        }
        final Boolean _tmp_5;
        if (_tmp_4 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_4 != 0;
        }
        _item_1.setShowOnList(_tmp_5);
        _item_1.setFinishWork(_cursor.getInt(_cursorIndexOfFinishWork));
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfPeriod);
        }
        final Boolean _tmp_7;
        if (_tmp_6 == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _tmp_6 != 0;
        }
        _item_1.setPeriod(_tmp_7);
        if (_cursor.isNull(_cursorIndexOfClassifyID)) {
          _item_1.setClassifyID(null);
        } else {
          _item_1.setClassifyID(_cursor.getString(_cursorIndexOfClassifyID));
        }
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _item_1.setEventID(null);
        } else {
          _item_1.setEventID(_cursor.getString(_cursorIndexOfEventID));
        }
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOffDay)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfOffDay);
        }
        final Boolean _tmp_9;
        if (_tmp_8 == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _tmp_8 != 0;
        }
        _item_1.setOffDay(_tmp_9);
        _item_1.setImportantState(_cursor.getInt(_cursorIndexOfImportantState));
        _item_1.setTomatoSecond(_cursor.getInt(_cursorIndexOfTomatoSecond));
        _item_1.setTomatoTotalSeconds(_cursor.getInt(_cursorIndexOfTomatoTotalSeconds));
        _item_1.setTomatoTotalTimes(_cursor.getInt(_cursorIndexOfTomatoTotalTimes));
        _item_1.setUt(_cursor.getInt(_cursorIndexOfUt));
        _item_1.setState(_cursor.getInt(_cursorIndexOfState));
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfShowOnCalendar)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfShowOnCalendar);
        }
        final Boolean _tmp_11;
        if (_tmp_10 == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _tmp_10 != 0;
        }
        _item_1.setShowOnCalendar(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfSubtasks)) {
          _item_1.setSubtasks(null);
        } else {
          _item_1.setSubtasks(_cursor.getString(_cursorIndexOfSubtasks));
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item_1.setTags(null);
        } else {
          _item_1.setTags(_cursor.getString(_cursorIndexOfTags));
        }
        _item_1.setType(_cursor.getInt(_cursorIndexOfType));
        final boolean _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfNeedUpload) != 0;
        _item_1.setNeedUpload(_tmp_12);
        _item_1.setFinishTs(_cursor.getLong(_cursorIndexOfFinishTs));
        _item_1.pMaxValue = _cursor.getInt(_cursorIndexOfPMaxValue);
        _item_1.pCurValue = _cursor.getInt(_cursorIndexOfPCurValue);
        if (_cursor.isNull(_cursorIndexOfPUnit)) {
          _item_1.pUnit = null;
        } else {
          _item_1.pUnit = _cursor.getString(_cursorIndexOfPUnit);
        }
        if (_cursor.isNull(_cursorIndexOfBgColor)) {
          _item_1.bgColor = null;
        } else {
          _item_1.bgColor = _cursor.getString(_cursorIndexOfBgColor);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _item_1.icon = null;
        } else {
          _item_1.icon = _cursor.getString(_cursorIndexOfIcon);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds events with finishWork 0, showOnList 1 and no 'holiday' in the id whose tags text
  // contains tagIDStr anywhere. The match is a substring test on the whole tags string.
  @Override
  public List<Event> queryEventListByTagID(final String tagIDStr) {
    // '%'||?||'%' wraps the argument in wildcards inside SQL, so tag "1" matches tags "1,5" and
    // also "12". '%' or '_' inside the argument act as wildcards, and a null argument makes the
    // whole pattern NULL, so no row matches.
    final String _sql = "SELECT * FROM T_Event where tags LIKE '%'||?||'%' and finishWork=0 and eventID NOT LIKE '%holiday%' and showOnList=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The tag string is bound as a single value, never spliced into the SQL text, so quote
    // characters in it reach LIKE unchanged.
    if (tagIDStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tagIDStr);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
      final int _cursorIndexOfRepeatEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEvent");
      final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
      final int _cursorIndexOfClassifyEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyEvent");
      final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnList");
      final int _cursorIndexOfFinishWork = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWork");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriod");
      final int _cursorIndexOfClassifyID = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyID");
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfOffDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffDay");
      final int _cursorIndexOfImportantState = CursorUtil.getColumnIndexOrThrow(_cursor, "importantState");
      final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoSecond");
      final int _cursorIndexOfTomatoTotalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalSeconds");
      final int _cursorIndexOfTomatoTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalTimes");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfShowOnCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnCalendar");
      final int _cursorIndexOfSubtasks = CursorUtil.getColumnIndexOrThrow(_cursor, "subtask");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
      final int _cursorIndexOfFinishTs = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTs");
      final int _cursorIndexOfPMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pMaxValue");
      final int _cursorIndexOfPCurValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pCurValue");
      final int _cursorIndexOfPUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pUnit");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      // Each matching row becomes one Event. A NULL tags column never matches the LIKE, so every
      // returned Event has non-null tags.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Event _item;
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.setTitle(null);
        } else {
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStartDate);
        }
        _item.setStartDate(__qsgConverter().fromTimestamp(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
        }
        _item.setEndDate(__qsgConverter().fromTimestamp(_tmp_1));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAllDay)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllDay);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item.setAllDay(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfRepeatEvent)) {
          _item.setRepeatEvent((String) null);
        } else {
          _item.setRepeatEvent(_cursor.getString(_cursorIndexOfRepeatEvent));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
          _item.setRemindEvent((String) null);
        } else {
          _item.setRemindEvent(_cursor.getString(_cursorIndexOfRemindEvent));
        }
        if (_cursor.isNull(_cursorIndexOfClassifyEvent)) {
          _item.setClassifyEvent((String) null);
        } else {
          _item.setClassifyEvent(_cursor.getString(_cursorIndexOfClassifyEvent));
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfShowOnList)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfShowOnList);
        }
        final Boolean _tmp_5;
        if (_tmp_4 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_4 != 0;
        }
        _item.setShowOnList(_tmp_5);
        _item.setFinishWork(_cursor.getInt(_cursorIndexOfFinishWork));
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfPeriod);
        }
        final Boolean _tmp_7;
        if (_tmp_6 == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _tmp_6 != 0;
        }
        _item.setPeriod(_tmp_7);
        if (_cursor.isNull(_cursorIndexOfClassifyID)) {
          _item.setClassifyID(null);
        } else {
          _item.setClassifyID(_cursor.getString(_cursorIndexOfClassifyID));
        }
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _item.setEventID(null);
        } else {
          _item.setEventID(_cursor.getString(_cursorIndexOfEventID));
        }
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOffDay)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfOffDay);
        }
        final Boolean _tmp_9;
        if (_tmp_8 == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _tmp_8 != 0;
        }
        _item.setOffDay(_tmp_9);
        _item.setImportantState(_cursor.getInt(_cursorIndexOfImportantState));
        _item.setTomatoSecond(_cursor.getInt(_cursorIndexOfTomatoSecond));
        _item.setTomatoTotalSeconds(_cursor.getInt(_cursorIndexOfTomatoTotalSeconds));
        _item.setTomatoTotalTimes(_cursor.getInt(_cursorIndexOfTomatoTotalTimes));
        _item.setUt(_cursor.getInt(_cursorIndexOfUt));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfShowOnCalendar)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfShowOnCalendar);
        }
        final Boolean _tmp_11;
        if (_tmp_10 == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _tmp_10 != 0;
        }
        _item.setShowOnCalendar(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfSubtasks)) {
          _item.setSubtasks(null);
        } else {
          _item.setSubtasks(_cursor.getString(_cursorIndexOfSubtasks));
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.setTags(null);
        } else {
          _item.setTags(_cursor.getString(_cursorIndexOfTags));
        }
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        final boolean _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfNeedUpload) != 0;
        _item.setNeedUpload(_tmp_12);
        _item.setFinishTs(_cursor.getLong(_cursorIndexOfFinishTs));
        _item.pMaxValue = _cursor.getInt(_cursorIndexOfPMaxValue);
        _item.pCurValue = _cursor.getInt(_cursorIndexOfPCurValue);
        if (_cursor.isNull(_cursorIndexOfPUnit)) {
          _item.pUnit = null;
        } else {
          _item.pUnit = _cursor.getString(_cursorIndexOfPUnit);
        }
        if (_cursor.isNull(_cursorIndexOfBgColor)) {
          _item.bgColor = null;
        } else {
          _item.bgColor = _cursor.getString(_cursorIndexOfBgColor);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _item.icon = null;
        } else {
          _item.icon = _cursor.getString(_cursorIndexOfIcon);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows whose finishWork is 1 or 2 and whose type is not 4, excluding 'holiday' ids. Rows
  // with a NULL type drop out too, since type!=4 is not true for NULL.
  @Override
  public List<Event> queryEventListByFinishOrGiveUp() {
    // The parentheses keep the OR limited to the two finishWork values, so the AND filters apply
    // to both.
    final String _sql = "SELECT * FROM T_Event where (finishWork=1 or finishWork=2) and eventID NOT LIKE '%holiday%' and type!=4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
      final int _cursorIndexOfRepeatEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEvent");
      final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
      final int _cursorIndexOfClassifyEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyEvent");
      final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnList");
      final int _cursorIndexOfFinishWork = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWork");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriod");
      final int _cursorIndexOfClassifyID = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyID");
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfOffDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffDay");
      final int _cursorIndexOfImportantState = CursorUtil.getColumnIndexOrThrow(_cursor, "importantState");
      final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoSecond");
      final int _cursorIndexOfTomatoTotalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalSeconds");
      final int _cursorIndexOfTomatoTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalTimes");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfShowOnCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnCalendar");
      final int _cursorIndexOfSubtasks = CursorUtil.getColumnIndexOrThrow(_cursor, "subtask");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
      final int _cursorIndexOfFinishTs = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTs");
      final int _cursorIndexOfPMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pMaxValue");
      final int _cursorIndexOfPCurValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pCurValue");
      final int _cursorIndexOfPUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pUnit");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      // Result order is SQLite's, since there is no ORDER BY; the caller gets one Event per row.
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Event _item;
        _item = new Event();
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.setTitle(null);
        } else {
          _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStartDate);
        }
        _item.setStartDate(__qsgConverter().fromTimestamp(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
        }
        _item.setEndDate(__qsgConverter().fromTimestamp(_tmp_1));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAllDay)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllDay);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item.setAllDay(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfRepeatEvent)) {
          _item.setRepeatEvent((String) null);
        } else {
          _item.setRepeatEvent(_cursor.getString(_cursorIndexOfRepeatEvent));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
          _item.setRemindEvent((String) null);
        } else {
          _item.setRemindEvent(_cursor.getString(_cursorIndexOfRemindEvent));
        }
        if (_cursor.isNull(_cursorIndexOfClassifyEvent)) {
          _item.setClassifyEvent((String) null);
        } else {
          _item.setClassifyEvent(_cursor.getString(_cursorIndexOfClassifyEvent));
        }
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfShowOnList)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfShowOnList);
        }
        final Boolean _tmp_5;
        if (_tmp_4 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_4 != 0;
        }
        _item.setShowOnList(_tmp_5);
        _item.setFinishWork(_cursor.getInt(_cursorIndexOfFinishWork));
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfPeriod);
        }
        final Boolean _tmp_7;
        if (_tmp_6 == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _tmp_6 != 0;
        }
        _item.setPeriod(_tmp_7);
        if (_cursor.isNull(_cursorIndexOfClassifyID)) {
          _item.setClassifyID(null);
        } else {
          _item.setClassifyID(_cursor.getString(_cursorIndexOfClassifyID));
        }
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _item.setEventID(null);
        } else {
          _item.setEventID(_cursor.getString(_cursorIndexOfEventID));
        }
        final Integer _tmp_8;
        if (_cursor.isNull(_cursorIndexOfOffDay)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfOffDay);
        }
        final Boolean _tmp_9;
        if (_tmp_8 == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _tmp_8 != 0;
        }
        _item.setOffDay(_tmp_9);
        _item.setImportantState(_cursor.getInt(_cursorIndexOfImportantState));
        _item.setTomatoSecond(_cursor.getInt(_cursorIndexOfTomatoSecond));
        _item.setTomatoTotalSeconds(_cursor.getInt(_cursorIndexOfTomatoTotalSeconds));
        _item.setTomatoTotalTimes(_cursor.getInt(_cursorIndexOfTomatoTotalTimes));
        _item.setUt(_cursor.getInt(_cursorIndexOfUt));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfShowOnCalendar)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfShowOnCalendar);
        }
        final Boolean _tmp_11;
        if (_tmp_10 == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _tmp_10 != 0;
        }
        _item.setShowOnCalendar(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfSubtasks)) {
          _item.setSubtasks(null);
        } else {
          _item.setSubtasks(_cursor.getString(_cursorIndexOfSubtasks));
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.setTags(null);
        } else {
          _item.setTags(_cursor.getString(_cursorIndexOfTags));
        }
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        final boolean _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfNeedUpload) != 0;
        _item.setNeedUpload(_tmp_12);
        _item.setFinishTs(_cursor.getLong(_cursorIndexOfFinishTs));
        _item.pMaxValue = _cursor.getInt(_cursorIndexOfPMaxValue);
        _item.pCurValue = _cursor.getInt(_cursorIndexOfPCurValue);
        if (_cursor.isNull(_cursorIndexOfPUnit)) {
          _item.pUnit = null;
        } else {
          _item.pUnit = _cursor.getString(_cursorIndexOfPUnit);
        }
        if (_cursor.isNull(_cursorIndexOfBgColor)) {
          _item.bgColor = null;
        } else {
          _item.bgColor = _cursor.getString(_cursorIndexOfBgColor);
        }
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _item.icon = null;
        } else {
          _item.icon = _cursor.getString(_cursorIndexOfIcon);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns at most one eventID from eventIDList whose stored startDate is greater than
  // eventStartDate; the list is empty when none qualifies. With LIMIT 1 and no ORDER BY, the SQL
  // does not fix which qualifying id comes back.
  @Override
  public List<String> queryEventIDListByBeforeStartDate(final String eventStartDate,
      final List<String> eventIDList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // eventStartDate is bound as text, so it has to be in the same form the converter writes for
    // startDate for the comparison to line up. A null argument makes startDate > NULL never true
    // and the result empty.
    _stringBuilder.append("SELECT eventID FROM T_Event where startDate>(");
    _stringBuilder.append("?");
    _stringBuilder.append(") and eventID IN (");
    // eventIDList must not be null. An empty list yields 'IN ()' and no match.
    final int _inputSize = eventIDList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") LIMIT 1");
    final String _sql = _stringBuilder.toString();
    // One slot for the date plus one per id. Three ids give 4 arguments, with the date at index 1
    // and the ids at 2, 3 and 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (eventStartDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventStartDate);
    }
    // Ids start at index 2 because index 1 already holds the date.
    _argIndex = 2;
    for (String _item : eventIDList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The SELECT has a single column, so column 0 is read by position rather than by name.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the row whose eventID equals the argument, or returns null when there is none or the
  // argument is null. Unlike the list queries, this lookup does not skip 'holiday' ids.
  @Override
  public Event queryOneEventByEventId(final String eventID) {
    final String _sql = "SELECT * FROM T_Event WHERE eventID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (eventID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventID);
    }
    this.__db.assertNotSuspendingTransaction();
    // The read runs inside a transaction. The row is fully mapped before setTransactionSuccessful,
    // and an exception while mapping ends the transaction without marking it successful.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
        final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
        final int _cursorIndexOfRepeatEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEvent");
        final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
        final int _cursorIndexOfClassifyEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyEvent");
        final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnList");
        final int _cursorIndexOfFinishWork = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWork");
        final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriod");
        final int _cursorIndexOfClassifyID = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyID");
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfOffDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffDay");
        final int _cursorIndexOfImportantState = CursorUtil.getColumnIndexOrThrow(_cursor, "importantState");
        final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoSecond");
        final int _cursorIndexOfTomatoTotalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalSeconds");
        final int _cursorIndexOfTomatoTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalTimes");
        final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _cursorIndexOfShowOnCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnCalendar");
        final int _cursorIndexOfSubtasks = CursorUtil.getColumnIndexOrThrow(_cursor, "subtask");
        final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
        final int _cursorIndexOfFinishTs = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTs");
        final int _cursorIndexOfPMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pMaxValue");
        final int _cursorIndexOfPCurValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pCurValue");
        final int _cursorIndexOfPUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pUnit");
        final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        final Event _result;
        // moveToFirst returns false for an empty cursor, which gives the null result below. With
        // LIMIT 1 there is never a second row to read.
        if (_cursor.moveToFirst()) {
          _result = new Event();
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _result.setTitle(null);
          } else {
            _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfStartDate);
          }
          _result.setStartDate(__qsgConverter().fromTimestamp(_tmp));
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
          }
          _result.setEndDate(__qsgConverter().fromTimestamp(_tmp_1));
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfAllDay)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfAllDay);
          }
          final Boolean _tmp_3;
          if (_tmp_2 == null) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _tmp_2 != 0;
          }
          _result.setAllDay(_tmp_3);
          if (_cursor.isNull(_cursorIndexOfRepeatEvent)) {
            _result.setRepeatEvent((String) null);
          } else {
            _result.setRepeatEvent(_cursor.getString(_cursorIndexOfRepeatEvent));
          }
          if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
            _result.setRemindEvent((String) null);
          } else {
            _result.setRemindEvent(_cursor.getString(_cursorIndexOfRemindEvent));
          }
          if (_cursor.isNull(_cursorIndexOfClassifyEvent)) {
            _result.setClassifyEvent((String) null);
          } else {
            _result.setClassifyEvent(_cursor.getString(_cursorIndexOfClassifyEvent));
          }
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfShowOnList)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfShowOnList);
          }
          final Boolean _tmp_5;
          if (_tmp_4 == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmp_4 != 0;
          }
          _result.setShowOnList(_tmp_5);
          _result.setFinishWork(_cursor.getInt(_cursorIndexOfFinishWork));
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfPeriod)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfPeriod);
          }
          final Boolean _tmp_7;
          if (_tmp_6 == null) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _tmp_6 != 0;
          }
          _result.setPeriod(_tmp_7);
          if (_cursor.isNull(_cursorIndexOfClassifyID)) {
            _result.setClassifyID(null);
          } else {
            _result.setClassifyID(_cursor.getString(_cursorIndexOfClassifyID));
          }
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _result.setEventID(null);
          } else {
            _result.setEventID(_cursor.getString(_cursorIndexOfEventID));
          }
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfOffDay)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfOffDay);
          }
          final Boolean _tmp_9;
          if (_tmp_8 == null) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _tmp_8 != 0;
          }
          _result.setOffDay(_tmp_9);
          _result.setImportantState(_cursor.getInt(_cursorIndexOfImportantState));
          _result.setTomatoSecond(_cursor.getInt(_cursorIndexOfTomatoSecond));
          _result.setTomatoTotalSeconds(_cursor.getInt(_cursorIndexOfTomatoTotalSeconds));
          _result.setTomatoTotalTimes(_cursor.getInt(_cursorIndexOfTomatoTotalTimes));
          _result.setUt(_cursor.getInt(_cursorIndexOfUt));
          _result.setState(_cursor.getInt(_cursorIndexOfState));
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfShowOnCalendar)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfShowOnCalendar);
          }
          final Boolean _tmp_11;
          if (_tmp_10 == null) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _tmp_10 != 0;
          }
          _result.setShowOnCalendar(_tmp_11);
          if (_cursor.isNull(_cursorIndexOfSubtasks)) {
            _result.setSubtasks(null);
          } else {
            _result.setSubtasks(_cursor.getString(_cursorIndexOfSubtasks));
          }
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _result.setTags(null);
          } else {
            _result.setTags(_cursor.getString(_cursorIndexOfTags));
          }
          _result.setType(_cursor.getInt(_cursorIndexOfType));
          final boolean _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfNeedUpload) != 0;
          _result.setNeedUpload(_tmp_12);
          _result.setFinishTs(_cursor.getLong(_cursorIndexOfFinishTs));
          _result.pMaxValue = _cursor.getInt(_cursorIndexOfPMaxValue);
          _result.pCurValue = _cursor.getInt(_cursorIndexOfPCurValue);
          if (_cursor.isNull(_cursorIndexOfPUnit)) {
            _result.pUnit = null;
          } else {
            _result.pUnit = _cursor.getString(_cursorIndexOfPUnit);
          }
          if (_cursor.isNull(_cursorIndexOfBgColor)) {
            _result.bgColor = null;
          } else {
            _result.bgColor = _cursor.getString(_cursorIndexOfBgColor);
          }
          if (_cursor.isNull(_cursorIndexOfIcon)) {
            _result.icon = null;
          } else {
            _result.icon = _cursor.getString(_cursorIndexOfIcon);
          }
        } else {
          _result = null;
        }
        // Marked successful only after the Event has been built, so a mapping failure ends the
        // transaction without reaching this call.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The inner finally closes the cursor and releases the query before the outer finally ends
        // the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the subtask text of the row with this eventID. Null comes back both when no row
  // matches and when the column holds NULL, so the result cannot tell those two cases apart.
  @Override
  public String queryOneEventSubtasksByEventId(final String eventID) {
    final String _sql = "SELECT subtask FROM T_Event WHERE eventID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (eventID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventID);
    }
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final String _result;
        // Only one column is selected, so it is read at position 0 and no name lookup is needed.
        if (_cursor.moveToFirst()) {
          if (_cursor.isNull(0)) {
            _result = null;
          } else {
            _result = _cursor.getString(0);
          }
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

  // Builds the same eventID-keyed map as queryEventMapWithRepeatAll, but filters on type!=3 with
  // no repeatEvent condition, and runs inside a transaction. Each value is a full Event, not only
  // its ut.
  @Override
  public Map<String, Event> queryAllEventUTByID() {
    // Rows with a NULL type or a NULL eventID fail these comparisons and are left out, so no key
    // here is null either.
    final String _sql = "SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' and type!=3 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
        final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
        final int _cursorIndexOfRepeatEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEvent");
        final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
        final int _cursorIndexOfClassifyEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyEvent");
        final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnList");
        final int _cursorIndexOfFinishWork = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWork");
        final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriod");
        final int _cursorIndexOfClassifyID = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyID");
        final int _cursorIndexOfEventID_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfOffDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffDay");
        final int _cursorIndexOfImportantState = CursorUtil.getColumnIndexOrThrow(_cursor, "importantState");
        final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoSecond");
        final int _cursorIndexOfTomatoTotalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalSeconds");
        final int _cursorIndexOfTomatoTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalTimes");
        final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _cursorIndexOfShowOnCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnCalendar");
        final int _cursorIndexOfSubtasks = CursorUtil.getColumnIndexOrThrow(_cursor, "subtask");
        final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
        final int _cursorIndexOfFinishTs = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTs");
        final int _cursorIndexOfPMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pMaxValue");
        final int _cursorIndexOfPCurValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pCurValue");
        final int _cursorIndexOfPUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pUnit");
        final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        // Insertion order again follows the cursor, and duplicates are settled by the containsKey
        // test at the end of the loop.
        final Map<String, Event> _result = new LinkedHashMap<String, Event>();
        while (_cursor.moveToNext()) {
          final String _key;
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _key = null;
          } else {
            _key = _cursor.getString(_cursorIndexOfEventID);
          }
          final Event _value_1;
          // The same thirty-column all-null test as in the repeat map. Since this WHERE already
          // requires eventID and type to be non-null, rows passing the filter cannot be all-null
          // here.
          final boolean _tmpIsNull = _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfAllDay) && _cursor.isNull(_cursorIndexOfRepeatEvent) && _cursor.isNull(_cursorIndexOfRemindEvent) && _cursor.isNull(_cursorIndexOfClassifyEvent) && _cursor.isNull(_cursorIndexOfShowOnList) && _cursor.isNull(_cursorIndexOfFinishWork) && _cursor.isNull(_cursorIndexOfPeriod) && _cursor.isNull(_cursorIndexOfClassifyID) && _cursor.isNull(_cursorIndexOfEventID_1) && _cursor.isNull(_cursorIndexOfOffDay) && _cursor.isNull(_cursorIndexOfImportantState) && _cursor.isNull(_cursorIndexOfTomatoSecond) && _cursor.isNull(_cursorIndexOfTomatoTotalSeconds) && _cursor.isNull(_cursorIndexOfTomatoTotalTimes) && _cursor.isNull(_cursorIndexOfUt) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfShowOnCalendar) && _cursor.isNull(_cursorIndexOfSubtasks) && _cursor.isNull(_cursorIndexOfTags) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfNeedUpload) && _cursor.isNull(_cursorIndexOfFinishTs) && _cursor.isNull(_cursorIndexOfPMaxValue) && _cursor.isNull(_cursorIndexOfPCurValue) && _cursor.isNull(_cursorIndexOfPUnit) && _cursor.isNull(_cursorIndexOfBgColor) && _cursor.isNull(_cursorIndexOfIcon);
          if (_tmpIsNull) {
            // A row with every column null maps its key to null, replacing any earlier entry
            _result.put(_key, null);
            continue;
          } else {
            _value_1 = new Event();
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _value_1.setTitle(null);
            } else {
              _value_1.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStartDate);
            }
            _value_1.setStartDate(__qsgConverter().fromTimestamp(_tmp));
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
            }
            _value_1.setEndDate(__qsgConverter().fromTimestamp(_tmp_1));
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAllDay)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfAllDay);
            }
            final Boolean _tmp_3;
            if (_tmp_2 == null) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _tmp_2 != 0;
            }
            _value_1.setAllDay(_tmp_3);
            if (_cursor.isNull(_cursorIndexOfRepeatEvent)) {
              _value_1.setRepeatEvent((String) null);
            } else {
              _value_1.setRepeatEvent(_cursor.getString(_cursorIndexOfRepeatEvent));
            }
            if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
              _value_1.setRemindEvent((String) null);
            } else {
              _value_1.setRemindEvent(_cursor.getString(_cursorIndexOfRemindEvent));
            }
            if (_cursor.isNull(_cursorIndexOfClassifyEvent)) {
              _value_1.setClassifyEvent((String) null);
            } else {
              _value_1.setClassifyEvent(_cursor.getString(_cursorIndexOfClassifyEvent));
            }
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfShowOnList)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfShowOnList);
            }
            final Boolean _tmp_5;
            if (_tmp_4 == null) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _tmp_4 != 0;
            }
            _value_1.setShowOnList(_tmp_5);
            _value_1.setFinishWork(_cursor.getInt(_cursorIndexOfFinishWork));
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPeriod)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfPeriod);
            }
            final Boolean _tmp_7;
            if (_tmp_6 == null) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _tmp_6 != 0;
            }
            _value_1.setPeriod(_tmp_7);
            if (_cursor.isNull(_cursorIndexOfClassifyID)) {
              _value_1.setClassifyID(null);
            } else {
              _value_1.setClassifyID(_cursor.getString(_cursorIndexOfClassifyID));
            }
            if (_cursor.isNull(_cursorIndexOfEventID_1)) {
              _value_1.setEventID(null);
            } else {
              _value_1.setEventID(_cursor.getString(_cursorIndexOfEventID_1));
            }
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfOffDay)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfOffDay);
            }
            final Boolean _tmp_9;
            if (_tmp_8 == null) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _tmp_8 != 0;
            }
            _value_1.setOffDay(_tmp_9);
            _value_1.setImportantState(_cursor.getInt(_cursorIndexOfImportantState));
            _value_1.setTomatoSecond(_cursor.getInt(_cursorIndexOfTomatoSecond));
            _value_1.setTomatoTotalSeconds(_cursor.getInt(_cursorIndexOfTomatoTotalSeconds));
            _value_1.setTomatoTotalTimes(_cursor.getInt(_cursorIndexOfTomatoTotalTimes));
            _value_1.setUt(_cursor.getInt(_cursorIndexOfUt));
            _value_1.setState(_cursor.getInt(_cursorIndexOfState));
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfShowOnCalendar)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfShowOnCalendar);
            }
            final Boolean _tmp_11;
            if (_tmp_10 == null) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _tmp_10 != 0;
            }
            _value_1.setShowOnCalendar(_tmp_11);
            if (_cursor.isNull(_cursorIndexOfSubtasks)) {
              _value_1.setSubtasks(null);
            } else {
              _value_1.setSubtasks(_cursor.getString(_cursorIndexOfSubtasks));
            }
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _value_1.setTags(null);
            } else {
              _value_1.setTags(_cursor.getString(_cursorIndexOfTags));
            }
            _value_1.setType(_cursor.getInt(_cursorIndexOfType));
            final boolean _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfNeedUpload) != 0;
            _value_1.setNeedUpload(_tmp_12);
            _value_1.setFinishTs(_cursor.getLong(_cursorIndexOfFinishTs));
            _value_1.pMaxValue = _cursor.getInt(_cursorIndexOfPMaxValue);
            _value_1.pCurValue = _cursor.getInt(_cursorIndexOfPCurValue);
            if (_cursor.isNull(_cursorIndexOfPUnit)) {
              _value_1.pUnit = null;
            } else {
              _value_1.pUnit = _cursor.getString(_cursorIndexOfPUnit);
            }
            if (_cursor.isNull(_cursorIndexOfBgColor)) {
              _value_1.bgColor = null;
            } else {
              _value_1.bgColor = _cursor.getString(_cursorIndexOfBgColor);
            }
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _value_1.icon = null;
            } else {
              _value_1.icon = _cursor.getString(_cursorIndexOfIcon);
            }
          }
          // The first Event seen for a key is kept, and later rows with that eventID are dropped.
          if (!_result.containsKey(_key)) {
            _result.put(_key, _value_1);
          }
        }
        // Commits the read transaction only after the whole map is built; an exception part-way
        // leaves it unmarked and endTransaction rolls back.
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

  // Same filter as queryAllEventUTByID, returned as a list in cursor order. Duplicate ids each get
  // their own Event.
  @Override
  public List<Event> queryAllEvent() {
    final String _sql = "SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' and type!=3 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // As with the map query, the read sits inside a transaction that is marked successful only
    // after the full list is built.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
        final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
        final int _cursorIndexOfRepeatEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEvent");
        final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
        final int _cursorIndexOfClassifyEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyEvent");
        final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnList");
        final int _cursorIndexOfFinishWork = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWork");
        final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriod");
        final int _cursorIndexOfClassifyID = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyID");
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfOffDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffDay");
        final int _cursorIndexOfImportantState = CursorUtil.getColumnIndexOrThrow(_cursor, "importantState");
        final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoSecond");
        final int _cursorIndexOfTomatoTotalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalSeconds");
        final int _cursorIndexOfTomatoTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalTimes");
        final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _cursorIndexOfShowOnCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnCalendar");
        final int _cursorIndexOfSubtasks = CursorUtil.getColumnIndexOrThrow(_cursor, "subtask");
        final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
        final int _cursorIndexOfFinishTs = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTs");
        final int _cursorIndexOfPMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pMaxValue");
        final int _cursorIndexOfPCurValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pCurValue");
        final int _cursorIndexOfPUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pUnit");
        final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        // There is no all-null test, so every row that passes the filter appears in the list.
        final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Event _item;
          _item = new Event();
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _item.setTitle(null);
          } else {
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfStartDate);
          }
          _item.setStartDate(__qsgConverter().fromTimestamp(_tmp));
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
          }
          _item.setEndDate(__qsgConverter().fromTimestamp(_tmp_1));
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfAllDay)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfAllDay);
          }
          final Boolean _tmp_3;
          if (_tmp_2 == null) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _tmp_2 != 0;
          }
          _item.setAllDay(_tmp_3);
          if (_cursor.isNull(_cursorIndexOfRepeatEvent)) {
            _item.setRepeatEvent((String) null);
          } else {
            _item.setRepeatEvent(_cursor.getString(_cursorIndexOfRepeatEvent));
          }
          if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
            _item.setRemindEvent((String) null);
          } else {
            _item.setRemindEvent(_cursor.getString(_cursorIndexOfRemindEvent));
          }
          if (_cursor.isNull(_cursorIndexOfClassifyEvent)) {
            _item.setClassifyEvent((String) null);
          } else {
            _item.setClassifyEvent(_cursor.getString(_cursorIndexOfClassifyEvent));
          }
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfShowOnList)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfShowOnList);
          }
          final Boolean _tmp_5;
          if (_tmp_4 == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmp_4 != 0;
          }
          _item.setShowOnList(_tmp_5);
          _item.setFinishWork(_cursor.getInt(_cursorIndexOfFinishWork));
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfPeriod)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfPeriod);
          }
          final Boolean _tmp_7;
          if (_tmp_6 == null) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _tmp_6 != 0;
          }
          _item.setPeriod(_tmp_7);
          if (_cursor.isNull(_cursorIndexOfClassifyID)) {
            _item.setClassifyID(null);
          } else {
            _item.setClassifyID(_cursor.getString(_cursorIndexOfClassifyID));
          }
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _item.setEventID(null);
          } else {
            _item.setEventID(_cursor.getString(_cursorIndexOfEventID));
          }
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfOffDay)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfOffDay);
          }
          final Boolean _tmp_9;
          if (_tmp_8 == null) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _tmp_8 != 0;
          }
          _item.setOffDay(_tmp_9);
          _item.setImportantState(_cursor.getInt(_cursorIndexOfImportantState));
          _item.setTomatoSecond(_cursor.getInt(_cursorIndexOfTomatoSecond));
          _item.setTomatoTotalSeconds(_cursor.getInt(_cursorIndexOfTomatoTotalSeconds));
          _item.setTomatoTotalTimes(_cursor.getInt(_cursorIndexOfTomatoTotalTimes));
          _item.setUt(_cursor.getInt(_cursorIndexOfUt));
          _item.setState(_cursor.getInt(_cursorIndexOfState));
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfShowOnCalendar)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfShowOnCalendar);
          }
          final Boolean _tmp_11;
          if (_tmp_10 == null) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _tmp_10 != 0;
          }
          _item.setShowOnCalendar(_tmp_11);
          if (_cursor.isNull(_cursorIndexOfSubtasks)) {
            _item.setSubtasks(null);
          } else {
            _item.setSubtasks(_cursor.getString(_cursorIndexOfSubtasks));
          }
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _item.setTags(null);
          } else {
            _item.setTags(_cursor.getString(_cursorIndexOfTags));
          }
          _item.setType(_cursor.getInt(_cursorIndexOfType));
          final boolean _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfNeedUpload) != 0;
          _item.setNeedUpload(_tmp_12);
          _item.setFinishTs(_cursor.getLong(_cursorIndexOfFinishTs));
          _item.pMaxValue = _cursor.getInt(_cursorIndexOfPMaxValue);
          _item.pCurValue = _cursor.getInt(_cursorIndexOfPCurValue);
          if (_cursor.isNull(_cursorIndexOfPUnit)) {
            _item.pUnit = null;
          } else {
            _item.pUnit = _cursor.getString(_cursorIndexOfPUnit);
          }
          if (_cursor.isNull(_cursorIndexOfBgColor)) {
            _item.bgColor = null;
          } else {
            _item.bgColor = _cursor.getString(_cursorIndexOfBgColor);
          }
          if (_cursor.isNull(_cursorIndexOfIcon)) {
            _item.icon = null;
          } else {
            _item.icon = _cursor.getString(_cursorIndexOfIcon);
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
  public List<Event> queryScheduleTaskAllEvent() {
    // repeatEvent = '' keeps only empty-string values; a NULL repeatEvent fails the test, and type
    // < 2 likewise drops a NULL type. Together with queryEventMapWithRepeatAll's repeatEvent!='',
    // a row whose repeatEvent is NULL turns up in neither query.
    final String _sql = "SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' and repeatEvent = '' and type < 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // Wrapped in a transaction like the other full-table reads, with the same commit-after-mapping
    // order.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
        final int _cursorIndexOfAllDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isAllDay");
        final int _cursorIndexOfRepeatEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEvent");
        final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
        final int _cursorIndexOfClassifyEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyEvent");
        final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnList");
        final int _cursorIndexOfFinishWork = CursorUtil.getColumnIndexOrThrow(_cursor, "finishWork");
        final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isPeriod");
        final int _cursorIndexOfClassifyID = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyID");
        final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
        final int _cursorIndexOfOffDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffDay");
        final int _cursorIndexOfImportantState = CursorUtil.getColumnIndexOrThrow(_cursor, "importantState");
        final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoSecond");
        final int _cursorIndexOfTomatoTotalSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalSeconds");
        final int _cursorIndexOfTomatoTotalTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoTotalTimes");
        final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
        final int _cursorIndexOfShowOnCalendar = CursorUtil.getColumnIndexOrThrow(_cursor, "showOnCalendar");
        final int _cursorIndexOfSubtasks = CursorUtil.getColumnIndexOrThrow(_cursor, "subtask");
        final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
        final int _cursorIndexOfFinishTs = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTs");
        final int _cursorIndexOfPMaxValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pMaxValue");
        final int _cursorIndexOfPCurValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pCurValue");
        final int _cursorIndexOfPUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pUnit");
        final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        // One Event per qualifying row, in SQLite's order, since no ORDER BY is given.
        final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Event _item;
          _item = new Event();
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _item.setTitle(null);
          } else {
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfStartDate);
          }
          _item.setStartDate(__qsgConverter().fromTimestamp(_tmp));
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
          }
          _item.setEndDate(__qsgConverter().fromTimestamp(_tmp_1));
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfAllDay)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfAllDay);
          }
          final Boolean _tmp_3;
          if (_tmp_2 == null) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _tmp_2 != 0;
          }
          _item.setAllDay(_tmp_3);
          if (_cursor.isNull(_cursorIndexOfRepeatEvent)) {
            _item.setRepeatEvent((String) null);
          } else {
            _item.setRepeatEvent(_cursor.getString(_cursorIndexOfRepeatEvent));
          }
          if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
            _item.setRemindEvent((String) null);
          } else {
            _item.setRemindEvent(_cursor.getString(_cursorIndexOfRemindEvent));
          }
          if (_cursor.isNull(_cursorIndexOfClassifyEvent)) {
            _item.setClassifyEvent((String) null);
          } else {
            _item.setClassifyEvent(_cursor.getString(_cursorIndexOfClassifyEvent));
          }
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfShowOnList)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfShowOnList);
          }
          final Boolean _tmp_5;
          if (_tmp_4 == null) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _tmp_4 != 0;
          }
          _item.setShowOnList(_tmp_5);
          _item.setFinishWork(_cursor.getInt(_cursorIndexOfFinishWork));
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfPeriod)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfPeriod);
          }
          final Boolean _tmp_7;
          if (_tmp_6 == null) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _tmp_6 != 0;
          }
          _item.setPeriod(_tmp_7);
          if (_cursor.isNull(_cursorIndexOfClassifyID)) {
            _item.setClassifyID(null);
          } else {
            _item.setClassifyID(_cursor.getString(_cursorIndexOfClassifyID));
          }
          if (_cursor.isNull(_cursorIndexOfEventID)) {
            _item.setEventID(null);
          } else {
            _item.setEventID(_cursor.getString(_cursorIndexOfEventID));
          }
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfOffDay)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfOffDay);
          }
          final Boolean _tmp_9;
          if (_tmp_8 == null) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _tmp_8 != 0;
          }
          _item.setOffDay(_tmp_9);
          _item.setImportantState(_cursor.getInt(_cursorIndexOfImportantState));
          _item.setTomatoSecond(_cursor.getInt(_cursorIndexOfTomatoSecond));
          _item.setTomatoTotalSeconds(_cursor.getInt(_cursorIndexOfTomatoTotalSeconds));
          _item.setTomatoTotalTimes(_cursor.getInt(_cursorIndexOfTomatoTotalTimes));
          _item.setUt(_cursor.getInt(_cursorIndexOfUt));
          _item.setState(_cursor.getInt(_cursorIndexOfState));
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfShowOnCalendar)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfShowOnCalendar);
          }
          final Boolean _tmp_11;
          if (_tmp_10 == null) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _tmp_10 != 0;
          }
          _item.setShowOnCalendar(_tmp_11);
          if (_cursor.isNull(_cursorIndexOfSubtasks)) {
            _item.setSubtasks(null);
          } else {
            _item.setSubtasks(_cursor.getString(_cursorIndexOfSubtasks));
          }
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _item.setTags(null);
          } else {
            _item.setTags(_cursor.getString(_cursorIndexOfTags));
          }
          _item.setType(_cursor.getInt(_cursorIndexOfType));
          final boolean _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfNeedUpload) != 0;
          _item.setNeedUpload(_tmp_12);
          _item.setFinishTs(_cursor.getLong(_cursorIndexOfFinishTs));
          _item.pMaxValue = _cursor.getInt(_cursorIndexOfPMaxValue);
          _item.pCurValue = _cursor.getInt(_cursorIndexOfPCurValue);
          if (_cursor.isNull(_cursorIndexOfPUnit)) {
            _item.pUnit = null;
          } else {
            _item.pUnit = _cursor.getString(_cursorIndexOfPUnit);
          }
          if (_cursor.isNull(_cursorIndexOfBgColor)) {
            _item.bgColor = null;
          } else {
            _item.bgColor = _cursor.getString(_cursorIndexOfBgColor);
          }
          if (_cursor.isNull(_cursorIndexOfIcon)) {
            _item.icon = null;
          } else {
            _item.icon = _cursor.getString(_cursorIndexOfIcon);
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

  // Runs a query the caller built and maps each row with
  // __entityCursorConverter_comSyronorQsgBeanEvent. That converter tolerates missing columns, so
  // the SELECT may return any subset of T_Event's columns.
  @Override
  public List<Event> queryEventList(final SupportSQLiteQuery sql) {
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The query object carries its own bind arguments. This method does not release it: it stays
      // owned by the caller, and only the cursor is closed here.
      final Cursor _cursor = DBUtil.query(__db, sql, false, null);
      try {
        final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Event _item;
          // Column positions are looked up by name again for every row inside the converter, since
          // this method cannot know the SELECT's shape in advance.
          _item = __entityCursorConverter_comSyronorQsgBeanEvent(_cursor);
          _result.add(_item);
        }
        // Marked successful after all rows are mapped, so an exception in the converter ends the
        // transaction without this call.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Same mapping as queryEventList, but without a transaction around the read, and again the
  // caller keeps ownership of the query object.
  @Override
  public List<Event> queryEventListWithRepeat(final SupportSQLiteQuery sql) {
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Event _item;
        _item = __entityCursorConverter_comSyronorQsgBeanEvent(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Lists the converter classes this DAO needs. The database is expected to hold an instance of
  // each, and __qsgConverter() asks it for QsgConverter by this class.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(QsgConverter.class);
  }

  // Fetches the converter from the database once and caches it. The method is synchronized, so
  // threads that read or write dates at the same moment fetch and publish it under the same lock.
  // Every bind and read of startDate and endDate goes through here.
  private synchronized QsgConverter __qsgConverter() {
    if (__qsgConverter == null) {
      __qsgConverter = __db.getTypeConverter(QsgConverter.class);
    }
    return __qsgConverter;
  }

  // Maps the current cursor row to an Event by column name, for caller-supplied queries.
  // getColumnIndex returns -1 for an absent column, and that field is skipped, keeping whatever a
  // new Event holds. It is called once per row and leaves the cursor position unchanged.
  private Event __entityCursorConverter_comSyronorQsgBeanEvent(@NonNull final Cursor cursor) {
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(cursor, "title");
    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(cursor, "startDate");
    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(cursor, "endDate");
    final int _cursorIndexOfAllDay = CursorUtil.getColumnIndex(cursor, "isAllDay");
    final int _cursorIndexOfRepeatEvent = CursorUtil.getColumnIndex(cursor, "repeatEvent");
    final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndex(cursor, "remindEvent");
    final int _cursorIndexOfClassifyEvent = CursorUtil.getColumnIndex(cursor, "classifyEvent");
    final int _cursorIndexOfShowOnList = CursorUtil.getColumnIndex(cursor, "showOnList");
    final int _cursorIndexOfFinishWork = CursorUtil.getColumnIndex(cursor, "finishWork");
    final int _cursorIndexOfPeriod = CursorUtil.getColumnIndex(cursor, "isPeriod");
    final int _cursorIndexOfClassifyID = CursorUtil.getColumnIndex(cursor, "classifyID");
    final int _cursorIndexOfEventID = CursorUtil.getColumnIndex(cursor, "eventID");
    final int _cursorIndexOfOffDay = CursorUtil.getColumnIndex(cursor, "isOffDay");
    final int _cursorIndexOfImportantState = CursorUtil.getColumnIndex(cursor, "importantState");
    final int _cursorIndexOfTomatoSecond = CursorUtil.getColumnIndex(cursor, "tomatoSecond");
    final int _cursorIndexOfTomatoTotalSeconds = CursorUtil.getColumnIndex(cursor, "tomatoTotalSeconds");
    final int _cursorIndexOfTomatoTotalTimes = CursorUtil.getColumnIndex(cursor, "tomatoTotalTimes");
    final int _cursorIndexOfUt = CursorUtil.getColumnIndex(cursor, "ut");
    final int _cursorIndexOfState = CursorUtil.getColumnIndex(cursor, "state");
    final int _cursorIndexOfShowOnCalendar = CursorUtil.getColumnIndex(cursor, "showOnCalendar");
    final int _cursorIndexOfSubtasks = CursorUtil.getColumnIndex(cursor, "subtask");
    final int _cursorIndexOfTags = CursorUtil.getColumnIndex(cursor, "tags");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
    final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndex(cursor, "needUpload");
    final int _cursorIndexOfFinishTs = CursorUtil.getColumnIndex(cursor, "finishTs");
    final int _cursorIndexOfPMaxValue = CursorUtil.getColumnIndex(cursor, "pMaxValue");
    final int _cursorIndexOfPCurValue = CursorUtil.getColumnIndex(cursor, "pCurValue");
    final int _cursorIndexOfPUnit = CursorUtil.getColumnIndex(cursor, "pUnit");
    final int _cursorIndexOfBgColor = CursorUtil.getColumnIndex(cursor, "bgColor");
    final int _cursorIndexOfIcon = CursorUtil.getColumnIndex(cursor, "icon");
    final Event _item;
    _item = new Event();
    // -1 means the SELECT did not include this column. For example, 'SELECT title, eventID FROM
    // T_Event' fills only title and eventID and leaves every other field untouched.
    if (_cursorIndexOfTitle != -1) {
      if (cursor.isNull(_cursorIndexOfTitle)) {
        _item.setTitle(null);
      } else {
        _item.setTitle(cursor.getString(_cursorIndexOfTitle));
      }
    }
    if (_cursorIndexOfStartDate != -1) {
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfStartDate)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfStartDate);
      }
      // The date converter is fetched only when a date column is present, so a query without
      // startDate or endDate never calls __qsgConverter().
      _item.setStartDate(__qsgConverter().fromTimestamp(_tmp));
    }
    if (_cursorIndexOfEndDate != -1) {
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfEndDate)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfEndDate);
      }
      _item.setEndDate(__qsgConverter().fromTimestamp(_tmp_1));
    }
    if (_cursorIndexOfAllDay != -1) {
      final Integer _tmp_2;
      if (cursor.isNull(_cursorIndexOfAllDay)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getInt(_cursorIndexOfAllDay);
      }
      final Boolean _tmp_3;
      if (_tmp_2 == null) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _tmp_2 != 0;
      }
      _item.setAllDay(_tmp_3);
    }
    if (_cursorIndexOfRepeatEvent != -1) {
      if (cursor.isNull(_cursorIndexOfRepeatEvent)) {
        _item.setRepeatEvent((String) null);
      } else {
        _item.setRepeatEvent(cursor.getString(_cursorIndexOfRepeatEvent));
      }
    }
    if (_cursorIndexOfRemindEvent != -1) {
      if (cursor.isNull(_cursorIndexOfRemindEvent)) {
        _item.setRemindEvent((String) null);
      } else {
        _item.setRemindEvent(cursor.getString(_cursorIndexOfRemindEvent));
      }
    }
    if (_cursorIndexOfClassifyEvent != -1) {
      if (cursor.isNull(_cursorIndexOfClassifyEvent)) {
        _item.setClassifyEvent((String) null);
      } else {
        _item.setClassifyEvent(cursor.getString(_cursorIndexOfClassifyEvent));
      }
    }
    if (_cursorIndexOfShowOnList != -1) {
      final Integer _tmp_4;
      if (cursor.isNull(_cursorIndexOfShowOnList)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getInt(_cursorIndexOfShowOnList);
      }
      final Boolean _tmp_5;
      if (_tmp_4 == null) {
        _tmp_5 = null;
      } else {
        _tmp_5 = _tmp_4 != 0;
      }
      _item.setShowOnList(_tmp_5);
    }
    // For primitive columns only presence is checked; a present column is read with getInt or
    // getLong just as in the fixed queries.
    if (_cursorIndexOfFinishWork != -1) {
      _item.setFinishWork(cursor.getInt(_cursorIndexOfFinishWork));
    }
    if (_cursorIndexOfPeriod != -1) {
      final Integer _tmp_6;
      if (cursor.isNull(_cursorIndexOfPeriod)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getInt(_cursorIndexOfPeriod);
      }
      final Boolean _tmp_7;
      if (_tmp_6 == null) {
        _tmp_7 = null;
      } else {
        _tmp_7 = _tmp_6 != 0;
      }
      _item.setPeriod(_tmp_7);
    }
    if (_cursorIndexOfClassifyID != -1) {
      if (cursor.isNull(_cursorIndexOfClassifyID)) {
        _item.setClassifyID(null);
      } else {
        _item.setClassifyID(cursor.getString(_cursorIndexOfClassifyID));
      }
    }
    if (_cursorIndexOfEventID != -1) {
      if (cursor.isNull(_cursorIndexOfEventID)) {
        _item.setEventID(null);
      } else {
        _item.setEventID(cursor.getString(_cursorIndexOfEventID));
      }
    }
    if (_cursorIndexOfOffDay != -1) {
      final Integer _tmp_8;
      if (cursor.isNull(_cursorIndexOfOffDay)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = cursor.getInt(_cursorIndexOfOffDay);
      }
      final Boolean _tmp_9;
      if (_tmp_8 == null) {
        _tmp_9 = null;
      } else {
        _tmp_9 = _tmp_8 != 0;
      }
      _item.setOffDay(_tmp_9);
    }
    if (_cursorIndexOfImportantState != -1) {
      _item.setImportantState(cursor.getInt(_cursorIndexOfImportantState));
    }
    if (_cursorIndexOfTomatoSecond != -1) {
      _item.setTomatoSecond(cursor.getInt(_cursorIndexOfTomatoSecond));
    }
    if (_cursorIndexOfTomatoTotalSeconds != -1) {
      _item.setTomatoTotalSeconds(cursor.getInt(_cursorIndexOfTomatoTotalSeconds));
    }
    if (_cursorIndexOfTomatoTotalTimes != -1) {
      _item.setTomatoTotalTimes(cursor.getInt(_cursorIndexOfTomatoTotalTimes));
    }
    if (_cursorIndexOfUt != -1) {
      _item.setUt(cursor.getInt(_cursorIndexOfUt));
    }
    if (_cursorIndexOfState != -1) {
      _item.setState(cursor.getInt(_cursorIndexOfState));
    }
    if (_cursorIndexOfShowOnCalendar != -1) {
      final Integer _tmp_10;
      if (cursor.isNull(_cursorIndexOfShowOnCalendar)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = cursor.getInt(_cursorIndexOfShowOnCalendar);
      }
      final Boolean _tmp_11;
      if (_tmp_10 == null) {
        _tmp_11 = null;
      } else {
        _tmp_11 = _tmp_10 != 0;
      }
      _item.setShowOnCalendar(_tmp_11);
    }
    if (_cursorIndexOfSubtasks != -1) {
      if (cursor.isNull(_cursorIndexOfSubtasks)) {
        _item.setSubtasks(null);
      } else {
        _item.setSubtasks(cursor.getString(_cursorIndexOfSubtasks));
      }
    }
    if (_cursorIndexOfTags != -1) {
      if (cursor.isNull(_cursorIndexOfTags)) {
        _item.setTags(null);
      } else {
        _item.setTags(cursor.getString(_cursorIndexOfTags));
      }
    }
    if (_cursorIndexOfType != -1) {
      _item.setType(cursor.getInt(_cursorIndexOfType));
    }
    // needUpload, when present, becomes true for any nonzero integer, the same rule as in the
    // fixed queries.
    if (_cursorIndexOfNeedUpload != -1) {
      final boolean _tmp_12;
      _tmp_12 = cursor.getInt(_cursorIndexOfNeedUpload) != 0;
      _item.setNeedUpload(_tmp_12);
    }
    if (_cursorIndexOfFinishTs != -1) {
      _item.setFinishTs(cursor.getLong(_cursorIndexOfFinishTs));
    }
    if (_cursorIndexOfPMaxValue != -1) {
      _item.pMaxValue = cursor.getInt(_cursorIndexOfPMaxValue);
    }
    if (_cursorIndexOfPCurValue != -1) {
      _item.pCurValue = cursor.getInt(_cursorIndexOfPCurValue);
    }
    if (_cursorIndexOfPUnit != -1) {
      if (cursor.isNull(_cursorIndexOfPUnit)) {
        _item.pUnit = null;
      } else {
        _item.pUnit = cursor.getString(_cursorIndexOfPUnit);
      }
    }
    if (_cursorIndexOfBgColor != -1) {
      if (cursor.isNull(_cursorIndexOfBgColor)) {
        _item.bgColor = null;
      } else {
        _item.bgColor = cursor.getString(_cursorIndexOfBgColor);
      }
    }
    if (_cursorIndexOfIcon != -1) {
      if (cursor.isNull(_cursorIndexOfIcon)) {
        _item.icon = null;
      } else {
        _item.icon = cursor.getString(_cursorIndexOfIcon);
      }
    }
    // The Event returned is never null, even when none of the thirty columns is present.
    return _item;
  }
}
