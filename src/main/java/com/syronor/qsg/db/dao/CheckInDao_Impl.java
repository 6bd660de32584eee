/*
 * Implements CheckInDao with Room over two SQLite tables: T_Check_In, whose rows are updated by
 * checkInID, and T_Check_In_Repeat, whose rows are updated by checkInID together with
 * startRepeatDate. Writes use shared statements and upsert adapters that are built once in the
 * constructor. Every DAO method first asserts it is not on a suspending-transaction context, then
 * opens its own transaction. It marks that transaction successful only after the work completes
 * and ends it in a finally block, so a thrown exception rolls the work back. Reads bind their
 * arguments to a pooled RoomSQLiteQuery, map each cursor row into a CheckInBean or
 * CheckInRepeatBean, and close the cursor and release the query in finally. Dates cross the
 * boundary through converters: QsgTimeSecondConverter turns Date fields into Long columns, while
 * startRepeatDate goes through the QsgConverter instance registered on the database and is stored
 * as a string.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syronor.qsg.bean.CheckInBean;
import com.syronor.qsg.bean.CheckInRepeatBean;
import com.syronor.qsg.db.converter.QsgConverter;
import com.syronor.qsg.db.converter.QsgIntArrayConverter;
import com.syronor.qsg.db.converter.QsgStringListConverter;
import com.syronor.qsg.db.converter.QsgTimeSecondConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one RoomDatabase plus the reusable statements and adapters bound to it. All of them are
 * final and created in the constructor, except the lazily fetched converter, so an instance stays
 * tied to the database it was built with.
 */
@SuppressWarnings("unchecked")
public final class CheckInDao_Impl implements CheckInDao {
  /**
   * Drives every transaction, statement compilation and query in this class; the shared statements
   * and adapters below were all created against this same database.
   */
  private final RoomDatabase __db;

  /**
   * A shared statement compiles its SQL once and hands it out through acquire(). Each user must
   * call release() afterwards, otherwise a later acquire compiles a fresh copy instead of reusing
   * this one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOneCheckInRepeatByID;

  /**
   * Deletes only from T_Check_In; the repeat rows for the same ID are handled by the statement
   * above and are not touched by this one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOneCheckInByID;

  /**
   * Used by updateCheckInUTByID, which binds ut at position 1 and the ID at position 2 to match
   * the placeholder order in the SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCheckInUTByID;

  /**
   * Zeroes the count only on repeat rows that are still short of their total, leaving completed
   * rows as they are.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetCheckInRepeatWithUnFinishByID;

  /**
   * Pairs an INSERT adapter with an UPDATE-by-checkInID adapter. Room's upsert tries the insert
   * first and runs the update when the insert fails on a unique constraint.
   */
  private final EntityUpsertionAdapter<CheckInBean> __upsertionAdapterOfCheckInBean;

  /**
   * Same insert/update pairing for repeat rows, but the update matches on both checkInID and
   * startRepeatDate, so a conflicting insert rewrites only the row with that exact pair.
   */
  private final EntityUpsertionAdapter<CheckInRepeatBean> __upsertionAdapterOfCheckInRepeatBean;

  /**
   * Not final: it is filled in by getQsgConverter() on first use, because this converter is an
   * instance obtained from the database rather than a static INSTANCE like the other converters.
   */
  private QsgConverter __qsgConverter;

  /**
   * Builds every statement and adapter up front. Their createQuery() SQL is compiled only when a
   * statement is first acquired, so constructing the DAO does no database work.
   */
  public CheckInDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteOneCheckInRepeatByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One ID can own many repeat rows, one per startRepeatDate, and this removes all of them.
        // A null ID binds NULL, which '=' never matches, so nothing is deleted.
        final String _query = "DELETE FROM T_Check_In_Repeat WHERE checkInID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOneCheckInByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null ID binds NULL here as well, so the delete then matches no row and returns zero.
        final String _query = "DELETE FROM T_Check_In WHERE checkInID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCheckInUTByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE T_Check_In SET ut=? WHERE checkInID=?";
        return _query;
      }
    };
    // Reset statement shared by resetCheckInRepeatWithUnFinishByID; only the ID is bound, and the
    // count/total comparison happens inside SQLite.
    this.__preparedStmtOfResetCheckInRepeatWithUnFinishByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: rows for one ID with (count, total) of (2, 5), (5, 5) and (7, 5) become (0, 5),
        // (5, 5) and (7, 5). Only the first row satisfies checkInCount < checkInTotal.
        final String _query = "UPDATE T_Check_In_Repeat SET checkInCount=0 WHERE checkInID=? and checkInCount < checkInTotal";
        return _query;
      }
    };
    // The insert half binds 14 values for a new row. The update half binds the same 14 values plus
    // the key, so both halves must list the columns in the same order.
    this.__upsertionAdapterOfCheckInBean = new EntityUpsertionAdapter<CheckInBean>(new EntityInsertionAdapter<CheckInBean>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CheckInBean value) {
        // Positions 1 to 14 follow the column order of the INSERT in createQuery(); binding out of
        // order would store values in the wrong columns.
        if (value.getCheckInID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getCheckInID());
        }
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        // startDate, endDate and stopDate become Long through QsgTimeSecondConverter. A null
        // result is stored as SQL NULL, and the read paths pass that NULL back to fromTimestamp as
        // null.
        final Long _tmp = QsgTimeSecondConverter.INSTANCE.dateToTimestamp(value.getStartDate());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        final Long _tmp_1 = QsgTimeSecondConverter.INSTANCE.dateToTimestamp(value.getEndDate());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        final Long _tmp_2 = QsgTimeSecondConverter.INSTANCE.dateToTimestamp(value.getStopDate());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_2);
        }
        // The reminder list is flattened into one string column by QsgStringListConverter and
        // rebuilt with toArrayValue when a row is read.
        final String _tmp_3 = QsgStringListConverter.INSTANCE.toStringValue(value.getRemindEvent());
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_3);
        }
        // ut, repeatType, random and unitFre are bound as numbers with no null branch, unlike the
        // string and date fields around them.
        statement.bindLong(7, value.getUt());
        if (value.getIcon() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getIcon());
        }
        if (value.getRing() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getRing());
        }
        statement.bindLong(10, value.getRepeatType());
        // fixedArr is stored as the string produced by QsgIntArrayConverter.fromIntArray and is
        // read back with toIntArray.
        final String _tmp_4 = QsgIntArrayConverter.INSTANCE.fromIntArray(value.getFixedArr());
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_4);
        }
        statement.bindLong(12, value.getRandom());
        statement.bindLong(13, value.getUnitFre());
        if (value.getEncourage() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getEncourage());
        }
      }

      @Override
      public String createQuery() {
        // Plain INSERT with no conflict clause, so a unique-constraint clash makes it throw. That
        // failure is what lets the upsertion adapter switch to the UPDATE below.
        return "INSERT INTO `T_Check_In` (`checkInID`,`title`,`startDate`,`endDate`,`stopDate`,`remindEvent`,`ut`,`icon`,`ring`,`repeatType`,`fixedArr`,`random`,`unitFre`,`encourage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    }, new EntityDeletionOrUpdateAdapter<CheckInBean>(__db) {
      // Binds the same 14 values as the insert, in the same order, then binds the ID again at
      // position 15 for the WHERE clause.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CheckInBean value) {
        if (value.getCheckInID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getCheckInID());
        }
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        final Long _tmp = QsgTimeSecondConverter.INSTANCE.dateToTimestamp(value.getStartDate());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        final Long _tmp_1 = QsgTimeSecondConverter.INSTANCE.dateToTimestamp(value.getEndDate());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        final Long _tmp_2 = QsgTimeSecondConverter.INSTANCE.dateToTimestamp(value.getStopDate());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_2);
        }
        final String _tmp_3 = QsgStringListConverter.INSTANCE.toStringValue(value.getRemindEvent());
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_3);
        }
        statement.bindLong(7, value.getUt());
        if (value.getIcon() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getIcon());
        }
        if (value.getRing() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getRing());
        }
        statement.bindLong(10, value.getRepeatType());
        final String _tmp_4 = QsgIntArrayConverter.INSTANCE.fromIntArray(value.getFixedArr());
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_4);
        }
        statement.bindLong(12, value.getRandom());
        statement.bindLong(13, value.getUnitFre());
        if (value.getEncourage() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getEncourage());
        }
        // Position 15 is the WHERE key. The new and matched checkInID come from the same getter,
        // so an update never moves a row to another ID.
        if (value.getCheckInID() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getCheckInID());
        }
      }

      @Override
      public String createQuery() {
        return "UPDATE `T_Check_In` SET `checkInID` = ?,`title` = ?,`startDate` = ?,`endDate` = ?,`stopDate` = ?,`remindEvent` = ?,`ut` = ?,`icon` = ?,`ring` = ?,`repeatType` = ?,`fixedArr` = ?,`random` = ?,`unitFre` = ?,`encourage` = ? WHERE `checkInID` = ?";
      }
    });
    // Repeat rows bind only five columns. The startRepeatDate column uses the instance converter,
    // so this adapter calls getQsgConverter() each time it binds.
    this.__upsertionAdapterOfCheckInRepeatBean = new EntityUpsertionAdapter<CheckInRepeatBean>(new EntityInsertionAdapter<CheckInRepeatBean>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CheckInRepeatBean value) {
        if (value.getCheckInID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getCheckInID());
        }
        // startRepeatDate goes through the database's QsgConverter instance and is stored as a
        // string. updateDate, by contrast, uses QsgTimeSecondConverter and is stored as a Long.
        final String _tmp = getQsgConverter().dateToTimestamp(value.getStartRepeatDate());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        // Count and total are bound without null checks. resetCheckInRepeatWithUnFinishByID later
        // compares these two columns against each other.
        statement.bindLong(3, value.getCheckInCount());
        statement.bindLong(4, value.getCheckInTotal());
        final Long _tmp_1 = QsgTimeSecondConverter.INSTANCE.dateToTimestamp(value.getUpdateDate());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
      }

      @Override
      public String createQuery() {
        // No conflict clause, so an insert that hits a unique constraint throws, which sends the
        // upsertion adapter to the UPDATE below.
        return "INSERT INTO `T_Check_In_Repeat` (`checkInID`,`startRepeatDate`,`checkInCount`,`checkInTotal`,`updateDate`) VALUES (?,?,?,?,?)";
      }
    }, new EntityDeletionOrUpdateAdapter<CheckInRepeatBean>(__db) {
      // Positions 1 to 5 set the columns, and positions 6 and 7 repeat the ID and start date to
      // select the row. The key written therefore equals the key matched.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CheckInRepeatBean value) {
        if (value.getCheckInID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getCheckInID());
        }
        final String _tmp = getQsgConverter().dateToTimestamp(value.getStartRepeatDate());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindLong(3, value.getCheckInCount());
        statement.bindLong(4, value.getCheckInTotal());
        final Long _tmp_1 = QsgTimeSecondConverter.INSTANCE.dateToTimestamp(value.getUpdateDate());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_1);
        }
        if (value.getCheckInID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getCheckInID());
        }
        // The start date is converted again for position 7 with the same converter, so the row is
        // looked up by the text form the converter produces for that Date.
        final String _tmp_2 = getQsgConverter().dateToTimestamp(value.getStartRepeatDate());
        if (_tmp_2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_2);
        }
      }

      @Override
      public String createQuery() {
        return "UPDATE `T_Check_In_Repeat` SET `checkInID` = ?,`startRepeatDate` = ?,`checkInCount` = ?,`checkInTotal` = ?,`updateDate` = ? WHERE `checkInID` = ? AND `startRepeatDate` = ?";
      }
    });
  }

  /**
   * Returns the number of repeat rows deleted, which is zero when the ID has none. The statement
   * is released in finally after the transaction ends, so it goes back for reuse even if execution
   * throws.
   */
  @Override
  public int deleteOneCheckInRepeatByID(final String checkInID) {
    // Guards against calling this blocking method from a coroutine context that belongs to a
    // suspending transaction; Room throws in that case.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOneCheckInRepeatByID.acquire();
    if (checkInID == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, checkInID);
    }
    // If a caller already holds a transaction, this one nests inside it and the outer transaction
    // decides the final commit. If executeUpdateDelete throws, endTransaction runs without success
    // and the change is rolled back.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOneCheckInRepeatByID.release(_stmt);
    }
  }

  /**
   * Removes the T_Check_In rows whose ID matches and returns how many were removed. Repeat rows
   * for that ID stay unless deleteOneCheckInRepeatByID is also called. The two calls run in
   * separate transactions unless the caller wraps them in one.
   */
  @Override
  public int deleteOneCheckInByID(final String checkInID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOneCheckInByID.acquire();
    if (checkInID == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, checkInID);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOneCheckInByID.release(_stmt);
    }
  }

  /**
   * Returns the affected row count, boxed from the int that executeUpdateDelete gives, so zero
   * means no check-in had that ID.
   */
  @Override
  public Integer updateCheckInUTByID(final String checkInID, final int ut) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCheckInUTByID.acquire();
    int _argIndex = 1;
    // ut takes position 1 because its placeholder comes first in "SET ut=? WHERE checkInID=?"; the
    // ID follows at position 2.
    _stmt.bindLong(_argIndex, ut);
    _argIndex = 2;
    if (checkInID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, checkInID);
    }
    __db.beginTransaction();
    try {
      final Integer _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCheckInUTByID.release(_stmt);
    }
  }

  /**
   * Returns how many repeat rows were zeroed. Completed rows, and rows belonging to other IDs, are
   * left untouched.
   */
  @Override
  public Integer resetCheckInRepeatWithUnFinishByID(final String checkInID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetCheckInRepeatWithUnFinishByID.acquire();
    if (checkInID == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, checkInID);
    }
    __db.beginTransaction();
    try {
      final Integer _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetCheckInRepeatWithUnFinishByID.release(_stmt);
    }
  }

  /**
   * Despite the name, this upserts: a check-in whose key already exists is overwritten column by
   * column instead of being rejected. The long returned comes from upsertAndReturnId; on the
   * insert path it is the new row ID.
   */
  @Override
  public long addOneCheckIn(final CheckInBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the insert and any fallback update inside the transaction opened above, so a failure
      // in either one leaves the table unchanged.
      final long _result = __upsertionAdapterOfCheckInBean.upsertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts a repeat row, or updates the one with the same checkInID and startRepeatDate when the
   * insert hits a unique-constraint conflict.
   */
  @Override
  public long addOrUpdateOneCheckInRepeat(final CheckInRepeatBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __upsertionAdapterOfCheckInRepeatBean.upsertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All beans are upserted inside one transaction. Any exception other than the unique conflict
   * that the adapter handles rolls back the whole list, not just the failing bean.
   */
  @Override
  public List<Long> addOrUpdateOneCheckInRepeatByList(final List<CheckInRepeatBean> beanList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter walks beanList in order, so the returned IDs line up with the input positions.
      final List<Long> _result = __upsertionAdapterOfCheckInRepeatBean.upsertAndReturnIdsList(beanList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns check-ins whose stopDate differs from '', ordered by startDate ascending. A NULL
   * stopDate makes the comparison NULL, so rows stored with no stop date are left out.
   */
  @Override
  public List<CheckInBean> queryCheckInByStopDate() {
    final String _sql = "SELECT * FROM T_Check_In WHERE stopDate!='' ORDER BY startDate";
    // The 0 is the bind-argument count. acquire hands out a pooled query object of that size, and
    // release() in the inner finally returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction that is marked successful once mapping finishes, so the
    // column lookups and every row read share that transaction.
    __db.beginTransaction();
    try {
      // false asks DBUtil not to copy the cursor into memory, and null means no cancellation
      // signal, so the cursor is read fully before it is closed in finally.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column indexes are looked up by name once per query. getColumnIndexOrThrow throws if a
        // column is missing, so renaming a column breaks every read here.
        final int _cursorIndexOfCheckInID = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInID");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
        final int _cursorIndexOfStopDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDate");
        final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
        final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        final int _cursorIndexOfRing = CursorUtil.getColumnIndexOrThrow(_cursor, "ring");
        final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
        final int _cursorIndexOfFixedArr = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedArr");
        final int _cursorIndexOfRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "random");
        final int _cursorIndexOfUnitFre = CursorUtil.getColumnIndexOrThrow(_cursor, "unitFre");
        final int _cursorIndexOfEncourage = CursorUtil.getColumnIndexOrThrow(_cursor, "encourage");
        // The list is presized to the row count; each pass of the loop builds one bean from the
        // current row.
        final List<CheckInBean> _result = new ArrayList<CheckInBean>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CheckInBean _item;
          final String _tmpCheckInID;
          if (_cursor.isNull(_cursorIndexOfCheckInID)) {
            _tmpCheckInID = null;
          } else {
            _tmpCheckInID = _cursor.getString(_cursorIndexOfCheckInID);
          }
          // checkInID goes to the constructor, and every other column is applied afterwards
          // through setters.
          _item = new CheckInBean(_tmpCheckInID);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
          }
          // Stored Longs go back through QsgTimeSecondConverter.fromTimestamp, the counterpart of
          // the dateToTimestamp used when binding; a SQL NULL is passed in as null.
          _item.setStartDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp));
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
          }
          _item.setEndDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_1));
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfStopDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfStopDate);
          }
          _item.setStopDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_2));
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfRemindEvent);
          }
          _item.setRemindEvent(QsgStringListConverter.INSTANCE.toArrayValue(_tmp_3));
          // Numeric columns are read with getInt and have no null check, unlike the string and
          // date columns.
          _item.setUt(_cursor.getInt(_cursorIndexOfUt));
          final String _tmpIcon;
          if (_cursor.isNull(_cursorIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
          }
          _item.setIcon(_tmpIcon);
          final String _tmpRing;
          if (_cursor.isNull(_cursorIndexOfRing)) {
            _tmpRing = null;
          } else {
            _tmpRing = _cursor.getString(_cursorIndexOfRing);
          }
          _item.setRing(_tmpRing);
          _item.setRepeatType(_cursor.getInt(_cursorIndexOfRepeatType));
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfFixedArr)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfFixedArr);
          }
          _item.setFixedArr(QsgIntArrayConverter.INSTANCE.toIntArray(_tmp_4));
          _item.setRandom(_cursor.getInt(_cursorIndexOfRandom));
          _item.setUnitFre(_cursor.getInt(_cursorIndexOfUnitFre));
          final String _tmpEncourage;
          if (_cursor.isNull(_cursorIndexOfEncourage)) {
            _tmpEncourage = null;
          } else {
            _tmpEncourage = _cursor.getString(_cursorIndexOfEncourage);
          }
          _item.setEncourage(_tmpEncourage);
          _result.add(_item);
        }
        // Success is marked before returning so that endTransaction commits. The inner finally
        // closes the cursor and releases the query before the outer finally ends the transaction.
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
   * Binds the ID and returns the first matching row by startDate, or null when no row matches. A
   * null ID binds NULL and therefore also yields null.
   */
  @Override
  public CheckInBean queryCheckInWithID(final String checkInID) {
    final String _sql = "SELECT * FROM T_Check_In WHERE checkInID=? ORDER BY startDate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (checkInID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkInID);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfCheckInID = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInID");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
        final int _cursorIndexOfStopDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDate");
        final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
        final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        final int _cursorIndexOfRing = CursorUtil.getColumnIndexOrThrow(_cursor, "ring");
        final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
        final int _cursorIndexOfFixedArr = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedArr");
        final int _cursorIndexOfRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "random");
        final int _cursorIndexOfUnitFre = CursorUtil.getColumnIndexOrThrow(_cursor, "unitFre");
        final int _cursorIndexOfEncourage = CursorUtil.getColumnIndexOrThrow(_cursor, "encourage");
        final CheckInBean _result;
        // Only the first row is mapped; any further rows with the same ID are ignored.
        if (_cursor.moveToFirst()) {
          final String _tmpCheckInID;
          if (_cursor.isNull(_cursorIndexOfCheckInID)) {
            _tmpCheckInID = null;
          } else {
            _tmpCheckInID = _cursor.getString(_cursorIndexOfCheckInID);
          }
          _result = new CheckInBean(_tmpCheckInID);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          _result.setTitle(_tmpTitle);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
          }
          _result.setStartDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp));
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
          }
          _result.setEndDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_1));
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfStopDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfStopDate);
          }
          _result.setStopDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_2));
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfRemindEvent);
          }
          _result.setRemindEvent(QsgStringListConverter.INSTANCE.toArrayValue(_tmp_3));
          _result.setUt(_cursor.getInt(_cursorIndexOfUt));
          final String _tmpIcon;
          if (_cursor.isNull(_cursorIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
          }
          _result.setIcon(_tmpIcon);
          final String _tmpRing;
          if (_cursor.isNull(_cursorIndexOfRing)) {
            _tmpRing = null;
          } else {
            _tmpRing = _cursor.getString(_cursorIndexOfRing);
          }
          _result.setRing(_tmpRing);
          _result.setRepeatType(_cursor.getInt(_cursorIndexOfRepeatType));
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfFixedArr)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfFixedArr);
          }
          _result.setFixedArr(QsgIntArrayConverter.INSTANCE.toIntArray(_tmp_4));
          _result.setRandom(_cursor.getInt(_cursorIndexOfRandom));
          _result.setUnitFre(_cursor.getInt(_cursorIndexOfUnitFre));
          final String _tmpEncourage;
          if (_cursor.isNull(_cursorIndexOfEncourage)) {
            _tmpEncourage = null;
          } else {
            _tmpEncourage = _cursor.getString(_cursorIndexOfEncourage);
          }
          _result.setEncourage(_tmpEncourage);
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

  /**
   * Returns every repeat row of one check-in in whatever order SQLite yields, since the query has
   * no ORDER BY. An unknown or null ID gives an empty list rather than null.
   */
  @Override
  public List<CheckInRepeatBean> queryCheckInRepeatWithID(final String checkInID) {
    final String _sql = "SELECT * FROM T_Check_In_Repeat WHERE checkInID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (checkInID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkInID);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfCheckInID = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInID");
        final int _cursorIndexOfStartRepeatDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startRepeatDate");
        final int _cursorIndexOfCheckInCount = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInCount");
        final int _cursorIndexOfCheckInTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInTotal");
        final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
        final List<CheckInRepeatBean> _result = new ArrayList<CheckInRepeatBean>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CheckInRepeatBean _item;
          final String _tmpCheckInID;
          if (_cursor.isNull(_cursorIndexOfCheckInID)) {
            _tmpCheckInID = null;
          } else {
            _tmpCheckInID = _cursor.getString(_cursorIndexOfCheckInID);
          }
          final Date _tmpStartRepeatDate;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfStartRepeatDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfStartRepeatDate);
          }
          // startRepeatDate is read as a string and turned into a Date by the QsgConverter
          // instance, mirroring the string the adapters write. It is built before the bean because
          // the constructor takes it.
          _tmpStartRepeatDate = getQsgConverter().fromTimestamp(_tmp);
          _item = new CheckInRepeatBean(_tmpCheckInID,_tmpStartRepeatDate);
          _item.setCheckInCount(_cursor.getInt(_cursorIndexOfCheckInCount));
          _item.setCheckInTotal(_cursor.getInt(_cursorIndexOfCheckInTotal));
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
          }
          _item.setUpdateDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_1));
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
   * Looks up one repeat row by ID and start date and returns it, or null when none matches. The
   * caller's long is bound as given, without passing through QsgConverter.
   */
  @Override
  public CheckInRepeatBean queryCheckInRepeatWithID(final String checkInID,
      final long startRepeatDate) {
    final String _sql = "SELECT * FROM T_Check_In_Repeat WHERE checkInID=? and startRepeatDate=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (checkInID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkInID);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startRepeatDate);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfCheckInID = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInID");
        final int _cursorIndexOfStartRepeatDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startRepeatDate");
        final int _cursorIndexOfCheckInCount = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInCount");
        final int _cursorIndexOfCheckInTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInTotal");
        final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
        final CheckInRepeatBean _result;
        // Only the first matching row is mapped; the bean is built exactly as in the list overload
        // above.
        if (_cursor.moveToFirst()) {
          final String _tmpCheckInID;
          if (_cursor.isNull(_cursorIndexOfCheckInID)) {
            _tmpCheckInID = null;
          } else {
            _tmpCheckInID = _cursor.getString(_cursorIndexOfCheckInID);
          }
          final Date _tmpStartRepeatDate;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfStartRepeatDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfStartRepeatDate);
          }
          _tmpStartRepeatDate = getQsgConverter().fromTimestamp(_tmp);
          _result = new CheckInRepeatBean(_tmpCheckInID,_tmpStartRepeatDate);
          _result.setCheckInCount(_cursor.getInt(_cursorIndexOfCheckInCount));
          _result.setCheckInTotal(_cursor.getInt(_cursorIndexOfCheckInTotal));
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
          }
          _result.setUpdateDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_1));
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

  /**
   * Maps every check-in row, ordered by startDate ascending, with NULL start dates sorted first by
   * SQLite. An empty table gives an empty list.
   */
  @Override
  public List<CheckInBean> queryAllCheckIn() {
    final String _sql = "SELECT * FROM T_Check_In ORDER BY startDate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfCheckInID = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInID");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
        final int _cursorIndexOfStopDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDate");
        final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
        final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        final int _cursorIndexOfRing = CursorUtil.getColumnIndexOrThrow(_cursor, "ring");
        final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
        final int _cursorIndexOfFixedArr = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedArr");
        final int _cursorIndexOfRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "random");
        final int _cursorIndexOfUnitFre = CursorUtil.getColumnIndexOrThrow(_cursor, "unitFre");
        final int _cursorIndexOfEncourage = CursorUtil.getColumnIndexOrThrow(_cursor, "encourage");
        final List<CheckInBean> _result = new ArrayList<CheckInBean>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CheckInBean _item;
          final String _tmpCheckInID;
          if (_cursor.isNull(_cursorIndexOfCheckInID)) {
            _tmpCheckInID = null;
          } else {
            _tmpCheckInID = _cursor.getString(_cursorIndexOfCheckInID);
          }
          _item = new CheckInBean(_tmpCheckInID);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
          }
          _item.setStartDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp));
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
          }
          _item.setEndDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_1));
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfStopDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfStopDate);
          }
          _item.setStopDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_2));
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfRemindEvent);
          }
          _item.setRemindEvent(QsgStringListConverter.INSTANCE.toArrayValue(_tmp_3));
          _item.setUt(_cursor.getInt(_cursorIndexOfUt));
          final String _tmpIcon;
          if (_cursor.isNull(_cursorIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
          }
          _item.setIcon(_tmpIcon);
          final String _tmpRing;
          if (_cursor.isNull(_cursorIndexOfRing)) {
            _tmpRing = null;
          } else {
            _tmpRing = _cursor.getString(_cursorIndexOfRing);
          }
          _item.setRing(_tmpRing);
          _item.setRepeatType(_cursor.getInt(_cursorIndexOfRepeatType));
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfFixedArr)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfFixedArr);
          }
          _item.setFixedArr(QsgIntArrayConverter.INSTANCE.toIntArray(_tmp_4));
          _item.setRandom(_cursor.getInt(_cursorIndexOfRandom));
          _item.setUnitFre(_cursor.getInt(_cursorIndexOfUnitFre));
          final String _tmpEncourage;
          if (_cursor.isNull(_cursorIndexOfEncourage)) {
            _tmpEncourage = null;
          } else {
            _tmpEncourage = _cursor.getString(_cursorIndexOfEncourage);
          }
          _item.setEncourage(_tmpEncourage);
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
   * Same mapping as queryCheckInWithID but with no ORDER BY, so if several rows matched, SQLite
   * decides which one comes first. No match gives null.
   */
  @Override
  public CheckInBean queryOneCheckInByID(final String checkInID) {
    final String _sql = "SELECT * FROM T_Check_In WHERE checkInID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (checkInID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkInID);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfCheckInID = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInID");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
        final int _cursorIndexOfStopDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDate");
        final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
        final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        final int _cursorIndexOfRing = CursorUtil.getColumnIndexOrThrow(_cursor, "ring");
        final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
        final int _cursorIndexOfFixedArr = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedArr");
        final int _cursorIndexOfRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "random");
        final int _cursorIndexOfUnitFre = CursorUtil.getColumnIndexOrThrow(_cursor, "unitFre");
        final int _cursorIndexOfEncourage = CursorUtil.getColumnIndexOrThrow(_cursor, "encourage");
        final CheckInBean _result;
        if (_cursor.moveToFirst()) {
          final String _tmpCheckInID;
          if (_cursor.isNull(_cursorIndexOfCheckInID)) {
            _tmpCheckInID = null;
          } else {
            _tmpCheckInID = _cursor.getString(_cursorIndexOfCheckInID);
          }
          _result = new CheckInBean(_tmpCheckInID);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          _result.setTitle(_tmpTitle);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
          }
          _result.setStartDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp));
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
          }
          _result.setEndDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_1));
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfStopDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfStopDate);
          }
          _result.setStopDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_2));
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfRemindEvent);
          }
          _result.setRemindEvent(QsgStringListConverter.INSTANCE.toArrayValue(_tmp_3));
          _result.setUt(_cursor.getInt(_cursorIndexOfUt));
          final String _tmpIcon;
          if (_cursor.isNull(_cursorIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
          }
          _result.setIcon(_tmpIcon);
          final String _tmpRing;
          if (_cursor.isNull(_cursorIndexOfRing)) {
            _tmpRing = null;
          } else {
            _tmpRing = _cursor.getString(_cursorIndexOfRing);
          }
          _result.setRing(_tmpRing);
          _result.setRepeatType(_cursor.getInt(_cursorIndexOfRepeatType));
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfFixedArr)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfFixedArr);
          }
          _result.setFixedArr(QsgIntArrayConverter.INSTANCE.toIntArray(_tmp_4));
          _result.setRandom(_cursor.getInt(_cursorIndexOfRandom));
          _result.setUnitFre(_cursor.getInt(_cursorIndexOfUnitFre));
          final String _tmpEncourage;
          if (_cursor.isNull(_cursorIndexOfEncourage)) {
            _tmpEncourage = null;
          } else {
            _tmpEncourage = _cursor.getString(_cursorIndexOfEncourage);
          }
          _result.setEncourage(_tmpEncourage);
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

  /**
   * Builds a map from ID to ut by reading only those two columns. The LinkedHashMap keeps keys in
   * the startDate order of the query.
   */
  @Override
  public Map<String, Integer> queryAllCheckInUTByID() {
    final String _sql = "SELECT checkInID,ut FROM T_Check_In ORDER BY startDate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfCheckInID = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInID");
        final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
        final Map<String, Integer> _result = new LinkedHashMap<String, Integer>();
        while (_cursor.moveToNext()) {
          final String _tmpCheckInID;
          if (_cursor.isNull(_cursorIndexOfCheckInID)) {
            _tmpCheckInID = null;
          } else {
            _tmpCheckInID = _cursor.getString(_cursorIndexOfCheckInID);
          }
          // A NULL ut is stored as a null value and overwrites any earlier entry for the same key,
          // while a non-null ut is added only when the key is new. Example: rows (A, 3), (A, 5),
          // (A, NULL) leave A mapped to null, but rows (A, 3), (A, 5) leave A mapped to 3.
          if (_cursor.isNull(_cursorIndexOfUt)) {
            _result.put(_tmpCheckInID, null);
          } else {
            final Integer _value_1;
            if (_cursor.isNull(_cursorIndexOfUt)) {
              _value_1 = null;
            } else {
              _value_1 = _cursor.getInt(_cursorIndexOfUt);
            }
            if (!_result.containsKey(_tmpCheckInID)) {
              _result.put(_tmpCheckInID, _value_1);
            }
          }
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
   * Both bounds are inclusive and are compared with the stored startDate Long, so callers must
   * pass values on the scale QsgTimeSecondConverter.dateToTimestamp writes. Example: bounds 100
   * and 200 return startDate 100 and 200 but not 201. A start bound above the end bound, or a NULL
   * startDate, matches nothing.
   */
  @Override
  public List<CheckInBean> queryAllCheckInByStartDate(final long queryStartTime,
      final long queryEndTime) {
    final String _sql = "SELECT * FROM T_Check_In WHERE startDate>= ? and startDate <= ? ORDER BY startDate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, queryStartTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, queryEndTime);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfCheckInID = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInID");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
        final int _cursorIndexOfStopDate = CursorUtil.getColumnIndexOrThrow(_cursor, "stopDate");
        final int _cursorIndexOfRemindEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "remindEvent");
        final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
        final int _cursorIndexOfRing = CursorUtil.getColumnIndexOrThrow(_cursor, "ring");
        final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatType");
        final int _cursorIndexOfFixedArr = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedArr");
        final int _cursorIndexOfRandom = CursorUtil.getColumnIndexOrThrow(_cursor, "random");
        final int _cursorIndexOfUnitFre = CursorUtil.getColumnIndexOrThrow(_cursor, "unitFre");
        final int _cursorIndexOfEncourage = CursorUtil.getColumnIndexOrThrow(_cursor, "encourage");
        final List<CheckInBean> _result = new ArrayList<CheckInBean>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CheckInBean _item;
          final String _tmpCheckInID;
          if (_cursor.isNull(_cursorIndexOfCheckInID)) {
            _tmpCheckInID = null;
          } else {
            _tmpCheckInID = _cursor.getString(_cursorIndexOfCheckInID);
          }
          _item = new CheckInBean(_tmpCheckInID);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          _item.setTitle(_tmpTitle);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
          }
          _item.setStartDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp));
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
          }
          _item.setEndDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_1));
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfStopDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfStopDate);
          }
          _item.setStopDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_2));
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfRemindEvent)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfRemindEvent);
          }
          _item.setRemindEvent(QsgStringListConverter.INSTANCE.toArrayValue(_tmp_3));
          _item.setUt(_cursor.getInt(_cursorIndexOfUt));
          final String _tmpIcon;
          if (_cursor.isNull(_cursorIndexOfIcon)) {
            _tmpIcon = null;
          } else {
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
          }
          _item.setIcon(_tmpIcon);
          final String _tmpRing;
          if (_cursor.isNull(_cursorIndexOfRing)) {
            _tmpRing = null;
          } else {
            _tmpRing = _cursor.getString(_cursorIndexOfRing);
          }
          _item.setRing(_tmpRing);
          _item.setRepeatType(_cursor.getInt(_cursorIndexOfRepeatType));
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfFixedArr)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfFixedArr);
          }
          _item.setFixedArr(QsgIntArrayConverter.INSTANCE.toIntArray(_tmp_4));
          _item.setRandom(_cursor.getInt(_cursorIndexOfRandom));
          _item.setUnitFre(_cursor.getInt(_cursorIndexOfUnitFre));
          final String _tmpEncourage;
          if (_cursor.isNull(_cursorIndexOfEncourage)) {
            _tmpEncourage = null;
          } else {
            _tmpEncourage = _cursor.getString(_cursorIndexOfEncourage);
          }
          _item.setEncourage(_tmpEncourage);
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
   * Reads every repeat row for all check-ins, unfiltered and unordered, with the same per-row
   * mapping as queryCheckInRepeatWithID.
   */
  @Override
  public List<CheckInRepeatBean> queryAllCheckInRepeat() {
    final String _sql = "SELECT * FROM T_Check_In_Repeat";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfCheckInID = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInID");
        final int _cursorIndexOfStartRepeatDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startRepeatDate");
        final int _cursorIndexOfCheckInCount = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInCount");
        final int _cursorIndexOfCheckInTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "checkInTotal");
        final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
        final List<CheckInRepeatBean> _result = new ArrayList<CheckInRepeatBean>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CheckInRepeatBean _item;
          final String _tmpCheckInID;
          if (_cursor.isNull(_cursorIndexOfCheckInID)) {
            _tmpCheckInID = null;
          } else {
            _tmpCheckInID = _cursor.getString(_cursorIndexOfCheckInID);
          }
          final Date _tmpStartRepeatDate;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfStartRepeatDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfStartRepeatDate);
          }
          _tmpStartRepeatDate = getQsgConverter().fromTimestamp(_tmp);
          _item = new CheckInRepeatBean(_tmpCheckInID,_tmpStartRepeatDate);
          _item.setCheckInCount(_cursor.getInt(_cursorIndexOfCheckInCount));
          _item.setCheckInTotal(_cursor.getInt(_cursorIndexOfCheckInTotal));
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
          }
          _item.setUpdateDate(QsgTimeSecondConverter.INSTANCE.fromTimestamp(_tmp_1));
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
   * Sets one ut value on every check-in whose ID is in checkInIDs and returns the number of rows
   * changed. A null list fails at size() before any SQL runs.
   */
  @Override
  public Integer updateCheckInUTByIDs(final List<String> checkInIDs, final int ut) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE T_Check_In SET ut=");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE checkInID IN (");
    // Appends one placeholder per ID. Example: three IDs build "UPDATE T_Check_In SET ut=? WHERE
    // checkInID IN (?,?,?)", with ut bound at 1 and the IDs at 2, 3 and 4. An empty list adds no
    // placeholders and gives "IN ()", which SQLite accepts and which matches no row.
    final int _inputSize = checkInIDs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text changes with the list length, so no shared statement fits; a new statement is
    // compiled on every call.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, ut);
    _argIndex = 2;
    for (String _item : checkInIDs) {
      // A null entry binds NULL, which IN never matches, so it changes nothing but still uses up a
      // position.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final Integer _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Lists the converter classes this DAO requests from the database. QsgConverter appears because
   * getQsgConverter fetches its instance with getTypeConverter.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.asList(QsgConverter.class);
  }

  // Lazily fetches the converter instance registered with the database.
  private synchronized QsgConverter getQsgConverter() {
    // synchronized makes the null check and the assignment one step, so concurrent first calls
    // from binds and reads store a single instance. Later calls return the cached instance.
    if (__qsgConverter == null) {
      __qsgConverter = __db.getTypeConverter(QsgConverter.class);
    }
    return __qsgConverter;
  }
}
