/*
 * Room data access for classifications. It has three reads over T_Classification and one update
 * that points T_Event rows at a classification. Each method asserts that no suspending transaction
 * is open before it runs. The update sizes its IN list to the given ids and runs in a write
 * transaction. The reads acquire a pooled RoomSQLiteQuery and walk a cursor, then close the cursor
 * and release the query in finally.
 */
package com.syronor.qsg.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syronor.qsg.bean.Classification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads T_Classification and moves T_Event rows to a classification by writing its ID into their
 * classifyID column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassifyActionDao_Impl implements ClassifyActionDao {
  // Supplies compiled statements, queries and transactions to every method.
  private final RoomDatabase __db;

  public ClassifyActionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public int updateClassifyIDForEvents(final List<String> eventIDs, final String classifyID) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of placeholders depends on how many event ids
    // are passed.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE T_Event SET classifyID=");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE eventID IN (");
    // The classification binds at 1 and the ids follow it, one placeholder each.
    final int _inputSize = eventIDs.size();
    // Writes one comma-separated question mark per id, for example "IN (?,?,?)" for three ids.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // The classification binds at index 1 and the event ids from 2 on; for ids [a, b], a binds at
    // 2 and b at 3.
    int _argIndex = 1;
    // A null classifyID binds NULL, so the matched events get a NULL classifyID.
    if (classifyID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, classifyID);
    }
    _argIndex = 2;
    for (String _item : eventIDs) {
      // A null id binds NULL, which never equals any eventID in SQL, so it matches no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The update runs in its own transaction; it commits only if setTransactionSuccessful is
    // reached before endTransaction.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed; ids with no matching event add nothing to the count.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Classification> queryAllClassifyIDList() {
    final String _sql = "SELECT * FROM T_Classification";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The final null argument means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because the query selects all columns; getColumnIndexOrThrow
      // throws if one is absent.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfNeedUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needUpload");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // The row count only sets the list's starting capacity.
      final List<Classification> _result = new ArrayList<Classification>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Classification _item;
        _item = new Classification();
        final String _tmpName;
        // Text columns keep NULL as null instead of reading it as a string.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        final String _tmpID;
        if (_cursor.isNull(_cursorIndexOfID)) {
          _tmpID = null;
        } else {
          _tmpID = _cursor.getString(_cursorIndexOfID);
        }
        _item.setID(_tmpID);
        final int _tmpIdx;
        // idx, state and type are read with getInt without a null check.
        _tmpIdx = _cursor.getInt(_cursorIndexOfIdx);
        _item.setIdx(_tmpIdx);
        final String _tmpUt;
        if (_cursor.isNull(_cursorIndexOfUt)) {
          _tmpUt = null;
        } else {
          _tmpUt = _cursor.getString(_cursorIndexOfUt);
        }
        _item.setUt(_tmpUt);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final boolean _tmpNeedUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedUpload);
        // needUpload is stored as an integer; any nonzero value reads as true.
        _tmpNeedUpload = _tmp != 0;
        _item.setNeedUpload(_tmpNeedUpload);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> queryClassifyIDList() {
    // Only the ID column is selected, so it is read at index 0.
    final String _sql = "SELECT ID FROM T_Classification";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // A NULL ID adds a null entry, so the list length always equals the row count.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the ID when a classification with this ID exists, otherwise null. addOneEvent passes
  // an event's classifyID here and moves the event to "0" when nothing comes back.
  @Override
  public String queryOneClassifyID(final String id) {
    final String _sql = "SELECT ID FROM T_Classification WHERE ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first matching row is read; with no match the result is null.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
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
    // No type converters are needed, since every column maps to a String, int or boolean.
    return Collections.emptyList();
  }
}
