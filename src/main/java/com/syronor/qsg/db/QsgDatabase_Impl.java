/*
 * Supplies the concrete Room database behind QsgDatabase: it creates, drops, checks and empties
 * fifteen SQLite tables and hands out one shared instance of each of eleven DAO implementations.
 * createOpenHelper wires a RoomOpenHelper delegate whose callbacks Room drives: createAllTables
 * then onCreate for a new file, onPreMigrate before migrations and onValidateSchema after them on
 * an upgrade, and onOpen once the database is usable. The same fifteen table names appear in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so a table change has to be made in all five, with the version and identity hash kept in step.
 * Each DAO getter builds its instance on first use under a lock on this object.
 */
package com.syronor.qsg.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.syronor.qsg.db.dao.CheckInDao;
import com.syronor.qsg.db.dao.CheckInDao_Impl;
import com.syronor.qsg.db.dao.ClassifyActionDao;
import com.syronor.qsg.db.dao.ClassifyActionDao_Impl;
import com.syronor.qsg.db.dao.EventBasicActionDao;
import com.syronor.qsg.db.dao.EventBasicActionDao_Impl;
import com.syronor.qsg.db.dao.EventRepeatActionDao;
import com.syronor.qsg.db.dao.EventRepeatActionDao_Impl;
import com.syronor.qsg.db.dao.EventRepeatExtensionActionDao;
import com.syronor.qsg.db.dao.EventRepeatExtensionActionDao_Impl;
import com.syronor.qsg.db.dao.EventSynActionDao;
import com.syronor.qsg.db.dao.EventSynActionDao_Impl;
import com.syronor.qsg.db.dao.EventTipActionDao;
import com.syronor.qsg.db.dao.EventTipActionDao_Impl;
import com.syronor.qsg.db.dao.EventTomatoActionDao;
import com.syronor.qsg.db.dao.EventTomatoActionDao_Impl;
import com.syronor.qsg.db.dao.ImportantActionDao;
import com.syronor.qsg.db.dao.ImportantActionDao_Impl;
import com.syronor.qsg.db.dao.TagActionDao;
import com.syronor.qsg.db.dao.TagActionDao_Impl;
import com.syronor.qsg.db.dao.TomatoTotalActionDao;
import com.syronor.qsg.db.dao.TomatoTotalActionDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the abstract hooks of QsgDatabase. Apart from the open helper it returns, its only
 * mutable state is the eleven volatile DAO fields below, each filled at most once by its getter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QsgDatabase_Impl extends QsgDatabase {
  // Null until getClassifyActionDao first runs. It is volatile so that a thread reading it outside
  // the lock sees a fully built DAO, not a half-published reference.
  private volatile ClassifyActionDao _classifyActionDao;

  // Filled once by getEventBasicActionDao. The unlocked read in that getter depends on this field
  // being volatile.
  private volatile EventBasicActionDao _eventBasicActionDao;

  // Filled once by getEventSynActionDao and then returned to every caller.
  private volatile EventSynActionDao _eventSynActionDao;

  // Filled once by getEventTipActionDao and then returned to every caller.
  private volatile EventTipActionDao _eventTipActionDao;

  // Filled once by getEventRepeatActionDao and then returned to every caller.
  private volatile EventRepeatActionDao _eventRepeatActionDao;

  // Filled once by getEventRepeatExtensionActionDao and then returned to every caller.
  private volatile EventRepeatExtensionActionDao _eventRepeatExtensionActionDao;

  // Filled once by getTagActionDao and then returned to every caller.
  private volatile TagActionDao _tagActionDao;

  // Filled once by getEventTomatoActionDao and then returned to every caller.
  private volatile EventTomatoActionDao _eventTomatoActionDao;

  // Filled once by getTomatoTotalActionDao and then returned to every caller.
  private volatile TomatoTotalActionDao _tomatoTotalActionDao;

  // Filled once by getCheckInDao and then returned to every caller.
  private volatile CheckInDao _checkInDao;

  // Filled once by getImportantActionDao and then returned to every caller.
  private volatile ImportantActionDao _importantActionDao;

  // Builds the helper that opens the SQLite file. The anonymous delegate holds every schema step.
  // RoomOpenHelper wraps it together with the migrations from the configuration, and the result
  // becomes the callback of a helper made by the configured factory. The file itself is opened
  // later, when a readable or writable database is first requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 13 is the schema version reported to SQLite. An older file triggers the migration path, so
    // raising it needs matching migrations, or a destructive fallback that calls dropAllTables.
    // The two strings after the delegate are the identity hashes RoomOpenHelper checks against
    // room_master_table. The first one must equal the value inserted at the end of
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      // Runs only when the file has no schema yet, or after dropAllTables during a destructive
      // migration. IF NOT EXISTS lets a table or index that is already present be skipped rather
      // than throw.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is an INTEGER PRIMARY KEY, so SQLite treats it as the rowid. The matching check in
        // onValidateSchema expects it as not null at key position 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_AppWidget` (`id` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`id`))");
        // Keyed by the text type, so each type value can have at most one style row. bgAlpha is
        // NOT NULL with no default, so an insert must supply it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_AppWidgetStyle` (`type` TEXT NOT NULL, `background` TEXT, `textColor` TEXT, `bgAlpha` INTEGER NOT NULL, PRIMARY KEY(`type`))");
        // The text ID key defaults to '-1'. An insert that omits ID therefore stores '-1', and a
        // second such insert collides on the primary key. needUpload and type have no default and
        // must be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_Classification` (`name` TEXT, `color` TEXT, `ID` TEXT NOT NULL DEFAULT '-1', `idx` INTEGER NOT NULL DEFAULT 0, `ut` TEXT, `state` INTEGER NOT NULL DEFAULT 0, `needUpload` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // The widest table, with 30 columns keyed by the text eventID. Several counters and flags
        // default to 0 and importantState defaults to -1. Every column's type, nullability and
        // default here must match the 30 entries built for T_Event in onValidateSchema, or opening
        // fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_Event` (`title` TEXT, `startDate` TEXT, `endDate` TEXT, `isAllDay` INTEGER, `repeatEvent` TEXT, `remindEvent` TEXT, `classifyEvent` TEXT, `showOnList` INTEGER, `finishWork` INTEGER NOT NULL DEFAULT 0, `isPeriod` INTEGER, `classifyID` TEXT, `eventID` TEXT NOT NULL, `isOffDay` INTEGER, `importantState` INTEGER NOT NULL DEFAULT -1, `tomatoSecond` INTEGER NOT NULL DEFAULT 0, `tomatoTotalSeconds` INTEGER NOT NULL DEFAULT 0, `tomatoTotalTimes` INTEGER NOT NULL DEFAULT 0, `ut` INTEGER NOT NULL DEFAULT 0, `state` INTEGER NOT NULL DEFAULT 0, `showOnCalendar` INTEGER, `subtask` TEXT, `tags` TEXT, `type` INTEGER NOT NULL DEFAULT 0, `needUpload` INTEGER NOT NULL, `finishTs` INTEGER NOT NULL DEFAULT 0, `pMaxValue` INTEGER NOT NULL DEFAULT 0, `pCurValue` INTEGER NOT NULL DEFAULT 0, `pUnit` TEXT, `bgColor` TEXT, `icon` TEXT, PRIMARY KEY(`eventID`))");
        // A non-unique composite index whose leading column is eventID. It can serve lookups that
        // filter on eventID alone or on eventID plus the following columns in this order.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `T_Event_INDEX` ON `T_Event` (`eventID`, `startDate`, `endDate`, `importantState`, `classifyID`, `tags`, `type`)");
        // Holds the first 24 column names of T_Event, but without defaults and with only eventID
        // NOT NULL. onValidateSchema accordingly marks the other 23 as nullable with no default.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_EventDelete` (`title` TEXT, `startDate` TEXT, `endDate` TEXT, `isAllDay` INTEGER, `repeatEvent` TEXT, `remindEvent` TEXT, `classifyEvent` TEXT, `showOnList` INTEGER, `finishWork` INTEGER, `isPeriod` INTEGER, `classifyID` TEXT, `eventID` TEXT NOT NULL, `isOffDay` INTEGER, `importantState` INTEGER, `tomatoSecond` INTEGER, `tomatoTotalSeconds` INTEGER, `tomatoTotalTimes` INTEGER, `ut` INTEGER, `state` INTEGER, `showOnCalendar` INTEGER, `subtask` TEXT, `tags` TEXT, `type` INTEGER, `needUpload` INTEGER, PRIMARY KEY(`eventID`))");
        // The ID is AUTOINCREMENT while also declaring DEFAULT 0. The validation entry records "0"
        // as its default, so that clause must stay in step with it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_EventRemindTime` (`name` TEXT, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `time` TEXT, `value` TEXT)");
        // eventID is NOT NULL but is neither unique nor the key, so the schema allows several
        // repeat rows per event. The AUTOINCREMENT ID keeps each row distinct.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_EventRepeat` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `name` TEXT, `repeatDistance` INTEGER NOT NULL DEFAULT 1, `distanceSelected` INTEGER NOT NULL, `finishTime` TEXT, `type` INTEGER NOT NULL DEFAULT -1, `isCustom` INTEGER NOT NULL, `skipHolidays` INTEGER NOT NULL, `eventID` TEXT NOT NULL, `fixedArr` TEXT)");
        // A non-unique index on eventID, which supports lookups by event in a table where eventID
        // is not the key.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `T_EventRepeat_INDEX` ON `T_EventRepeat` (`eventID`)");
        // One sync row per eventID, since it is the primary key. ut defaults to 0, and the three
        // data columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_EventSyn` (`eventID` TEXT NOT NULL, `tomatoData` TEXT, `commonData` TEXT, `notesData` TEXT, `ut` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`eventID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `T_EventSyn_INDEX` ON `T_EventSyn` (`eventID`)");
        // Unlike most key columns here, this ID has no NOT NULL. An insert with a null ID still
        // gets a new rowid from SQLite, and the validation entry expects notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_EventTip` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `eventID` TEXT NOT NULL, `eventStartDate` INTEGER NOT NULL DEFAULT 0, `tipCreateDate` INTEGER NOT NULL DEFAULT 0, `tipText` TEXT)");
        // The key column is named GeoloTomatoID, and eventID defaults to the text '0' rather than
        // null. The o, r and f columns are NOT NULL and default to 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_EventTomato` (`GeoloTomatoID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `eventID` TEXT DEFAULT '0', `startTime` TEXT, `TimeInterval` TEXT, `o` INTEGER NOT NULL DEFAULT 0, `r` INTEGER NOT NULL DEFAULT 0, `f` INTEGER NOT NULL DEFAULT 0)");
        // A composite index on (eventID, TimeInterval), both ascending, matching the
        // T_EventTomato_INDEX entry in onValidateSchema.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `T_EventTomato_INDEX` ON `T_EventTomato` (`eventID`, `TimeInterval`)");
        // Same column shape as T_Classification minus its type column. It has the same '-1'
        // default on the text ID, with the same collision risk when ID is omitted twice.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_Tags` (`name` TEXT, `color` TEXT, `ID` TEXT NOT NULL DEFAULT '-1', `idx` INTEGER NOT NULL DEFAULT 0, `ut` TEXT, `state` INTEGER NOT NULL DEFAULT 0, `needUpload` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        // The ID is a nullable AUTOINCREMENT key, as in T_EventTip. eventID must be given, while
        // tomatoSecond and tomatoTimes fall back to 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_TomatoTotal` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT, `eventID` TEXT NOT NULL, `tomatoSecond` INTEGER NOT NULL DEFAULT 0, `tomatoTimes` INTEGER NOT NULL DEFAULT 0, `remark` TEXT, `startTime` TEXT)");
        // The key is the pair (eventID, repeatStartTime), so one event holds one row per repeat
        // start. For example, ('e1', 100) and ('e1', 200) can coexist, but a second ('e1', 100)
        // conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_EventRepeatExtension` (`eventID` TEXT NOT NULL DEFAULT '0', `repeatStartTime` INTEGER NOT NULL DEFAULT 0, `deleteStartTime` INTEGER, `finishWorkTime` INTEGER, `giveUpWorkTime` INTEGER, `postponeTime` INTEGER, PRIMARY KEY(`eventID`, `repeatStartTime`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `T_EventRepeatExtension_INDEX` ON `T_EventRepeatExtension` (`eventID`, `repeatStartTime`)");
        // Seven columns are NOT NULL with no default (checkInID, title, remindEvent, icon, ring,
        // repeatType, encourage), so an insert missing any of them fails. random defaults to 0 and
        // unitFre to 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_Check_In` (`checkInID` TEXT NOT NULL, `title` TEXT NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `stopDate` INTEGER, `remindEvent` TEXT NOT NULL, `ut` INTEGER NOT NULL DEFAULT 0, `icon` TEXT NOT NULL, `ring` TEXT NOT NULL, `repeatType` INTEGER NOT NULL, `fixedArr` TEXT, `random` INTEGER NOT NULL DEFAULT 0, `unitFre` INTEGER NOT NULL DEFAULT 1, `encourage` TEXT NOT NULL, PRIMARY KEY(`checkInID`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `T_Check_In_INDEX` ON `T_Check_In` (`checkInID`)");
        // The composite key is (checkInID, startRepeatDate), and startRepeatDate is TEXT
        // defaulting to '0'. checkInCount and checkInTotal have no default and must be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `T_Check_In_Repeat` (`checkInID` TEXT NOT NULL, `startRepeatDate` TEXT NOT NULL DEFAULT '0', `checkInCount` INTEGER NOT NULL, `checkInTotal` INTEGER NOT NULL, `updateDate` INTEGER, PRIMARY KEY(`checkInID`, `startRepeatDate`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `T_Check_In_Repeat_INDEX` ON `T_Check_In_Repeat` (`checkInID`, `startRepeatDate`)");
        // room_master_table stores the schema identity hash that RoomOpenHelper reads when the
        // file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed row id 42 keeps a single identity row, so rerunning
        // this step overwrites the hash instead of adding rows. The hash must match the first
        // string passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '05fc22520b3d3389a01b16cebd411457')");
      }

      // Used for destructive migration. It drops the fifteen data tables, and their indexes with
      // them, while room_master_table stays. Room then rebuilds the schema through
      // createAllTables. Builder callbacks are told via onDestructiveMigration only after every
      // drop has run.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `T_AppWidget`");
        _db.execSQL("DROP TABLE IF EXISTS `T_AppWidgetStyle`");
        _db.execSQL("DROP TABLE IF EXISTS `T_Classification`");
        _db.execSQL("DROP TABLE IF EXISTS `T_Event`");
        _db.execSQL("DROP TABLE IF EXISTS `T_EventDelete`");
        _db.execSQL("DROP TABLE IF EXISTS `T_EventRemindTime`");
        _db.execSQL("DROP TABLE IF EXISTS `T_EventRepeat`");
        _db.execSQL("DROP TABLE IF EXISTS `T_EventSyn`");
        _db.execSQL("DROP TABLE IF EXISTS `T_EventTip`");
        _db.execSQL("DROP TABLE IF EXISTS `T_EventTomato`");
        _db.execSQL("DROP TABLE IF EXISTS `T_Tags`");
        _db.execSQL("DROP TABLE IF EXISTS `T_TomatoTotal`");
        _db.execSQL("DROP TABLE IF EXISTS `T_EventRepeatExtension`");
        _db.execSQL("DROP TABLE IF EXISTS `T_Check_In`");
        _db.execSQL("DROP TABLE IF EXISTS `T_Check_In_Repeat`");
        // mCallbacks is left null when the builder was given no callbacks, so the loop is guarded.
        if (mCallbacks != null) {
          // The size is read once before the loop, and the list is walked by index in insertion
          // order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a new file. It only forwards the new database to each
      // builder callback, in order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The order matters. mDatabase is set first so that code reached from the tracker setup or
      // from a callback uses this open database. internalInitInvalidationTracker then prepares
      // change tracking for the fifteen tables before any builder callback's onOpen runs.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before the migrations. It removes any FTS content-sync triggers so the migration
      // steps do not trip over them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is needed after a migration here. Room still runs onValidateSchema after the
      // migrations, whatever this method does.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each of the fifteen tables in turn: it builds the expected TableInfo, reads the
      // actual one from the file with TableInfo.read, and compares the two. The first mismatch
      // returns an invalid result with both descriptions, which Room reports as a failed
      // migration. Only when every table matches is the result valid.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, notNull, primary-key position, default expression
        // and origin. For id here that is INTEGER, not null, key position 1 and no default.
        // Position 0, as on type, means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsTAppWidget = new HashMap<String, TableInfo.Column>(2);
        _columnsTAppWidget.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAppWidget.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set means no foreign keys are expected, so a foreign key present in the file
        // would count as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTAppWidget = new HashSet<TableInfo.ForeignKey>(0);
        // No indexes are expected on T_AppWidget.
        final HashSet<TableInfo.Index> _indicesTAppWidget = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTAppWidget = new TableInfo("T_AppWidget", _columnsTAppWidget, _foreignKeysTAppWidget, _indicesTAppWidget);
        // Reads what the file actually holds for the table, which is then compared with the
        // expectation built above.
        final TableInfo _existingTAppWidget = TableInfo.read(_db, "T_AppWidget");
        // TableInfo.equals compares the table name, columns, foreign keys and indices. A single
        // differing default string, such as "0" versus null, is enough to fail.
        if (!_infoTAppWidget.equals(_existingTAppWidget)) {
          // The message names the table, the entity class in parentheses, and the expected and
          // found schemas, so a failure shows exactly which column differs.
          return new RoomOpenHelper.ValidationResult(false, "T_AppWidget(com.syronor.qsg.bean.AppWidget).\n"
                  + " Expected:\n" + _infoTAppWidget + "\n"
                  + " Found:\n" + _existingTAppWidget);
        }
        // The single key is the text type column at position 1. bgAlpha is expected as a non-null
        // INTEGER with no default, mirroring its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTAppWidgetStyle = new HashMap<String, TableInfo.Column>(4);
        _columnsTAppWidgetStyle.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAppWidgetStyle.put("background", new TableInfo.Column("background", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAppWidgetStyle.put("textColor", new TableInfo.Column("textColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAppWidgetStyle.put("bgAlpha", new TableInfo.Column("bgAlpha", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTAppWidgetStyle = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTAppWidgetStyle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTAppWidgetStyle = new TableInfo("T_AppWidgetStyle", _columnsTAppWidgetStyle, _foreignKeysTAppWidgetStyle, _indicesTAppWidgetStyle);
        final TableInfo _existingTAppWidgetStyle = TableInfo.read(_db, "T_AppWidgetStyle");
        if (!_infoTAppWidgetStyle.equals(_existingTAppWidgetStyle)) {
          return new RoomOpenHelper.ValidationResult(false, "T_AppWidgetStyle(com.syronor.qsg.bean.AppWidgetStyle).\n"
                  + " Expected:\n" + _infoTAppWidgetStyle + "\n"
                  + " Found:\n" + _existingTAppWidgetStyle);
        }
        // The capacity of 8 matches the eight columns of T_Classification.
        final HashMap<String, TableInfo.Column> _columnsTClassification = new HashMap<String, TableInfo.Column>(8);
        _columnsTClassification.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTClassification.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is stored as the SQL literal '-1' with its quotes, matching DEFAULT '-1' in
        // createAllTables. Writing -1 without quotes here would no longer equal what
        // TableInfo.read returns.
        _columnsTClassification.put("ID", new TableInfo.Column("ID", "TEXT", true, 1, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsTClassification.put("idx", new TableInfo.Column("idx", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTClassification.put("ut", new TableInfo.Column("ut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTClassification.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTClassification.put("needUpload", new TableInfo.Column("needUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTClassification.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTClassification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTClassification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTClassification = new TableInfo("T_Classification", _columnsTClassification, _foreignKeysTClassification, _indicesTClassification);
        final TableInfo _existingTClassification = TableInfo.read(_db, "T_Classification");
        if (!_infoTClassification.equals(_existingTClassification)) {
          return new RoomOpenHelper.ValidationResult(false, "T_Classification(com.syronor.qsg.bean.Classification).\n"
                  + " Expected:\n" + _infoTClassification + "\n"
                  + " Found:\n" + _existingTClassification);
        }
        // The capacity of 30 matches T_Event's column count. Every entry below mirrors one column
        // of its CREATE statement in name, type, nullability, key position and default.
        final HashMap<String, TableInfo.Column> _columnsTEvent = new HashMap<String, TableInfo.Column>(30);
        _columnsTEvent.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("isAllDay", new TableInfo.Column("isAllDay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("repeatEvent", new TableInfo.Column("repeatEvent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("remindEvent", new TableInfo.Column("remindEvent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("classifyEvent", new TableInfo.Column("classifyEvent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("showOnList", new TableInfo.Column("showOnList", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // finishWork is not null with default "0", matching NOT NULL DEFAULT 0. In T_EventDelete
        // the same column is nullable with no default.
        _columnsTEvent.put("finishWork", new TableInfo.Column("finishWork", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("isPeriod", new TableInfo.Column("isPeriod", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("classifyID", new TableInfo.Column("classifyID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // eventID is the only key column, at position 1, and has no default.
        _columnsTEvent.put("eventID", new TableInfo.Column("eventID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("isOffDay", new TableInfo.Column("isOffDay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is the unquoted "-1" because importantState is INTEGER. Text defaults such
        // as '-1' on T_Classification.ID keep their quotes.
        _columnsTEvent.put("importantState", new TableInfo.Column("importantState", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("tomatoSecond", new TableInfo.Column("tomatoSecond", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("tomatoTotalSeconds", new TableInfo.Column("tomatoTotalSeconds", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("tomatoTotalTimes", new TableInfo.Column("tomatoTotalTimes", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("ut", new TableInfo.Column("ut", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("showOnCalendar", new TableInfo.Column("showOnCalendar", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("subtask", new TableInfo.Column("subtask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // needUpload is not null yet has no default, matching the CREATE statement, so a row
        // cannot be inserted without it.
        _columnsTEvent.put("needUpload", new TableInfo.Column("needUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("finishTs", new TableInfo.Column("finishTs", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("pMaxValue", new TableInfo.Column("pMaxValue", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("pCurValue", new TableInfo.Column("pCurValue", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("pUnit", new TableInfo.Column("pUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEvent.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTEvent = new HashSet<TableInfo.ForeignKey>(0);
        // One index is expected on T_Event.
        final HashSet<TableInfo.Index> _indicesTEvent = new HashSet<TableInfo.Index>(1);
        // The index entry gives its name, non-unique, the seven columns in creation order and one
        // ASC per column. The column order must match T_Event_INDEX exactly, since it is part of
        // the comparison.
        _indicesTEvent.add(new TableInfo.Index("T_Event_INDEX", false, Arrays.asList("eventID", "startDate", "endDate", "importantState", "classifyID", "tags", "type"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoTEvent = new TableInfo("T_Event", _columnsTEvent, _foreignKeysTEvent, _indicesTEvent);
        final TableInfo _existingTEvent = TableInfo.read(_db, "T_Event");
        if (!_infoTEvent.equals(_existingTEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "T_Event(com.syronor.qsg.bean.Event).\n"
                  + " Expected:\n" + _infoTEvent + "\n"
                  + " Found:\n" + _existingTEvent);
        }
        // 24 columns, all nullable except eventID, which is the key at position 1. None has a
        // default, unlike the matching T_Event columns.
        final HashMap<String, TableInfo.Column> _columnsTEventDelete = new HashMap<String, TableInfo.Column>(24);
        _columnsTEventDelete.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("isAllDay", new TableInfo.Column("isAllDay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("repeatEvent", new TableInfo.Column("repeatEvent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("remindEvent", new TableInfo.Column("remindEvent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("classifyEvent", new TableInfo.Column("classifyEvent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("showOnList", new TableInfo.Column("showOnList", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("finishWork", new TableInfo.Column("finishWork", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("isPeriod", new TableInfo.Column("isPeriod", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("classifyID", new TableInfo.Column("classifyID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("eventID", new TableInfo.Column("eventID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("isOffDay", new TableInfo.Column("isOffDay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("importantState", new TableInfo.Column("importantState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("tomatoSecond", new TableInfo.Column("tomatoSecond", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("tomatoTotalSeconds", new TableInfo.Column("tomatoTotalSeconds", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("tomatoTotalTimes", new TableInfo.Column("tomatoTotalTimes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("ut", new TableInfo.Column("ut", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("showOnCalendar", new TableInfo.Column("showOnCalendar", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("subtask", new TableInfo.Column("subtask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventDelete.put("needUpload", new TableInfo.Column("needUpload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTEventDelete = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTEventDelete = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTEventDelete = new TableInfo("T_EventDelete", _columnsTEventDelete, _foreignKeysTEventDelete, _indicesTEventDelete);
        final TableInfo _existingTEventDelete = TableInfo.read(_db, "T_EventDelete");
        if (!_infoTEventDelete.equals(_existingTEventDelete)) {
          return new RoomOpenHelper.ValidationResult(false, "T_EventDelete(com.syronor.qsg.bean.EventDelete).\n"
                  + " Expected:\n" + _infoTEventDelete + "\n"
                  + " Found:\n" + _existingTEventDelete);
        }
        // Four columns, with ID as the only key column.
        final HashMap<String, TableInfo.Column> _columnsTEventRemindTime = new HashMap<String, TableInfo.Column>(4);
        _columnsTEventRemindTime.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // ID is not null, key position 1, default "0", matching INTEGER PRIMARY KEY AUTOINCREMENT
        // NOT NULL DEFAULT 0.
        _columnsTEventRemindTime.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRemindTime.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRemindTime.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTEventRemindTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTEventRemindTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTEventRemindTime = new TableInfo("T_EventRemindTime", _columnsTEventRemindTime, _foreignKeysTEventRemindTime, _indicesTEventRemindTime);
        final TableInfo _existingTEventRemindTime = TableInfo.read(_db, "T_EventRemindTime");
        if (!_infoTEventRemindTime.equals(_existingTEventRemindTime)) {
          return new RoomOpenHelper.ValidationResult(false, "T_EventRemindTime(com.syronor.qsg.bean.EventRemindTime).\n"
                  + " Expected:\n" + _infoTEventRemindTime + "\n"
                  + " Found:\n" + _existingTEventRemindTime);
        }
        // Ten columns. ID is the key, and eventID is a plain not-null column backed by a separate
        // index.
        final HashMap<String, TableInfo.Column> _columnsTEventRepeat = new HashMap<String, TableInfo.Column>(10);
        _columnsTEventRepeat.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRepeat.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // repeatDistance defaults to "1", not "0" like most counters here. type, two lines below,
        // defaults to "-1".
        _columnsTEventRepeat.put("repeatDistance", new TableInfo.Column("repeatDistance", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRepeat.put("distanceSelected", new TableInfo.Column("distanceSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRepeat.put("finishTime", new TableInfo.Column("finishTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRepeat.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRepeat.put("isCustom", new TableInfo.Column("isCustom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRepeat.put("skipHolidays", new TableInfo.Column("skipHolidays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // eventID is not null but at key position 0, so it is not part of the primary key.
        _columnsTEventRepeat.put("eventID", new TableInfo.Column("eventID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRepeat.put("fixedArr", new TableInfo.Column("fixedArr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTEventRepeat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTEventRepeat = new HashSet<TableInfo.Index>(1);
        // T_EventRepeat_INDEX is expected as a non-unique ascending index on eventID alone.
        _indicesTEventRepeat.add(new TableInfo.Index("T_EventRepeat_INDEX", false, Arrays.asList("eventID"), Arrays.asList("ASC")));
        final TableInfo _infoTEventRepeat = new TableInfo("T_EventRepeat", _columnsTEventRepeat, _foreignKeysTEventRepeat, _indicesTEventRepeat);
        final TableInfo _existingTEventRepeat = TableInfo.read(_db, "T_EventRepeat");
        if (!_infoTEventRepeat.equals(_existingTEventRepeat)) {
          return new RoomOpenHelper.ValidationResult(false, "T_EventRepeat(com.syronor.qsg.bean.EventRepeat).\n"
                  + " Expected:\n" + _infoTEventRepeat + "\n"
                  + " Found:\n" + _existingTEventRepeat);
        }
        // Five columns keyed by eventID. ut is a non-null INTEGER defaulting to "0".
        final HashMap<String, TableInfo.Column> _columnsTEventSyn = new HashMap<String, TableInfo.Column>(5);
        _columnsTEventSyn.put("eventID", new TableInfo.Column("eventID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventSyn.put("tomatoData", new TableInfo.Column("tomatoData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventSyn.put("commonData", new TableInfo.Column("commonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventSyn.put("notesData", new TableInfo.Column("notesData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventSyn.put("ut", new TableInfo.Column("ut", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTEventSyn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTEventSyn = new HashSet<TableInfo.Index>(1);
        // T_EventSyn_INDEX is expected even though eventID is also the primary key, because it is
        // created in createAllTables.
        _indicesTEventSyn.add(new TableInfo.Index("T_EventSyn_INDEX", false, Arrays.asList("eventID"), Arrays.asList("ASC")));
        final TableInfo _infoTEventSyn = new TableInfo("T_EventSyn", _columnsTEventSyn, _foreignKeysTEventSyn, _indicesTEventSyn);
        final TableInfo _existingTEventSyn = TableInfo.read(_db, "T_EventSyn");
        if (!_infoTEventSyn.equals(_existingTEventSyn)) {
          return new RoomOpenHelper.ValidationResult(false, "T_EventSyn(com.syronor.qsg.bean.EventSyn).\n"
                  + " Expected:\n" + _infoTEventSyn + "\n"
                  + " Found:\n" + _existingTEventSyn);
        }
        // Five columns, with the AUTOINCREMENT ID as key.
        final HashMap<String, TableInfo.Column> _columnsTEventTip = new HashMap<String, TableInfo.Column>(5);
        // notNull is false because the CREATE statement gives ID no NOT NULL, unlike the key
        // columns of T_EventRepeat and T_EventRemindTime.
        _columnsTEventTip.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventTip.put("eventID", new TableInfo.Column("eventID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // eventStartDate and tipCreateDate are not-null INTEGERs defaulting to "0".
        _columnsTEventTip.put("eventStartDate", new TableInfo.Column("eventStartDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventTip.put("tipCreateDate", new TableInfo.Column("tipCreateDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventTip.put("tipText", new TableInfo.Column("tipText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTEventTip = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTEventTip = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTEventTip = new TableInfo("T_EventTip", _columnsTEventTip, _foreignKeysTEventTip, _indicesTEventTip);
        final TableInfo _existingTEventTip = TableInfo.read(_db, "T_EventTip");
        if (!_infoTEventTip.equals(_existingTEventTip)) {
          return new RoomOpenHelper.ValidationResult(false, "T_EventTip(com.syronor.qsg.bean.EventTip).\n"
                  + " Expected:\n" + _infoTEventTip + "\n"
                  + " Found:\n" + _existingTEventTip);
        }
        // Seven columns keyed by GeoloTomatoID. The entity named in the failure message below is
        // TomatoRecord, not a name derived from the table.
        final HashMap<String, TableInfo.Column> _columnsTEventTomato = new HashMap<String, TableInfo.Column>(7);
        _columnsTEventTomato.put("GeoloTomatoID", new TableInfo.Column("GeoloTomatoID", "INTEGER", true, 1, "0", TableInfo.CREATED_FROM_ENTITY));
        // eventID is nullable but has the quoted text default "'0'", so an insert that omits it
        // stores the string '0'.
        _columnsTEventTomato.put("eventID", new TableInfo.Column("eventID", "TEXT", false, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventTomato.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventTomato.put("TimeInterval", new TableInfo.Column("TimeInterval", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // o, r and f are each non-null INTEGERs with default "0", matching their CREATE clauses.
        _columnsTEventTomato.put("o", new TableInfo.Column("o", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventTomato.put("r", new TableInfo.Column("r", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventTomato.put("f", new TableInfo.Column("f", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTEventTomato = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTEventTomato = new HashSet<TableInfo.Index>(1);
        // The composite index is expected with eventID first and TimeInterval second, both
        // ascending.
        _indicesTEventTomato.add(new TableInfo.Index("T_EventTomato_INDEX", false, Arrays.asList("eventID", "TimeInterval"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTEventTomato = new TableInfo("T_EventTomato", _columnsTEventTomato, _foreignKeysTEventTomato, _indicesTEventTomato);
        final TableInfo _existingTEventTomato = TableInfo.read(_db, "T_EventTomato");
        if (!_infoTEventTomato.equals(_existingTEventTomato)) {
          return new RoomOpenHelper.ValidationResult(false, "T_EventTomato(com.syronor.qsg.bean.TomatoRecord).\n"
                  + " Expected:\n" + _infoTEventTomato + "\n"
                  + " Found:\n" + _existingTEventTomato);
        }
        // Seven columns, the same as T_Classification without type, with the same quoted "'-1'"
        // default on the ID key.
        final HashMap<String, TableInfo.Column> _columnsTTags = new HashMap<String, TableInfo.Column>(7);
        _columnsTTags.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTTags.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTTags.put("ID", new TableInfo.Column("ID", "TEXT", true, 1, "'-1'", TableInfo.CREATED_FROM_ENTITY));
        _columnsTTags.put("idx", new TableInfo.Column("idx", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTTags.put("ut", new TableInfo.Column("ut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTTags.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTTags.put("needUpload", new TableInfo.Column("needUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTTags = new TableInfo("T_Tags", _columnsTTags, _foreignKeysTTags, _indicesTTags);
        final TableInfo _existingTTags = TableInfo.read(_db, "T_Tags");
        if (!_infoTTags.equals(_existingTTags)) {
          return new RoomOpenHelper.ValidationResult(false, "T_Tags(com.syronor.qsg.bean.Tag).\n"
                  + " Expected:\n" + _infoTTags + "\n"
                  + " Found:\n" + _existingTTags);
        }
        // Six columns. Its ID key is nullable, like T_EventTip's.
        final HashMap<String, TableInfo.Column> _columnsTTomatoTotal = new HashMap<String, TableInfo.Column>(6);
        _columnsTTomatoTotal.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // eventID is required but not a key column, so several totals can exist for one event.
        _columnsTTomatoTotal.put("eventID", new TableInfo.Column("eventID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTTomatoTotal.put("tomatoSecond", new TableInfo.Column("tomatoSecond", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTTomatoTotal.put("tomatoTimes", new TableInfo.Column("tomatoTimes", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTTomatoTotal.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTTomatoTotal.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTTomatoTotal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTTomatoTotal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTTomatoTotal = new TableInfo("T_TomatoTotal", _columnsTTomatoTotal, _foreignKeysTTomatoTotal, _indicesTTomatoTotal);
        final TableInfo _existingTTomatoTotal = TableInfo.read(_db, "T_TomatoTotal");
        if (!_infoTTomatoTotal.equals(_existingTTomatoTotal)) {
          return new RoomOpenHelper.ValidationResult(false, "T_TomatoTotal(com.syronor.qsg.bean.TomatoTotal).\n"
                  + " Expected:\n" + _infoTTomatoTotal + "\n"
                  + " Found:\n" + _existingTTomatoTotal);
        }
        // Six columns with a two-column primary key.
        final HashMap<String, TableInfo.Column> _columnsTEventRepeatExtension = new HashMap<String, TableInfo.Column>(6);
        // eventID is key position 1 with the text default "'0'". repeatStartTime on the next line
        // is position 2 with default "0". These positions fix the key order as (eventID,
        // repeatStartTime).
        _columnsTEventRepeatExtension.put("eventID", new TableInfo.Column("eventID", "TEXT", true, 1, "'0'", TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRepeatExtension.put("repeatStartTime", new TableInfo.Column("repeatStartTime", "INTEGER", true, 2, "0", TableInfo.CREATED_FROM_ENTITY));
        // The four time columns from deleteStartTime through postponeTime are nullable INTEGERs
        // with no default, so a row may leave any of them unset.
        _columnsTEventRepeatExtension.put("deleteStartTime", new TableInfo.Column("deleteStartTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRepeatExtension.put("finishWorkTime", new TableInfo.Column("finishWorkTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRepeatExtension.put("giveUpWorkTime", new TableInfo.Column("giveUpWorkTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEventRepeatExtension.put("postponeTime", new TableInfo.Column("postponeTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTEventRepeatExtension = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTEventRepeatExtension = new HashSet<TableInfo.Index>(1);
        // T_EventRepeatExtension_INDEX covers the same two columns as the primary key, in the same
        // order.
        _indicesTEventRepeatExtension.add(new TableInfo.Index("T_EventRepeatExtension_INDEX", false, Arrays.asList("eventID", "repeatStartTime"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTEventRepeatExtension = new TableInfo("T_EventRepeatExtension", _columnsTEventRepeatExtension, _foreignKeysTEventRepeatExtension, _indicesTEventRepeatExtension);
        final TableInfo _existingTEventRepeatExtension = TableInfo.read(_db, "T_EventRepeatExtension");
        if (!_infoTEventRepeatExtension.equals(_existingTEventRepeatExtension)) {
          return new RoomOpenHelper.ValidationResult(false, "T_EventRepeatExtension(com.syronor.qsg.bean.EventRepeatExtension).\n"
                  + " Expected:\n" + _infoTEventRepeatExtension + "\n"
                  + " Found:\n" + _existingTEventRepeatExtension);
        }
        // Fourteen columns keyed by checkInID.
        final HashMap<String, TableInfo.Column> _columnsTCheckIn = new HashMap<String, TableInfo.Column>(14);
        _columnsTCheckIn.put("checkInID", new TableInfo.Column("checkInID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // title is not null with no default. The same holds for remindEvent, icon, ring,
        // repeatType and encourage below, matching their CREATE clauses.
        _columnsTCheckIn.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckIn.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckIn.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckIn.put("stopDate", new TableInfo.Column("stopDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckIn.put("remindEvent", new TableInfo.Column("remindEvent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckIn.put("ut", new TableInfo.Column("ut", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckIn.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckIn.put("ring", new TableInfo.Column("ring", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckIn.put("repeatType", new TableInfo.Column("repeatType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckIn.put("fixedArr", new TableInfo.Column("fixedArr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // random defaults to "0" and unitFre to "1". Both are not-null INTEGERs.
        _columnsTCheckIn.put("random", new TableInfo.Column("random", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckIn.put("unitFre", new TableInfo.Column("unitFre", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckIn.put("encourage", new TableInfo.Column("encourage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCheckIn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCheckIn = new HashSet<TableInfo.Index>(1);
        _indicesTCheckIn.add(new TableInfo.Index("T_Check_In_INDEX", false, Arrays.asList("checkInID"), Arrays.asList("ASC")));
        final TableInfo _infoTCheckIn = new TableInfo("T_Check_In", _columnsTCheckIn, _foreignKeysTCheckIn, _indicesTCheckIn);
        final TableInfo _existingTCheckIn = TableInfo.read(_db, "T_Check_In");
        if (!_infoTCheckIn.equals(_existingTCheckIn)) {
          return new RoomOpenHelper.ValidationResult(false, "T_Check_In(com.syronor.qsg.bean.CheckInBean).\n"
                  + " Expected:\n" + _infoTCheckIn + "\n"
                  + " Found:\n" + _existingTCheckIn);
        }
        // Five columns with a two-column primary key.
        final HashMap<String, TableInfo.Column> _columnsTCheckInRepeat = new HashMap<String, TableInfo.Column>(5);
        _columnsTCheckInRepeat.put("checkInID", new TableInfo.Column("checkInID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // startRepeatDate is key position 2 and is TEXT with the quoted default "'0'", so the key
        // is (checkInID, startRepeatDate).
        _columnsTCheckInRepeat.put("startRepeatDate", new TableInfo.Column("startRepeatDate", "TEXT", true, 2, "'0'", TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckInRepeat.put("checkInCount", new TableInfo.Column("checkInCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckInRepeat.put("checkInTotal", new TableInfo.Column("checkInTotal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTCheckInRepeat.put("updateDate", new TableInfo.Column("updateDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTCheckInRepeat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTCheckInRepeat = new HashSet<TableInfo.Index>(1);
        // T_Check_In_Repeat_INDEX is expected on checkInID then startRepeatDate, both ascending.
        _indicesTCheckInRepeat.add(new TableInfo.Index("T_Check_In_Repeat_INDEX", false, Arrays.asList("checkInID", "startRepeatDate"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoTCheckInRepeat = new TableInfo("T_Check_In_Repeat", _columnsTCheckInRepeat, _foreignKeysTCheckInRepeat, _indicesTCheckInRepeat);
        final TableInfo _existingTCheckInRepeat = TableInfo.read(_db, "T_Check_In_Repeat");
        if (!_infoTCheckInRepeat.equals(_existingTCheckInRepeat)) {
          return new RoomOpenHelper.ValidationResult(false, "T_Check_In_Repeat(com.syronor.qsg.bean.CheckInRepeatBean).\n"
                  + " Expected:\n" + _infoTCheckInRepeat + "\n"
                  + " Found:\n" + _existingTCheckInRepeat);
        }
        // Reached only when all fifteen tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "05fc22520b3d3389a01b16cebd411457", "ef6119238d8a1af90a48dad91d51fe8c");
    // The file name and context come from the Room configuration. With a null name,
    // SupportSQLiteOpenHelper opens an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite implementation can be swapped
    // without changing the schema callbacks.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Sets up change tracking for the fifteen tables named here. Observers registered on these names
  // are notified after writes to them. A table missing from this list would never trigger those
  // notifications.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "T_AppWidget","T_AppWidgetStyle","T_Classification","T_Event","T_EventDelete","T_EventRemindTime","T_EventRepeat","T_EventSyn","T_EventTip","T_EventTomato","T_Tags","T_TomatoTotal","T_EventRepeatExtension","T_Check_In","T_Check_In_Repeat");
  }

  // Deletes every row from the fifteen data tables and keeps the schema. room_master_table is not
  // touched. It throws if called on the main thread, because super.assertNotMainThread checks this
  // unless main-thread queries were allowed.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Opening the writable database here may run creation or migration first, if the file has not
    // yet been opened.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through the RoomDatabase methods rather than on _db directly,
      // which lets Room's invalidation tracking run around it. That is how the tracked tables'
      // observers can learn of the deletions.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `T_AppWidget`");
      _db.execSQL("DELETE FROM `T_AppWidgetStyle`");
      _db.execSQL("DELETE FROM `T_Classification`");
      _db.execSQL("DELETE FROM `T_Event`");
      _db.execSQL("DELETE FROM `T_EventDelete`");
      _db.execSQL("DELETE FROM `T_EventRemindTime`");
      _db.execSQL("DELETE FROM `T_EventRepeat`");
      _db.execSQL("DELETE FROM `T_EventSyn`");
      _db.execSQL("DELETE FROM `T_EventTip`");
      _db.execSQL("DELETE FROM `T_EventTomato`");
      _db.execSQL("DELETE FROM `T_Tags`");
      _db.execSQL("DELETE FROM `T_TomatoTotal`");
      _db.execSQL("DELETE FROM `T_EventRepeatExtension`");
      _db.execSQL("DELETE FROM `T_Check_In`");
      _db.execSQL("DELETE FROM `T_Check_In_Repeat`");
      // Marked successful only after all fifteen deletes. If any DELETE throws, this is skipped
      // and endTransaction rolls the earlier deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Always runs, committing or rolling back depending on whether setTransactionSuccessful was
      // reached.
      super.endTransaction();
      // Forces a full WAL checkpoint so the deletions reach the main file. The returned cursor is
      // closed at once since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If clearAllTables was called within a caller's
      // outer transaction, inTransaction is still true after endTransaction, and the VACUUM that
      // shrinks the file is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each of the eleven DAO interfaces to the type converters its implementation says it
  // needs. Room checks this map against the converters supplied to the builder, so each DAO added
  // needs its own entry here.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ClassifyActionDao.class, ClassifyActionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventBasicActionDao.class, EventBasicActionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventSynActionDao.class, EventSynActionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventTipActionDao.class, EventTipActionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventRepeatActionDao.class, EventRepeatActionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventRepeatExtensionActionDao.class, EventRepeatExtensionActionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TagActionDao.class, TagActionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventTomatoActionDao.class, EventTomatoActionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TomatoTotalActionDao.class, TomatoTotalActionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CheckInDao.class, CheckInDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImportantActionDao.class, ImportantActionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are needed, so the set is empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto migrations are defined, so any upgrade to version 13 relies on migrations given to the
  // builder, or on destructive fallback.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Double-checked locking. The unlocked volatile read serves every call after the first without a
  // lock. If two threads arrive while the field is null, both enter synchronized(this) in turn:
  // the first builds the DAO, and the second sees it set and returns that same instance.
  @Override
  public ClassifyActionDao getClassifyActionDao() {
    if (_classifyActionDao != null) {
      return _classifyActionDao;
    } else {
      synchronized(this) {
        if(_classifyActionDao == null) {
          _classifyActionDao = new ClassifyActionDao_Impl(this);
        }
        return _classifyActionDao;
      }
    }
  }

  // Returns one shared EventBasicActionDao_Impl, built under the lock on first use in the same way
  // as getClassifyActionDao.
  @Override
  public EventBasicActionDao getEventBasicActionDao() {
    if (_eventBasicActionDao != null) {
      return _eventBasicActionDao;
    } else {
      synchronized(this) {
        if(_eventBasicActionDao == null) {
          _eventBasicActionDao = new EventBasicActionDao_Impl(this);
        }
        return _eventBasicActionDao;
      }
    }
  }

  // Returns one shared EventSynActionDao_Impl bound to this database, created on the first call.
  @Override
  public EventSynActionDao getEventSynActionDao() {
    if (_eventSynActionDao != null) {
      return _eventSynActionDao;
    } else {
      synchronized(this) {
        if(_eventSynActionDao == null) {
          _eventSynActionDao = new EventSynActionDao_Impl(this);
        }
        return _eventSynActionDao;
      }
    }
  }

  // Returns one shared EventTipActionDao_Impl, created under the lock on the first call.
  @Override
  public EventTipActionDao getEventTipActionDao() {
    if (_eventTipActionDao != null) {
      return _eventTipActionDao;
    } else {
      synchronized(this) {
        if(_eventTipActionDao == null) {
          _eventTipActionDao = new EventTipActionDao_Impl(this);
        }
        return _eventTipActionDao;
      }
    }
  }

  // Returns one shared EventRepeatActionDao_Impl, created under the lock on the first call.
  @Override
  public EventRepeatActionDao getEventRepeatActionDao() {
    if (_eventRepeatActionDao != null) {
      return _eventRepeatActionDao;
    } else {
      synchronized(this) {
        if(_eventRepeatActionDao == null) {
          _eventRepeatActionDao = new EventRepeatActionDao_Impl(this);
        }
        return _eventRepeatActionDao;
      }
    }
  }

  // Returns one shared EventRepeatExtensionActionDao_Impl, created under the lock on the first
  // call.
  @Override
  public EventRepeatExtensionActionDao getEventRepeatExtensionActionDao() {
    if (_eventRepeatExtensionActionDao != null) {
      return _eventRepeatExtensionActionDao;
    } else {
      synchronized(this) {
        if(_eventRepeatExtensionActionDao == null) {
          _eventRepeatExtensionActionDao = new EventRepeatExtensionActionDao_Impl(this);
        }
        return _eventRepeatExtensionActionDao;
      }
    }
  }

  // Returns one shared TagActionDao_Impl, created under the lock on the first call.
  @Override
  public TagActionDao getTagActionDao() {
    if (_tagActionDao != null) {
      return _tagActionDao;
    } else {
      synchronized(this) {
        if(_tagActionDao == null) {
          _tagActionDao = new TagActionDao_Impl(this);
        }
        return _tagActionDao;
      }
    }
  }

  // Returns one shared EventTomatoActionDao_Impl, created under the lock on the first call.
  @Override
  public EventTomatoActionDao getEventTomatoActionDao() {
    if (_eventTomatoActionDao != null) {
      return _eventTomatoActionDao;
    } else {
      synchronized(this) {
        if(_eventTomatoActionDao == null) {
          _eventTomatoActionDao = new EventTomatoActionDao_Impl(this);
        }
        return _eventTomatoActionDao;
      }
    }
  }

  // Returns one shared TomatoTotalActionDao_Impl, created under the lock on the first call.
  @Override
  public TomatoTotalActionDao getTomatoTotalActionDao() {
    if (_tomatoTotalActionDao != null) {
      return _tomatoTotalActionDao;
    } else {
      synchronized(this) {
        if(_tomatoTotalActionDao == null) {
          _tomatoTotalActionDao = new TomatoTotalActionDao_Impl(this);
        }
        return _tomatoTotalActionDao;
      }
    }
  }

  // Returns one shared CheckInDao_Impl, created under the lock on the first call.
  @Override
  public CheckInDao getCheckInDao() {
    if (_checkInDao != null) {
      return _checkInDao;
    } else {
      synchronized(this) {
        if(_checkInDao == null) {
          _checkInDao = new CheckInDao_Impl(this);
        }
        return _checkInDao;
      }
    }
  }

  // Returns one shared ImportantActionDao_Impl, created under the lock on the first call. All
  // eleven getters share the same monitor, so first-time creation of different DAOs is serialized.
  @Override
  public ImportantActionDao getImportantActionDao() {
    if (_importantActionDao != null) {
      return _importantActionDao;
    } else {
      synchronized(this) {
        if(_importantActionDao == null) {
          _importantActionDao = new ImportantActionDao_Impl(this);
        }
        return _importantActionDao;
      }
    }
  }
}
