/*
 * Works on table T_Tags: it updates the ut value of one tag by ID and lists all tag IDs. The
 * update reuses a shared compiled statement that is released after each call. The list query uses
 * a pooled query object, read inside a transaction and released in a finally block.
 */
package com.syronor.qsg.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TagActionDao_Impl implements TagActionDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTagUtByEventID;

  public TagActionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Compiled once and shared between calls. updateTagUtByEventID acquires it and releases it in
    // its finally block.
    this.__preparedStmtOfUpdateTagUtByEventID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE T_Tags SET ut=? WHERE ID=?";
        return _query;
      }
    };
  }

  @Override
  public int updateTagUtByEventID(final String tagID, final String utValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTagUtByEventID.acquire();
    int _argIndex = 1;
    // Values are bound in SQL order, not in argument order: utValue fills position 1 (SET ut) and
    // tagID fills position 2 (WHERE ID).
    if (utValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, utValue);
    }
    _argIndex = 2;
    if (tagID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tagID);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, which is 0 when no tag has that ID.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the next call can reuse the
      // compiled statement.
      __preparedStmtOfUpdateTagUtByEventID.release(_stmt);
    }
  }

  @Override
  public List<String> queryTagIDList() {
    // Sorted by idx ascending, with ties broken by ID descending. Only the ID column is read, at
    // position 0.
    final String _sql = "SELECT ID from T_Tags ORDER BY idx, ID DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final String _item;
          // A NULL ID is kept as a null entry, so the list can hold nulls.
          if (_cursor.isNull(0)) {
            _item = null;
          } else {
            _item = _cursor.getString(0);
          }
          _result.add(_item);
        }
        // Marked successful only after every row has been copied. An exception ends the
        // transaction without this mark.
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
