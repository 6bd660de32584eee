/*
 * Defines the Room Migration objects that move the app's SQLite schema from version 1 to 13, one
 * version step per object. Steps 1 to 4 log the step and hand the database to DBOpenHelper. Steps
 * 5 to 13 pass themselves to a private update function, which first returns early if the database
 * version already reaches that step's end version. The larger steps rebuild each table through a
 * _Temp copy and move data stored as JSON text in T_Event.repeatEvent and T_EventSyn.commonData
 * into T_EventRepeat and T_EventRepeatExtension rows. update5to6 runs inside runInTransaction,
 * which rethrows failures. The other steps open their own transactions, which log an exception and
 * swallow it, so a failed step rolls back its statements but still returns normally.
 */
package com.syronor.qsg.db

import android.content.ContentValues
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.bean.EventRepeat
import com.syronor.qsg.bean.EventRepeatExtension
import com.syronor.qsg.util.DBOpenHelper
import org.json.JSONObject
import java.util.Calendar

/**
 * 升级数据库用到的迁移代码
 */
class QsgDBUpdateUtils {
    /**
     * Each MIGRATION_x_y value maps one start version to one end version. Room runs the chain of
     * these objects that leads from the stored version to the current one.
     */
    companion object {
        /**
         * Steps 1 to 4 do no version check here, so whether any work is skipped is decided by the
         * DBOpenHelper method each one calls.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.wTag("geolo","QsgDBUpdateUtils Migration(1, 2)")
                DBOpenHelper.update1to2(database)
            }
        }
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.wTag("geolo","QsgDBUpdateUtils Migration(2, 3)")
                DBOpenHelper.update2to3(database)
            }
        }

        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.wTag("geolo","QsgDBUpdateUtils Migration(3, 4)")
                DBOpenHelper.update3to4(database)
            }
        }

        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.wTag("geolo","QsgDBUpdateUtils Migration(4, 5)")
                DBOpenHelper.update4to5(database)
            }
        }

        /**
         * From here on, each migration passes itself along so the helper can compare the
         * migration's endVersion with the database version before doing anything.
         */
        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                update5to6(this, database)
            }
        }

        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                update6to7(this, database)
            }
        }

        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                update7to8(this, database)
            }
        }

        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                update8to9(this, database)
            }
        }

        val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                update9to10(this, database)
            }
        }

        val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                update10to11(this, database)
            }
        }

        val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                update11to12(this, database)
            }
        }

        val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                update12to13(this, database)
            }
        }

        /**
         * Returns true when the database's user version is already at or above the migration's end
         * version. For example, version 7 checked against MIGRATION_6_7 (end 7) gives true, and
         * the caller returns without touching the schema; version 6 gives false.
         */
        private fun hasAlreadyDoneMigration(database: SupportSQLiteDatabase, migration: Migration): Boolean {
            return if (database.version >= migration.endVersion) {
                true
            } else false
        }

        /**
         * Runs run inside one transaction. Any exception rolls back all of its statements, is
         * logged and is thrown on, so the migration fails instead of returning normally.
         */
        private inline fun runInTransaction(database: SupportSQLiteDatabase, run: () -> Unit) {
            try {
                database.beginTransaction()
                run()
                // This line is reached only when every statement in run finished without throwing,
                // and it is what lets endTransaction commit instead of discard.
                database.setTransactionSuccessful()
            } catch (e: Exception) {
                LogUtils.e(e)
                throw e
            } finally {
                database.endTransaction()
            }
        }

        /**
         * Rebuilds each listed table with its new constraints, adds T_EventRepeatExtension, turns
         * T_Event.repeatEvent JSON into T_EventRepeat rows and splits merged finishData items in
         * T_EventSyn. A failing SQL statement outside the two caught cursor loops makes the
         * migration throw and leaves the version-5 tables as they were.
         */
        private fun update5to6(migration: Migration, database: SupportSQLiteDatabase) {
            if (hasAlreadyDoneMigration(database, migration)) {
                return
            }
            // This runs before the transaction opens, so it is not part of the rollback if a later
            // statement fails.
            DBOpenHelper.getInstance().checkEventByFinishTs(database)
            runInTransaction(database){
                // SQLite's ALTER TABLE cannot change NOT NULL, default or primary key rules. So
                // each table is renamed to a _Temp copy, recreated with the new definition, filled
                // from the copy, and then the copy is dropped. These four steps must stay in this
                // order.
                database.execSQL("ALTER TABLE T_AppWidget RENAME TO T_AppWidget_Temp")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_AppWidget' " +
                        "('id' integer NOT NULL, " +
                        "'type' text, " +
                        "PRIMARY KEY('id'));")
                // Without a column list, the INSERT fills the new columns by position, so the
                // SELECT order must match the CREATE order. IFNULL turns an old null into a value
                // the NOT NULL column accepts, here 0 for id.
                database.execSQL("INSERT INTO T_AppWidget " +
                        "select IFNULL(id, 0), type from T_AppWidget_Temp")
                database.execSQL("DROP TABLE T_AppWidget_Temp")

                database.execSQL("ALTER TABLE T_AppWidgetStyle RENAME TO T_AppWidgetStyle_Temp")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_AppWidgetStyle' " +
                        "('type' TEXT NOT NULL, " +
                        "'textColor' TEXT, " +
                        "'background' TEXT, " +
                        "PRIMARY KEY('type'));")
                // A null type becomes '0'. The old rows must have distinct type values after
                // IFNULL, because a repeated primary key makes this INSERT throw and the whole
                // transaction roll back.
                database.execSQL("INSERT INTO T_AppWidgetStyle " +
                        "select IFNULL(type, '0'), textColor, background from T_AppWidgetStyle_Temp")
                database.execSQL("DROP TABLE T_AppWidgetStyle_Temp")

                database.execSQL("ALTER TABLE T_Classification RENAME TO T_Classification_Temp")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'T_Classification' " +
                            "( \"name\" text, " +
                            "\"color\" text, " +
                            "\"ID\" text DEFAULT '-1' NOT NULL, " +
                            "\"idx\" integer DEFAULT 0 NOT NULL, " +
                            "\"ut\" text, " +
                            "\"state\" integer DEFAULT 0 NOT NULL, " +
                            "\"needUpload\" integer NOT NULL, " +
                            "PRIMARY KEY (\"ID\") );")
                // A null ID becomes '-1', and null idx, state and needUpload become 0. needUpload
                // has no default in the new table, so its IFNULL is the only thing that keeps old
                // null rows insertable.
                database.execSQL("INSERT INTO T_Classification " +
                        "select name, color, IFNULL(ID, '-1'), IFNULL(idx, 0), ut, IFNULL(state, 0), IFNULL(needUpload, 0) from T_Classification_Temp")
                database.execSQL("DROP TABLE T_Classification_Temp")

                //升级Event表，此处有个ID=holiday的BUG，需要先删除
                database.execSQL("DELETE FROM T_Event WHERE eventID='holiday' ")

                // Rows whose eventID is exactly 'holiday' are gone by now, so the copy below only
                // has to rename eventIDs that contain 'holiday' alongside other text.
                database.execSQL("ALTER TABLE T_Event RENAME TO T_Event_Temp")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_Event' " +
                        "" +
                        "(`title` TEXT, " +
                        "`startDate` TEXT, " +
                        "`endDate` TEXT, " +
                        "`isAllDay` INTEGER, " +
                        "`repeatEvent` TEXT, " +
                        "`remindEvent` TEXT, " +
                        "`classifyEvent` TEXT, " +
                        "`showOnList` INTEGER, " +
                        "`finishWork` INTEGER NOT NULL DEFAULT 0, " +
                        "`isPeriod` INTEGER, " +
                        "`classifyID` TEXT, " +
                        "`eventID` TEXT NOT NULL, " +
                        "`isOffDay` INTEGER, " +
                        "`importantState` INTEGER NOT NULL DEFAULT -1, " +
                        "`tomatoSecond` INTEGER NOT NULL DEFAULT 0, " +
                        "`tomatoTotalSeconds` INTEGER NOT NULL DEFAULT 0, " +
                        "`tomatoTotalTimes` INTEGER NOT NULL DEFAULT 0, " +
                        "`ut` INTEGER NOT NULL DEFAULT 0, " +
                        "`state` INTEGER NOT NULL DEFAULT 0, " +
                        "`showOnCalendar` INTEGER, " +
                        "`subtask` TEXT, " +
                        "`tags` TEXT, " +
                        "`type` INTEGER NOT NULL DEFAULT 0, " +
                        "`needUpload` INTEGER NOT NULL, " +
                        "`finishTs` INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`eventID`));")
                database.execSQL("CREATE INDEX IF NOT EXISTS `T_Event_INDEX` ON `T_Event` (`eventID`, `startDate`, `endDate`, `importantState`, `classifyID`, `tags`, `type`)")
                // OR REPLACE lets a later row overwrite an earlier one with the same eventID
                // instead of aborting the copy. REPLACE rewrites each 'holiday' inside an eventID
                // as 'holiday' followed by the current Unix seconds, so 'x_holiday' at 1700000000
                // becomes 'x_holiday1700000000'. A null finishTs falls back to startDate divided
                // by 1000, so a startDate of 1700000000000 gives 1700000000.
                database.execSQL(
                    "INSERT or REPLACE INTO T_Event " +
                            "select title, startDate, endDate, isAllDay, repeatEvent, remindEvent, classifyEvent, showOnList, " +
                            "IFNULL(finishWork, 0), isPeriod, classifyID, IFNULL(REPLACE(eventID,'holiday',strftime('holiday%s','now')), '-1'), isOffDay, IFNULL(importantState, -1), IFNULL(tomatoSecond, 0), " +
                            "IFNULL(tomatoTotalSeconds, 0), IFNULL(tomatoTotalTimes, 0), IFNULL(ut, 0), IFNULL(state, 0), showOnCalendar, " +
                            "subtask, tags, IFNULL(type, 0), IFNULL(needUpload, 0), IFNULL(finishTs, IFNULL(startDate,0)/1000) from T_Event_Temp")
                database.execSQL("DROP TABLE T_Event_Temp")
                // T_EventDelete keeps its columns nullable and has no finishTs, so its SELECT has
                // one column fewer than T_Event's copy. It still fills isAllDay, finishWork,
                // importantState and the counters with IFNULL defaults.
                database.execSQL("ALTER TABLE T_EventDelete RENAME TO T_EventDelete_Temp")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_EventDelete' " +
                        "" +
                        "(`title` TEXT, " +
                        "`startDate` TEXT, " +
                        "`endDate` TEXT, " +
                        "`isAllDay` INTEGER, " +
                        "`repeatEvent` TEXT, " +
                        "`remindEvent` TEXT, " +
                        "`classifyEvent` TEXT, " +
                        "`showOnList` INTEGER, " +
                        "`finishWork` INTEGER, " +
                        "`isPeriod` INTEGER, " +
                        "`classifyID` TEXT, " +
                        "`eventID` TEXT NOT NULL, " +
                        "`isOffDay` INTEGER, " +
                        "`importantState` INTEGER, " +
                        "`tomatoSecond` INTEGER, " +
                        "`tomatoTotalSeconds` INTEGER, " +
                        "`tomatoTotalTimes` INTEGER, " +
                        "`ut` INTEGER, " +
                        "`state` INTEGER, " +
                        "`showOnCalendar` INTEGER, " +
                        "`subtask` TEXT, " +
                        "`tags` TEXT, " +
                        "`type` INTEGER, " +
                        "`needUpload` INTEGER, " +
                        "PRIMARY KEY(`eventID`));")
                database.execSQL(
                    "INSERT or REPLACE INTO T_EventDelete " +
                            "select title, startDate, endDate, IFNULL(isAllDay, 0), repeatEvent, remindEvent, classifyEvent, " +
                            "showOnList, IFNULL(finishWork, 0), isPeriod, classifyID, IFNULL(eventID, '-1'), " +
                            "isOffDay, IFNULL(importantState, -1), IFNULL(tomatoSecond, 0), IFNULL(tomatoTotalSeconds, 0), IFNULL(tomatoTotalTimes, 0), " +
                            "IFNULL(ut, 0), IFNULL(state, 0), showOnCalendar, subtask, tags, " +
                            "IFNULL(type, 0), IFNULL(needUpload, 0) from T_EventDelete_Temp")
                database.execSQL("DROP TABLE T_EventDelete_Temp")

                // This is the same T_EventRemindTime rebuild that update6to7 repeats at its start.
                // A null ID becomes 0, so two such rows would clash on the primary key.
                database.execSQL("ALTER TABLE T_EventRemindTime RENAME TO T_EventRemindTime_Temp")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_EventRemindTime' " +
                        "(`name` TEXT, " +
                        "`ID` INTEGER NOT NULL DEFAULT 0, " +
                        "`time` TEXT, " +
                        "`value` TEXT, " +
                        "PRIMARY KEY(`ID`));")
                database.execSQL(
                    "INSERT INTO T_EventRemindTime " +
                            "select name, IFNULL(ID, 0), time, value from T_EventRemindTime_Temp"
                )
                database.execSQL("DROP TABLE T_EventRemindTime_Temp")

                database.execSQL("ALTER TABLE T_EventRepeat RENAME TO T_EventRepeat_Temp")
                // T_EventRepeat gains an eventID column with its own index. The rows built from
                // T_Event further down fill it.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_EventRepeat' " +
                        "(`ID` INTEGER NOT NULL DEFAULT 0, " +
                        "`name` TEXT, " +
                        "`repeatDistance` INTEGER NOT NULL DEFAULT 1, " +
                        "`distanceSelected` INTEGER NOT NULL, " +
                        "`finishTime` TEXT, " +
                        "`type` INTEGER NOT NULL DEFAULT -1, " +
                        "`isCustom` INTEGER NOT NULL, " +
                        "`skipHolidays` INTEGER NOT NULL, " +
                        "`eventID` TEXT NOT NULL DEFAULT -1, " +
                        "PRIMARY KEY(`ID`));")
                database.execSQL("CREATE INDEX IF NOT EXISTS `T_EventRepeat_INDEX` ON `T_EventRepeat` (`eventID`)")
                // The explicit column list leaves out eventID, so every copied row gets the
                // default -1. The old column distanceSeleted feeds the new distanceSelected.
                database.execSQL(
                    "INSERT INTO T_EventRepeat " +
                            "(ID,name,repeatDistance,distanceSelected,finishTime,type,isCustom,skipHolidays) " +
                            "select IFNULL(ID, 0), name, IFNULL(repeatDistance, 1), IFNULL(distanceSeleted, 0), finishTime, IFNULL(type, -1), IFNULL(isCustom, 0), IFNULL(skipHolidays, 0) from T_EventRepeat_Temp"
                )
                database.execSQL("DROP TABLE T_EventRepeat_Temp")

                database.execSQL("ALTER TABLE T_EventSyn RENAME TO T_EventSyn_Temp")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_EventSyn' " +
                        "(`eventID` TEXT NOT NULL, " +
                        "`tomatoData` TEXT, " +
                        "`commonData` TEXT, " +
                        "`notesData` TEXT, " +
                        "`ut` INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`eventID`));")
                database.execSQL("CREATE INDEX IF NOT EXISTS `T_EventSyn_INDEX` ON `T_EventSyn` (`eventID`)")
                // A null eventID falls back to 0, which the TEXT column stores as text. Rows that
                // share an eventID after this fallback would make the INSERT throw.
                database.execSQL(
                    "INSERT INTO T_EventSyn " +
                            "select IFNULL(eventID, 0), tomatoData, commonData, notesData, IFNULL(ut, 0) from T_EventSyn_Temp"
                )
                database.execSQL("DROP TABLE T_EventSyn_Temp")

                database.execSQL("ALTER TABLE T_EventTip RENAME TO T_EventTip_Temp")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_EventTip' " +
                        "(`ID` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`eventID` TEXT NOT NULL, " +
                        "`eventStartDate` INTEGER NOT NULL DEFAULT 0, " +
                        "`tipCreateDate` INTEGER NOT NULL DEFAULT 0, " +
                        "`tipText` TEXT);")
                // ID is left out of the column list, so AUTOINCREMENT assigns fresh IDs in copy
                // order instead of keeping the old ones.
                database.execSQL(
                    "INSERT INTO T_EventTip " +
                            "(eventID,eventStartDate,tipCreateDate,tipText) " +
                            "select IFNULL(eventID, '0'), IFNULL(eventStartDate, 0), IFNULL(tipCreateDate, 0), tipText from T_EventTip_Temp"
                )
                database.execSQL("DROP TABLE T_EventTip_Temp")

                database.execSQL("ALTER TABLE T_EventTomato RENAME TO T_EventTomato_Temp")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_EventTomato' " +
                        "(`eventID` TEXT NOT NULL, " +
                        "`startTime` TEXT, " +
                        "`TimeInterval` TEXT, " +
                        "`o` INTEGER NOT NULL DEFAULT 0, " +
                        "`r` INTEGER NOT NULL DEFAULT 0, " +
                        "PRIMARY KEY(`eventID`));")
                // o and r fall back to the text '0', which the INTEGER columns store as 0 through
                // type affinity.
                database.execSQL(
                    "INSERT INTO T_EventTomato " +
                            "select IFNULL(eventID, '0'), startTime, TimeInterval, IFNULL(o, '0'), IFNULL(r, '0') from T_EventTomato_Temp"
                )
                database.execSQL("DROP TABLE T_EventTomato_Temp")

                // T_Tags is rebuilt with the same column layout and IFNULL fallbacks as
                // T_Classification.
                database.execSQL("ALTER TABLE T_Tags RENAME TO T_Tags_Temp")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_Tags' " +
                        "" +
                        "(`name` TEXT, " +
                        "`color` TEXT, " +
                        "`ID` TEXT NOT NULL DEFAULT '-1', " +
                        "`idx` INTEGER NOT NULL DEFAULT 0, " +
                        "`ut` TEXT, " +
                        "`state` INTEGER NOT NULL DEFAULT 0, " +
                        "`needUpload` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`ID`));")
                database.execSQL(
                    "INSERT INTO T_Tags " +
                            "select name, color, IFNULL(ID, '-1'), IFNULL(idx, 0), ut, IFNULL(state, 0), IFNULL(needUpload, 0) from T_Tags_Temp"
                )
                database.execSQL("DROP TABLE T_Tags_Temp")

                database.execSQL("ALTER TABLE T_TomatoTotal RENAME TO T_TomatoTotal_Temp")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_TomatoTotal' " +
                        "(`ID` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`eventID` TEXT NOT NULL, " +
                        "`tomatoSecond` INTEGER NOT NULL DEFAULT 0, " +
                        "`tomatoTimes` INTEGER NOT NULL DEFAULT 0, " +
                        "`remark` TEXT, " +
                        "`startTime` TEXT);")
                // As with T_EventTip, IDs are assigned afresh, and a null eventID becomes '-1'.
                database.execSQL(
                    "INSERT INTO T_TomatoTotal " +
                            "(eventID,tomatoSecond,tomatoTimes,remark,startTime) " +
                            "select IFNULL(eventID, '-1'), IFNULL(tomatoSecond, 0), IFNULL(tomatoTimes, 0), remark, startTime from T_TomatoTotal_Temp"
                )
                database.execSQL("DROP TABLE T_TomatoTotal_Temp")

                // This new table holds one row per (eventID, repeatStartTime) pair. update6to7
                // fills it from T_EventSyn data, and getEventRepeatExtensionFromMap keeps the same
                // one-row-per-pair rule in memory.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_EventRepeatExtension' " +
                        "" +
                        "(`eventID` TEXT NOT NULL DEFAULT '0', " +
                        "`repeatStartTime` INTEGER NOT NULL DEFAULT 0, " +
                        "`deleteStartTime` INTEGER, " +
                        "`finishWorkTime` INTEGER, " +
                        "`giveUpWorkTime` INTEGER, " +
                        "`postponeTime` INTEGER, " +
                        "PRIMARY KEY(`eventID`, `repeatStartTime`)" +
                        ");")
                database.execSQL("CREATE INDEX IF NOT EXISTS `T_EventRepeatExtension_INDEX` ON `T_EventRepeatExtension` (`eventID`, 'repeatStartTime')")


                // Rows with a NULL repeatEvent drop out, because NULL != '' is not true. Each
                // remaining row's JSON becomes one extra T_EventRepeat row that, unlike the copied
                // rows, carries its eventID.
                database.query("SELECT * FROM T_Event WHERE repeatEvent!=''").use {
                    // One try wraps the whole loop. The first row whose JSON fails to parse, or
                    // whose insert throws, ends the loop; the error is logged, and the transaction
                    // still goes on to commit the rows inserted so far.
                    try {
                        while (it.moveToNext()){
                            // Columns are read by position from SELECT * on the T_Event created
                            // above: 4 is repeatEvent and 11 is eventID. Any change to that CREATE
                            // order must update these indexes.
                            val eventID = it.getString(11)
                            if(eventID.isNullOrEmpty()){
                                continue
                            }
                            val repeatEventJsonStr = it.getString(4)
                            val repeatEventJsonObj = JSONObject(repeatEventJsonStr)
                            val repeat = ContentValues(7)
                            // optInt gives 0 for a missing or non-numeric key, so an absent
                            // setting becomes 0 instead of failing the row.
                            repeat.put("isCustom",repeatEventJsonObj.optInt("isCustom"))
                            repeat.put("type",repeatEventJsonObj.optInt("type"))
                            repeat.put("skipHolidays",repeatEventJsonObj.optInt("skipHolidays"))
                            repeat.put("repeatDistance",repeatEventJsonObj.optInt("repeatDistance"))
                            repeat.put("distanceSelected",repeatEventJsonObj.optInt("distanceSelected"))
                            // finishTime is stored in seconds: the parsed value's milliseconds
                            // divided by 1000, or 0 when the string yields no time.
                            repeat.put("finishTime",EventRepeat.getFinishTimeFromJsonString(repeatEventJsonObj.optString("finishTime"))?.let { time -> time.time/1000 } ?: 0L)
                            repeat.put("eventID",eventID)
                            database.insert("T_EventRepeat", 0, repeat)
                        }
                    } catch (e: Exception) {
                        LogUtils.e(e)
                    }
                }

                // The LIKE pattern matches commonData that contains, between two commas, 10
                // characters, a colon, 20 characters, a colon and 10 characters. This is the shape
                // two start:finish pairs take when the comma between them is missing.
                database.query("Select eventID, commonData FROM T_EventSyn Where commonData like '%,__________:____________________:__________,%';").use {
                    // Rows are collected first and updated afterwards, so T_EventSyn is not
                    // changed while this cursor is still reading it.
                    val map = mutableMapOf<String,String>()
                    try {
                        while (it.moveToNext()){
                            val eventID = it.getString(0)
                            val commonData = it.getString(1)
                            if(eventID.isNullOrEmpty() || commonData.isNullOrEmpty()){
                                continue
                            }
                            map[eventID] = commonData
                        }
                        // Each event is repaired inside its own try, so bad JSON or a missing
                        // finishData key skips only that event.
                        for (entry in map) {
                            if(entry.key.isEmpty() || entry.value.isEmpty()){
                                continue
                            }
                            try {
                                val jsonObj = JSONObject(entry.value)
                                val finishData = jsonObj.getString("finishData")
                                val finishDataList = finishData.split(",").toMutableList()
                                for (index in finishDataList.indices) {
                                    val item = finishDataList[index]
                                    val firstDotIndex = item.indexOf(":")
                                    val lastDotIndex = item.lastIndexOf(":")
                                    // 两条记录被拼在了一起，从中间拆开
                                    if(firstDotIndex == 10 && lastDotIndex == 31){
                                        // Only an item whose first colon is at index 10 and last
                                        // colon at index 31 gets split. For
                                        // 'AAAAAAAAAA:BBBBBBBBBBCCCCCCCCCC:DDDDDDDDDD', first is
                                        // substring(0, 21) = 'AAAAAAAAAA:BBBBBBBBBB' and second is
                                        // substring(21) = 'CCCCCCCCCC:DDDDDDDDDD'. The two are put
                                        // back into the same slot, joined by a comma.
                                        val first = item.substring(0,firstDotIndex + 11)
                                        val second = item.substring(lastDotIndex - firstDotIndex)
                                        finishDataList[index] = "$first,$second"
                                    }
                                }
                                // The items are rejoined with commas, so a split slot becomes two
                                // entries in the stored string.
                                jsonObj.put("finishData",finishDataList.joinToString(","))
                                val values = ContentValues(1)
                                values.put("commonData",jsonObj.toString())
                                database.update("T_EventSyn",0,values,"eventID=?", arrayOf(entry.key))
                            }catch (e: java.lang.Exception) {
                                LogUtils.e(e)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e(e)
                    }
                }
            }
        }




        /**
         * Runs two transactions in turn. The first rebuilds T_EventRemindTime and adds column f to
         * T_EventTomato. The second turns the day lists in T_EventSyn.commonData into
         * T_EventRepeatExtension rows, a table that update5to6 creates. Each transaction logs and
         * swallows its own exception, so the second runs even when the first rolled back, and the
         * migration returns normally either way.
         */
        private fun update6to7(migration: Migration, database: SupportSQLiteDatabase){
            if(hasAlreadyDoneMigration(database, migration)){
                return
            }
            try {
                database.beginTransaction()
                // Here this call comes after beginTransaction, whereas update5to6 makes it before
                // opening its transaction.
                DBOpenHelper.getInstance().checkEventByFinishTs(database)
                database.execSQL("ALTER TABLE T_EventRemindTime RENAME TO T_EventRemindTime_Temp")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_EventRemindTime' " +
                        "(`name` TEXT, " +
                        "`ID` INTEGER NOT NULL DEFAULT 0, " +
                        "`time` TEXT, " +
                        "`value` TEXT, " +
                        "PRIMARY KEY(`ID`));")
                database.execSQL(
                    "INSERT INTO T_EventRemindTime " +
                            "select name, IFNULL(ID, 0), time, value from T_EventRemindTime_Temp"
                )
                database.execSQL("DROP TABLE T_EventRemindTime_Temp")
                // SQLite accepts a NOT NULL column in ADD COLUMN only with a non-null default, so
                // every existing row gets f = 0.
                database.execSQL("ALTER TABLE T_EventTomato ADD COLUMN `f` INTEGER NOT NULL DEFAULT 0 ;")
                database.setTransactionSuccessful()
            }catch (e: Exception) {
                LogUtils.e(e)
            } finally {
                database.endTransaction()
            }
            //第二步：读取已有的重复任务扩展信息。
            try {
                database.beginTransaction()
                // Maps eventID to a map of repeatStartTime (in seconds) to extension. It is seeded
                // with the rows already in the table so that everything derived below merges into
                // them, and the whole map is written back at the end.
                val map = mutableMapOf<String,MutableMap<Long,EventRepeatExtension>>()
                // Values are read by position, in the order of this SELECT list.
                database.query("Select eventID,repeatStartTime,deleteStartTime,finishWorkTime,giveUpWorkTime,postponeTime FROM T_EventRepeatExtension").apply {
                    while (moveToNext()){
                        val eventID = getString(0)
                        val repeatStartTime = getLong(1)

                        // Each existing row becomes the extension for its event and start time, so
                        // the later passes update that object instead of adding a second one.
                        val extension = EventRepeatExtension()
                        extension.eventID = eventID
                        extension.repeatStartTime = repeatStartTime
                        extension.deleteStartTime = getLong(2)
                        extension.finishWorkTime = getLong(3)
                        extension.giveUpWorkTime = getLong(4)
                        extension.postponeTime = getLong(5)

                        val subMap = map.getOrPut(eventID) {
                            mutableMapOf()
                        }
                        subMap[repeatStartTime] = extension
                    }
                }
                // The inner join keeps only T_EventSyn rows whose event still exists in T_Event.
                // It also supplies the event's startDate, which the time-of-day step below reads
                // as seconds.
                database.query("Select T_EventSyn.eventID, startDate, commonData FROM T_EventSyn INNER JOIN T_Event ON T_EventSyn.eventID = T_Event.eventID;").apply {
                    val eventIDAndFinishDataMap = mutableMapOf<String,String>()
                    val eventIDAndStartDateMap = mutableMapOf<String,Long>()
                    while (moveToNext()){
                        val eventID = getString(0)
                        val startTime = getLong(1)
                        val commonData = getString(2)
                        if(eventID.isNullOrEmpty() || commonData.isNullOrEmpty()){
                            continue
                        }
                        // Both maps are keyed by eventID and filled together, so every entry in
                        // the commonData map has a start date.
                        eventIDAndFinishDataMap[eventID] = commonData
                        eventIDAndStartDateMap[eventID] = startTime
                    }
                    //第三步：将旧的数据转换到新表里
                    for (entry in eventIDAndFinishDataMap) {
                        // Empty values and the literal text 'null' are skipped before JSONObject
                        // is asked to parse them.
                        if(entry.key.isEmpty() || entry.value.isEmpty() || StringUtils.equals("null",entry.value)){
                            continue
                        }
                        try {
                            val jsonObj = JSONObject(entry.value)

                            // getString throws when any of the five keys is absent. The catch
                            // below then logs it and skips the rest of this event, but entries it
                            // has already put into map stay and are written.
                            val deleteStartTimes = jsonObj.getString("deleteStartTimes")
                            // finishWorkTimes and giveUpWorkTimes are mutable lists because the
                            // finishData pass removes the days it matches from them.
                            val finishWorkTimes = jsonObj.getString("finishWorkTimes").takeUnless { it.isNullOrEmpty() }?.split(",")?.toMutableList() ?: mutableListOf()
                            val postponeTimes = jsonObj.getString("postponeTimes")
                            val finishData = jsonObj.getString("finishData")
                            val giveUpWorkTimes = jsonObj.getString("giveUpWorkTimes").takeUnless { it.isNullOrEmpty() }?.split(",")?.toMutableList() ?: mutableListOf()
                            // An empty finishData, postponeTimes or deleteStartTimes gives an
                            // empty list, so the matching pass below does nothing for it.
                            val hasFinishTimeList = if(!finishData.isNullOrEmpty()){
                                finishData.split(",").toMutableList()
                            }else{
                                mutableListOf()
                            }
                            val postponeList = if(!postponeTimes.isNullOrEmpty()){
                                postponeTimes.split(",").toMutableList()
                            }else{
                                mutableListOf()
                            }
                            val deleteStartTimesList = if(!deleteStartTimes.isNullOrEmpty()){
                                deleteStartTimes.split(",").toMutableList()
                            }else{
                                mutableListOf()
                            }

                            //这儿的deleteStartTimes finishWorkTimes giveUpWorkTimes格式如20220223
                            //finishData列表的格式是111111:22222,222222:123332
                            //postponeTimes 格式是20220223:20220224
                            //1 将finishData里的具体完成时间注入到Extension数据对象中
                            //2 取出事件开始时间的时分秒
                            //3 用这个时分秒，将finishWorkTimes giveUpWorkTimes里的时间生成一个有效的完成时间，
                            for (finishDataItem in hasFinishTimeList) {
                                // Each item must be start seconds and finish seconds split by a
                                // colon. Items with fewer parts or an empty side are skipped, and
                                // non-numeric parts are logged and skipped by the inner catch.
                                val split = finishDataItem.split(":")
                                if(split.size <= 1 || split[0].isEmpty() || split[1].isEmpty()){
                                    continue
                                }
                                try {
                                    val repeatStartTime = split[0].toLong()
                                    val finishWorkTime = split[1].toLong()
                                    // The start is formatted as a yyyyMMdd day in the default time
                                    // zone so it can be compared with the day strings in the two
                                    // lists.
                                    val formatRepeatStartTime = TimeUtils.millis2String(repeatStartTime*1000, "yyyyMMdd")
                                    // remove both tests for the day and consumes it, so the
                                    // fallback loops below do not add a second entry for that day
                                    // with a made-up time. For an item 'S:F' whose S falls on a
                                    // day listed in finishWorkTimes, finishWorkTime = F is stored
                                    // under key S and the day is dropped. A day matched here is
                                    // never also checked against giveUpWorkTimes.
                                    if(finishWorkTimes.remove(formatRepeatStartTime)){
                                        getEventRepeatExtensionFromMap(map,entry.key, repeatStartTime).finishWorkTime = finishWorkTime
                                        continue
                                    }
                                    if(giveUpWorkTimes.remove(formatRepeatStartTime)){
                                        getEventRepeatExtensionFromMap(map,entry.key,repeatStartTime).giveUpWorkTime = finishWorkTime
                                        continue
                                    }
                                }catch (e: java.lang.Exception) {
                                    LogUtils.e(e)
                                }
                            }

                            // Days still left in the lists have no exact time, so each one is
                            // rebuilt as that day at the event's own hour, minute and second.
                            eventIDAndStartDateMap[entry.key]?.let {startDate ->
                                val oldCal = Calendar.getInstance()
                                // startDate is taken as seconds here, hence the multiplication to
                                // milliseconds. The hour, minute and second are read in the
                                // device's default time zone.
                                oldCal.timeInMillis = startDate*1000
                                val originHour = oldCal.get(Calendar.HOUR_OF_DAY)
                                val originMinute = oldCal.get(Calendar.MINUTE)
                                val originSecond = oldCal.get(Calendar.SECOND)
                                finishWorkTimes.forEach {
                                    if(it.isEmpty() || StringUtils.equals("null", it)){
                                        return@forEach
                                    }
                                    val cal = Calendar.getInstance()
                                    cal.time = TimeUtils.string2Date(it, "yyyyMMdd")
                                    cal.set(Calendar.HOUR_OF_DAY, originHour)
                                    cal.set(Calendar.MINUTE, originMinute)
                                    cal.set(Calendar.SECOND, originSecond)
                                    // For an event that starts at 09:30:00, a listed day becomes
                                    // that day at 09:30:00. Its epoch seconds serve as both the
                                    // map key and finishWorkTime. The parsed day has zero
                                    // milliseconds, so dividing by 1000 loses nothing.
                                    val finishWorkTime = cal.timeInMillis / 1000
                                    getEventRepeatExtensionFromMap(map,entry.key,finishWorkTime).finishWorkTime = finishWorkTime
                                }
                                //giveUpWorkTimes deleteStartTimes finishWorkTimes格式如20220223
                                giveUpWorkTimes.forEach {
                                    if(it.isEmpty() || StringUtils.equals("null", it)){
                                        return@forEach
                                    }
                                    val cal = Calendar.getInstance()
                                    cal.time = TimeUtils.string2Date(it, "yyyyMMdd")
                                    cal.set(Calendar.HOUR_OF_DAY, originHour)
                                    cal.set(Calendar.MINUTE, originMinute)
                                    cal.set(Calendar.SECOND, originSecond)
                                    val giveUpWorkTime = cal.timeInMillis / 1000
                                    // This uses the same derivation as for finishWorkTimes. If a
                                    // day appears in both lists, both fields land on the same
                                    // extension, because the key is the same.
                                    getEventRepeatExtensionFromMap(map,entry.key,giveUpWorkTime).giveUpWorkTime = giveUpWorkTime
                                }
                                deleteStartTimesList.forEach {
                                    if(it.isEmpty() || StringUtils.equals("null", it)){
                                        return@forEach
                                    }
                                    val cal = Calendar.getInstance()
                                    cal.time = TimeUtils.string2Date(it, "yyyyMMdd")
                                    cal.set(Calendar.HOUR_OF_DAY, originHour)
                                    cal.set(Calendar.MINUTE, originMinute)
                                    cal.set(Calendar.SECOND, originSecond)
                                    val deleteStartTime = cal.timeInMillis / 1000
                                    // deleteStartTimes follows the same day-plus-time rule, so a
                                    // deleted occurrence shares its key with any finish or give-up
                                    // entry for that day.
                                    getEventRepeatExtensionFromMap(map,entry.key,deleteStartTime).deleteStartTime = deleteStartTime
                                }
                                postponeList.forEach {
                                    if(it.isEmpty() || StringUtils.equals("null", it)){
                                        return@forEach
                                    }
                                    // Each postpone item is oldDay:newDay, and items without a
                                    // colon are ignored.
                                    val split = it.split(":")
                                    if(split.size > 1){
                                        try {
                                            val repeatStartDate = TimeUtils.string2Date(split[0], "yyyyMMdd")
                                            val newRepeatStartDate = TimeUtils.string2Date(split[1], "yyyyMMdd")
                                            val newCal = Calendar.getInstance()
                                            newCal.time = repeatStartDate
                                            newCal.set(Calendar.HOUR_OF_DAY, originHour)
                                            newCal.set(Calendar.MINUTE, originMinute)
                                            newCal.set(Calendar.SECOND, originSecond)
                                            // The key is the old day at the event's time of day.
                                            // postponeTime is the new day at local midnight, in
                                            // seconds, with no time of day added.
                                            getEventRepeatExtensionFromMap(map,entry.key,newCal.timeInMillis / 1000).postponeTime = newRepeatStartDate.time / 1000
                                        }catch (e: java.lang.Exception) {
                                            LogUtils.e(e)
                                        }
                                    }
                                }

                            }
                        }catch (e: java.lang.Exception) {
                            LogUtils.e(e)
                        }
                    }
                }


                // Every entry, including those first read from the table, is written with INSERT
                // OR REPLACE, so it replaces the row with the same (eventID, repeatStartTime). The
                // map keys supply those two values because extensions created by
                // getEventRepeatExtensionFromMap have neither field set. A null field is stored as
                // 0.
                map.forEach {
                    it.value.forEach { childIt ->
                        database.execSQL(
                            "INSERT OR REPLACE INTO T_EventRepeatExtension (`eventID`,`repeatStartTime`,`deleteStartTime`,`finishWorkTime`,`giveUpWorkTime`,`postponeTime`) VALUES (?,?,?,?,?,?)",
                            arrayOf<Any>(it.key,
                                childIt.key,
                                childIt.value.deleteStartTime ?: 0L,
                                childIt.value.finishWorkTime ?: 0L,
                                childIt.value.giveUpWorkTime ?: 0L,
                                childIt.value.postponeTime ?: 0L))
                    }
                }
                // This commits the second transaction even when some events were skipped by their
                // own catch blocks.
                database.setTransactionSuccessful()
            }catch (e: java.lang.Exception) {
                LogUtils.e(e)
            } finally {
                database.endTransaction()
            }
        }

        /**
         * Returns the single extension for this event and start time, creating the inner map and
         * the object when they are missing. This way the finish, give-up, delete and postpone
         * passes all update one shared object per occurrence, matching the table's composite
         * primary key. A newly created object leaves its own eventID and repeatStartTime unset.
         */
        private fun getEventRepeatExtensionFromMap(result: MutableMap<String, MutableMap<Long, EventRepeatExtension>>, eventID: String, repeatStartTime: Long): EventRepeatExtension {
            val subResult = result.getOrPut(eventID) {
                mutableMapOf()
            }
            return subResult.getOrPut(repeatStartTime) {
                EventRepeatExtension()
            }
        }

        /**
         * Rebuilds T_EventTomato so that eventID is no longer its primary key, adds three columns
         * to T_Event and creates the two check-in tables. All of this runs in one transaction,
         * whose exception is logged and swallowed.
         */
        private fun update7to8(migration: Migration, database: SupportSQLiteDatabase){
            if(hasAlreadyDoneMigration(database, migration)){
                return
            }
            try {
                database.beginTransaction()
                database.execSQL("ALTER TABLE T_EventTomato RENAME TO T_EventTomato_Temp")
                // GeoloTomatoID becomes the AUTOINCREMENT key, so one event can now have several
                // tomato rows. It is left out of the copy below, so new IDs are assigned.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'T_EventTomato' " +
                        "(`GeoloTomatoID` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT DEFAULT 0," +
                        "`eventID` TEXT DEFAULT '0', " +
                        "`startTime` TEXT, " +
                        "`TimeInterval` TEXT, " +
                        "`o` INTEGER NOT NULL DEFAULT 0, " +
                        "`r` INTEGER NOT NULL DEFAULT 0, " +
                        "`f` INTEGER NOT NULL DEFAULT 0);")
                database.execSQL("CREATE INDEX IF NOT EXISTS `T_EventTomato_INDEX` ON `T_EventTomato` (`eventID`, 'TimeInterval')")
                // substr keeps the first 10 characters of each eventID, so '1234567890abc' becomes
                // '1234567890'. A null eventID becomes '0'.
                database.execSQL(
                    "INSERT INTO T_EventTomato (eventID,startTime,TimeInterval,o,r,f) " +
                            "select substr(IFNULL(eventID, '0'),1,10), startTime, TimeInterval, IFNULL(o, '0'), IFNULL(r, '0'), IFNULL(f, '0') from T_EventTomato_Temp"
                )
                database.execSQL("DROP TABLE T_EventTomato_Temp")
                // Columns added as NOT NULL carry a default, as ADD COLUMN requires, so existing
                // events start with pMaxValue and pCurValue at 0 and pUnit null.
                database.execSQL("ALTER TABLE T_Event ADD COLUMN `pMaxValue` INTEGER NOT NULL DEFAULT 0 ;")
                database.execSQL("ALTER TABLE T_Event ADD COLUMN `pCurValue` INTEGER NOT NULL DEFAULT 0 ;")
                database.execSQL("ALTER TABLE T_Event ADD COLUMN `pUnit` TEXT;")
                //T_Check_In表
                database.execSQL("CREATE TABLE `T_Check_In` (" +
                        "`fixedArr` TEXT, " +
                        "`endDate` INTEGER, " +
                        "`ring` TEXT NOT NULL, " +
                        "`icon` TEXT NOT NULL, " +
                        "`repeatType` INTEGER NOT NULL, " +
                        "`title` TEXT NOT NULL, " +
                        "`remindEvent` TEXT NOT NULL, " +
                        "`random` INTEGER NOT NULL DEFAULT 0, " +
                        "`checkInID` TEXT NOT NULL, " +
                        "`encourage` TEXT NOT NULL, " +
                        "`startDate` INTEGER, " +
                        "`stopDate` INTEGER, " +
                        "`unitFre` INTEGER NOT NULL DEFAULT 1, " +
                        "`ut` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`checkInID`))")
                // T_Check_In was created just above without IF NOT EXISTS. If the table already
                // exists, that statement throws and this whole transaction rolls back, the
                // T_EventTomato rebuild included.
                database.execSQL("CREATE INDEX IF NOT EXISTS `T_Check_In_INDEX` ON `T_Check_In` (`checkInID`)")

                //T_Check_In_Repeat表
                database.execSQL("CREATE TABLE `T_Check_In_Repeat` " +
                        "(`checkInCount` INTEGER NOT NULL, " +
                        "`startRepeatDate` TEXT NOT NULL DEFAULT '0', " +
                        "`updateDate` INTEGER, " +
                        "`checkInID` TEXT NOT NULL, " +
                        "`checkInTotal` INTEGER NOT NULL, PRIMARY KEY(`checkInID`, `startRepeatDate`))")
                // This index and the T_Check_In_Repeat table before it are also created without IF
                // NOT EXISTS. The index covers the table's two-column primary key in the same
                // order.
                database.execSQL("CREATE INDEX `T_Check_In_Repeat_INDEX` ON `T_Check_In_Repeat` (`checkInID`, `startRepeatDate`)")
                database.setTransactionSuccessful()
            }catch (e: Exception) {
                LogUtils.e(e)
            } finally {
                database.endTransaction()
            }
        }

        /**
         * Adds a type column to T_Classification, and existing rows get 0. A failure is logged and
         * rolled back without stopping the migration chain.
         */
        private fun update8to9(migration: Migration, database: SupportSQLiteDatabase){
            if(hasAlreadyDoneMigration(database, migration)){
                return
            }
            try {
                database.beginTransaction()
                database.execSQL("ALTER TABLE T_Classification ADD COLUMN `type` INTEGER NOT NULL DEFAULT 0 ;")
                database.setTransactionSuccessful()
            }catch (e: Exception) {
                LogUtils.e(e)
            } finally {
                database.endTransaction()
            }
        }

        /**
         * Adds a nullable fixedArr column to T_EventRepeat, which stays null on existing rows.
         */
        private fun update9to10(migration: Migration, database: SupportSQLiteDatabase){
            if(hasAlreadyDoneMigration(database, migration)){
                return
            }
            try {
                database.beginTransaction()
                database.execSQL("ALTER TABLE T_EventRepeat ADD COLUMN `fixedArr` TEXT;")
                database.setTransactionSuccessful()
            }catch (e: Exception) {
                LogUtils.e(e)
            } finally {
                database.endTransaction()
            }
        }

        /**
         * Adds a nullable bgColor column to T_Event, which stays null on existing events.
         */
        private fun update10to11(migration: Migration, database: SupportSQLiteDatabase){
            if(hasAlreadyDoneMigration(database, migration)){
                return
            }
            try {
                database.beginTransaction()
                database.execSQL("ALTER TABLE T_Event ADD COLUMN `bgColor` TEXT;")
                database.setTransactionSuccessful()
            }catch (e: Exception) {
                LogUtils.e(e)
            } finally {
                database.endTransaction()
            }
        }

        /**
         * Adds bgAlpha to T_AppWidgetStyle. The NOT NULL rule requires the default, so every
         * existing style gets 100.
         */
        private fun update11to12(migration: Migration, database: SupportSQLiteDatabase){
            if(hasAlreadyDoneMigration(database, migration)){
                return
            }
            try {
                database.beginTransaction()
                database.execSQL("ALTER TABLE T_AppWidgetStyle ADD COLUMN `bgAlpha` INTEGER NOT NULL DEFAULT 100;")
                database.setTransactionSuccessful()
            }catch (e: Exception) {
                LogUtils.e(e)
            } finally {
                database.endTransaction()
            }
        }

        /**
         * Adds an icon column with a default to T_Event. As in the other single-column steps, an
         * exception is logged and the migration still returns.
         */
        private fun update12to13(migration: Migration, database: SupportSQLiteDatabase){
            if(hasAlreadyDoneMigration(database, migration)){
                return
            }
            try {
                database.beginTransaction()
                database.execSQL("ALTER TABLE T_Event ADD COLUMN `icon` TEXT DEFAULT \"\";")
                database.setTransactionSuccessful()
            }catch (e: Exception) {
                LogUtils.e(e)
            } finally {
                database.endTransaction()
            }
        }
    }
}
