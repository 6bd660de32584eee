/*
 * Stores and reads EventSyn records in the SQLite table T_EventSyn through Room, matching rows by
 * their eventID column. Writes go through reusable shared statements (one updates ut, one deletes
 * a row) or through an upsert adapter that tries an insert and falls back to an update. Each write
 * runs inside its own transaction, which commits only if the statement finished. Reads bind their
 * arguments into a pooled query and map each cursor row into an EventSyn field by field, then
 * close the cursor and release the query in a finally block. The commonData field is the only
 * value that passes through QsgConverter, which is fetched lazily from the database and cached.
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

import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.db.converter.QsgConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventSynActionDao_Impl implements EventSynActionDao {
  // Database that every statement, query and transaction in this class runs against; the shared
  // statements and both adapters are bound to it in the constructor.
  private final RoomDatabase __db;

  // Reusable compiled UPDATE of ut; each use pairs acquire with release so the cached statement
  // can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateEventSyn;

  // Reusable compiled DELETE, used only by deleteEventSynByEventID with the same acquire and
  // release pairing.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEventSynByEventID;

  // Combines the insert adapter and the update adapter built below; addEventSyn is its only user
  // in this class.
  private final EntityUpsertionAdapter<EventSyn> __upsertionAdapterOfEventSyn;

  // Cached converter, filled on first use by __qsgConverter(); the rest of the class reaches it
  // only through that method, so the lazy lookup is never skipped.
  private QsgConverter __qsgConverter;

  public EventSynActionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfUpdateEventSyn = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the new ut and placeholder 2 is the eventID; updateEventSyn binds them
        // in that order, which is the reverse of its parameter list.
        final String _query = "UPDATE T_EventSyn SET ut=? WHERE eventID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEventSynByEventID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM T_EventSyn WHERE eventID = ?";
        return _query;
      }
    };
    // The upsert adapter runs the insert first; when the insert fails on a uniqueness conflict it
    // runs the update statement with the same entity instead, and other constraint errors are
    // rethrown.
    this.__upsertionAdapterOfEventSyn = new EntityUpsertionAdapter<EventSyn>(new EntityInsertionAdapter<EventSyn>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 5 used in bind below.
        return "INSERT INTO `T_EventSyn` (`eventID`,`tomatoData`,`commonData`,`notesData`,`ut`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EventSyn entity) {
        if (entity.getEventID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getEventID());
        }
        if (entity.getTomatoData() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTomatoData());
        }
        // commonData is the only field written through the converter; a null string from the
        // converter is written as SQL NULL.
        final String _tmp = __qsgConverter().fromCommonDataToStr(entity.getCommonData());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getNotesData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNotesData());
        }
        // ut is bound with no null check, unlike the string columns above.
        statement.bindLong(5, entity.getUt());
      }
    }, new EntityDeletionOrUpdateAdapter<EventSyn>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The WHERE clause takes eventID again as placeholder 6, so the row that gets replaced is
        // the one whose key matches the entity's own eventID.
        return "UPDATE `T_EventSyn` SET `eventID` = ?,`tomatoData` = ?,`commonData` = ?,`notesData` = ?,`ut` = ? WHERE `eventID` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EventSyn entity) {
        if (entity.getEventID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getEventID());
        }
        if (entity.getTomatoData() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTomatoData());
        }
        final String _tmp = __qsgConverter().fromCommonDataToStr(entity.getCommonData());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        if (entity.getNotesData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNotesData());
        }
        statement.bindLong(5, entity.getUt());
        // Binds the same eventID a second time for the WHERE clause; if it is null, the update
        // matches no row.
        if (entity.getEventID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getEventID());
        }
      }
    });
  }

  @Override
  public int updateEventSyn(final String eventId, final String ut) {
    // Throws if the current thread is inside a suspending (coroutine) transaction that this
    // blocking call cannot join.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEventSyn.acquire();
    int _argIndex = 1;
    // ut arrives here as a String and goes to placeholder 1; a null value writes SQL NULL into ut.
    if (ut == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ut);
    }
    _argIndex = 2;
    if (eventId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, eventId);
    }
    // Running the single statement in a transaction lets a failure roll it back; endTransaction
    // commits only because setTransactionSuccessful ran first.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, which is 0 when no row has this eventID.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The finally block ends the transaction and returns the statement even when execution
      // throws, so neither the transaction nor the shared statement is left open.
      __db.endTransaction();
      __preparedStmtOfUpdateEventSyn.release(_stmt);
    }
  }

  @Override
  public int deleteEventSynByEventID(final String eventId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEventSynByEventID.acquire();
    int _argIndex = 1;
    // A null eventID binds as NULL, and eventID = NULL matches no row in SQL, so such a call
    // deletes nothing and returns 0.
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
      __preparedStmtOfDeleteEventSynByEventID.release(_stmt);
    }
  }

  @Override
  public long addEventSyn(final EventSyn eventSyn) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id when the insert succeeds; when the row already exists and the
      // update path runs, the adapter returns -1 instead of an id.
      final long _result = __upsertionAdapterOfEventSyn.upsertAndReturnId(eventSyn);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public EventSyn queryOneEventSynByEventId(final String eventId) {
    // LIMIT 1 keeps at most one row; if several rows share the eventID, no ORDER BY fixes which
    // one comes back.
    final String _sql = "SELECT * FROM T_EventSyn WHERE eventID = ? LIMIT 1";
    // Acquires a pooled query with room for one argument; release in the finally block returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    __db.assertNotSuspendingTransaction();
    // The trailing arguments ask for no cursor copy and no cancellation signal, so the live cursor
    // is read directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws rather than reading the wrong slot.
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfTomatoData = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoData");
      final int _cursorIndexOfCommonData = CursorUtil.getColumnIndexOrThrow(_cursor, "commonData");
      final int _cursorIndexOfNotesData = CursorUtil.getColumnIndexOrThrow(_cursor, "notesData");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      final EventSyn _result;
      // moveToFirst is false on an empty result, and in that case the method returns null rather
      // than an empty object.
      if (_cursor.moveToFirst()) {
        _result = new EventSyn();
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _result.setEventID(null);
        } else {
          _result.setEventID(_cursor.getString(_cursorIndexOfEventID));
        }
        if (_cursor.isNull(_cursorIndexOfTomatoData)) {
          _result.setTomatoData(null);
        } else {
          _result.setTomatoData(_cursor.getString(_cursorIndexOfTomatoData));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCommonData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCommonData);
        }
        // The converter receives null when the column is NULL, so it has to accept a null string.
        _result.setCommonData(__qsgConverter().fromStrToCommonData(_tmp));
        if (_cursor.isNull(_cursorIndexOfNotesData)) {
          _result.setNotesData(null);
        } else {
          _result.setNotesData(_cursor.getString(_cursorIndexOfNotesData));
        }
        // ut is read with getInt and has no null check.
        _result.setUt(_cursor.getInt(_cursorIndexOfUt));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EventSyn> queryListEventSynByEventId(final String eventId) {
    // Uses the same match as queryOneEventSynByEventId without the limit, so every row with this
    // eventID comes back in no defined order, and the list is empty when none match.
    final String _sql = "SELECT * FROM T_EventSyn WHERE eventID = ?";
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
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfTomatoData = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoData");
      final int _cursorIndexOfCommonData = CursorUtil.getColumnIndexOrThrow(_cursor, "commonData");
      final int _cursorIndexOfNotesData = CursorUtil.getColumnIndexOrThrow(_cursor, "notesData");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      // getCount presizes the list to the number of result rows.
      final List<EventSyn> _result = new ArrayList<EventSyn>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventSyn _item;
        _item = new EventSyn();
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _item.setEventID(null);
        } else {
          _item.setEventID(_cursor.getString(_cursorIndexOfEventID));
        }
        if (_cursor.isNull(_cursorIndexOfTomatoData)) {
          _item.setTomatoData(null);
        } else {
          _item.setTomatoData(_cursor.getString(_cursorIndexOfTomatoData));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCommonData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCommonData);
        }
        _item.setCommonData(__qsgConverter().fromStrToCommonData(_tmp));
        if (_cursor.isNull(_cursorIndexOfNotesData)) {
          _item.setNotesData(null);
        } else {
          _item.setNotesData(_cursor.getString(_cursorIndexOfNotesData));
        }
        _item.setUt(_cursor.getInt(_cursorIndexOfUt));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EventSyn> queryEventSynListByEventIds(final List<String> eventIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM T_EventSyn WHERE eventID IN (");
    // eventIds must not be null, because size() is called on it before anything else.
    final int _inputSize = eventIds.size();
    // One '?' is appended per element. For example, ids [a, b, c] give IN (?,?,?), and the loop
    // below binds them at indexes 1, 2 and 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A duplicated id binds twice, but IN still returns each matching row only once.
    for (String _item : eventIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfTomatoData = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoData");
      final int _cursorIndexOfCommonData = CursorUtil.getColumnIndexOrThrow(_cursor, "commonData");
      final int _cursorIndexOfNotesData = CursorUtil.getColumnIndexOrThrow(_cursor, "notesData");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      final List<EventSyn> _result = new ArrayList<EventSyn>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventSyn _item_1;
        _item_1 = new EventSyn();
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _item_1.setEventID(null);
        } else {
          _item_1.setEventID(_cursor.getString(_cursorIndexOfEventID));
        }
        if (_cursor.isNull(_cursorIndexOfTomatoData)) {
          _item_1.setTomatoData(null);
        } else {
          _item_1.setTomatoData(_cursor.getString(_cursorIndexOfTomatoData));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCommonData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCommonData);
        }
        _item_1.setCommonData(__qsgConverter().fromStrToCommonData(_tmp));
        if (_cursor.isNull(_cursorIndexOfNotesData)) {
          _item_1.setNotesData(null);
        } else {
          _item_1.setNotesData(_cursor.getString(_cursorIndexOfNotesData));
        }
        _item_1.setUt(_cursor.getInt(_cursorIndexOfUt));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EventSyn> queryEventSynListWithTomatoOrNote() {
    // A NULL column makes != '' evaluate to NULL rather than true, so a row is kept only when
    // tomatoData or notesData is non-NULL and non-empty. For example, tomatoData NULL with
    // notesData 'x' is kept, while tomatoData '' with notesData NULL is dropped.
    final String _sql = "SELECT * FROM T_EventSyn WHERE (tomatoData != '' or notesData != '') ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfTomatoData = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoData");
      final int _cursorIndexOfCommonData = CursorUtil.getColumnIndexOrThrow(_cursor, "commonData");
      final int _cursorIndexOfNotesData = CursorUtil.getColumnIndexOrThrow(_cursor, "notesData");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      final List<EventSyn> _result = new ArrayList<EventSyn>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventSyn _item;
        _item = new EventSyn();
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _item.setEventID(null);
        } else {
          _item.setEventID(_cursor.getString(_cursorIndexOfEventID));
        }
        if (_cursor.isNull(_cursorIndexOfTomatoData)) {
          _item.setTomatoData(null);
        } else {
          _item.setTomatoData(_cursor.getString(_cursorIndexOfTomatoData));
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCommonData)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCommonData);
        }
        _item.setCommonData(__qsgConverter().fromStrToCommonData(_tmp));
        if (_cursor.isNull(_cursorIndexOfNotesData)) {
          _item.setNotesData(null);
        } else {
          _item.setNotesData(_cursor.getString(_cursorIndexOfNotesData));
        }
        _item.setUt(_cursor.getInt(_cursorIndexOfUt));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Map<String, EventSyn> queryEventSynMapWithTomatoOrNote() {
    // Uses the same filter as queryEventSynListWithTomatoOrNote, but the results are keyed by
    // eventID.
    final String _sql = "SELECT * FROM T_EventSyn WHERE (tomatoData != '' or notesData != '') ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      // Both variables resolve the same eventID column: one supplies the map key and the other
      // fills the value's eventID.
      final int _cursorIndexOfEventID_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfTomatoData = CursorUtil.getColumnIndexOrThrow(_cursor, "tomatoData");
      final int _cursorIndexOfCommonData = CursorUtil.getColumnIndexOrThrow(_cursor, "commonData");
      final int _cursorIndexOfNotesData = CursorUtil.getColumnIndexOrThrow(_cursor, "notesData");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      // LinkedHashMap keeps the keys in the order their first rows appear in the cursor.
      final Map<String, EventSyn> _result = new LinkedHashMap<String, EventSyn>();
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfEventID);
        }
        // Only a row where every column is NULL maps its key to null instead of to an object.
        if (_cursor.isNull(_cursorIndexOfEventID_1) && _cursor.isNull(_cursorIndexOfTomatoData) && _cursor.isNull(_cursorIndexOfCommonData) && _cursor.isNull(_cursorIndexOfNotesData) && _cursor.isNull(_cursorIndexOfUt)) {
          _result.put(_tmpKey, null);
        } else {
          final EventSyn _value;
          _value = new EventSyn();
          if (_cursor.isNull(_cursorIndexOfEventID_1)) {
            _value.setEventID(null);
          } else {
            _value.setEventID(_cursor.getString(_cursorIndexOfEventID_1));
          }
          if (_cursor.isNull(_cursorIndexOfTomatoData)) {
            _value.setTomatoData(null);
          } else {
            _value.setTomatoData(_cursor.getString(_cursorIndexOfTomatoData));
          }
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfCommonData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfCommonData);
          }
          _value.setCommonData(__qsgConverter().fromStrToCommonData(_tmp));
          if (_cursor.isNull(_cursorIndexOfNotesData)) {
            _value.setNotesData(null);
          } else {
            _value.setNotesData(_cursor.getString(_cursorIndexOfNotesData));
          }
          _value.setUt(_cursor.getInt(_cursorIndexOfUt));
          // If two rows share an eventID, the first one read stays and later ones are skipped.
          if (!_result.containsKey(_tmpKey)) {
            _result.put(_tmpKey, _value);
          }
        }
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Map<String, Integer> queryEventSynUtListByEventIds(final List<String> eventIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only eventID and ut are selected, so each eventID maps straight to its ut without building
    // EventSyn objects.
    _stringBuilder.append("SELECT eventID,ut  FROM T_EventSyn WHERE eventID IN (");
    final int _inputSize = eventIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : eventIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventID = CursorUtil.getColumnIndexOrThrow(_cursor, "eventID");
      final int _cursorIndexOfUt = CursorUtil.getColumnIndexOrThrow(_cursor, "ut");
      final Map<String, Integer> _result = new LinkedHashMap<String, Integer>();
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfEventID)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfEventID);
        }
        // A NULL ut stores null for the key directly, while a non-null ut is stored only if the
        // key is not already present.
        if (_cursor.isNull(_cursorIndexOfUt)) {
          _result.put(_tmpKey, null);
        } else {
          final Integer _value;
          if (_cursor.isNull(_cursorIndexOfUt)) {
            _value = null;
          } else {
            _value = _cursor.getInt(_cursorIndexOfUt);
          }
          // For a repeated eventID, the first non-null ut read is the one kept.
          if (!_result.containsKey(_tmpKey)) {
            _result.put(_tmpKey, _value);
          }
        }
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Names the converter class the database has to provide for this DAO; __qsgConverter() fetches
  // it from the database by this same class.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.asList(QsgConverter.class);
  }

  // Synchronized so that concurrent first calls do not race to fetch and store the converter; once
  // the field is set, each later call returns the cached instance.
  private synchronized QsgConverter __qsgConverter() {
    if (__qsgConverter == null) {
      __qsgConverter = __db.getTypeConverter(QsgConverter.class);
    }
    return __qsgConverter;
  }
}
