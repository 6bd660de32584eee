/*
 * Sets importantState on a batch of T_Event rows in one UPDATE, building the SQL at call time
 * because the IN list needs one placeholder per event ID. The whole update runs in a single
 * transaction and returns the number of rows changed.
 */
package com.syronor.qsg.db.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImportantActionDao_Impl implements ImportantActionDao {
  private final RoomDatabase __db;

  public ImportantActionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public int updateImportantForEvents(final List<String> listId, final String important) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE T_Event SET importantState=");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE eventID IN (");
    // With 3 IDs the SQL reads 'IN (?,?,?)': important is bound at position 1 and the IDs at
    // positions 2 to 4. A null listId throws here.
    final int _inputSize = listId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on every call rather than shared, since the SQL text changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (important == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, important);
    }
    _argIndex = 2;
    for (String _item : listId) {
      // A null ID binds NULL, which no eventID equals, so that entry updates nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
