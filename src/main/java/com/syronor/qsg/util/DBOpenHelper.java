package com.syronor.qsg.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.ArrayMap;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.UserManager;
import com.syronor.qsg.bean.AppWidgetStyle;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.EventFinishBean;
import com.syronor.qsg.bean.EventFinishClassify;
import com.syronor.qsg.bean.EventRepeat;
import com.syronor.qsg.bean.EventRepeatExtension;
import com.syronor.qsg.bean.EventSyn;
import com.syronor.qsg.bean.EventTip;
import com.syronor.qsg.bean.EventTomatoBean;
import com.syronor.qsg.bean.EventTomatoClassify;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.bean.TomatoRecord;
import com.syronor.qsg.bean.TomatoTotal;
import com.syronor.qsg.db.QsgDBDateUtils;
import com.syronor.qsg.db.QsgDatabase;
import com.syronor.qsg.db.QsgRepository;
import com.syronor.qsg.db.helper.DBEventHelper;
import com.syronor.qsg.db.sql.QsgDBSqlProvider;
import com.syronor.qsg.http.HttpUtil;
import com.syronor.qsg.ui.MainActivity;
import com.syronor.qsg.util.umeng.UMEvents;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBOpenHelper {

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully
	 * constructed instance instead of a partly initialized one.
	 */
	private static volatile DBOpenHelper helper;

	/**
	 * Application context taken from Utils.getContext() when the singleton is first built. It is
	 * used for string resources, SharedUtil and HttpUtil calls, including inside the static
	 * upgrade methods, which have no other way to reach a context.
	 */
	private static Context context;

	/**
	 * Cached readable handle. getReadDateBase replaces it when readOpenCount rises to 1 or when
	 * the cached handle is null or closed, and returns the cached one otherwise.
	 */
	private SupportSQLiteDatabase readDateBase;
	/**
	 * Cached writable handle, managed by getWritDateBase with writOpenCount in the same way as the
	 * readable one.
	 */
	private SupportSQLiteDatabase writDateBase;

	/**
	 * 写数据库的打开计数
	 */
	public AtomicInteger writOpenCount = new AtomicInteger(0);
	/**
	 * 读数据库的打开计数
	 */
	public AtomicInteger readOpenCount = new AtomicInteger(0);

	/**
	 * Holiday ranges kept as parallel lists: index i of sHoliday and of eHoliday hold the start
	 * and end of range i in epoch milliseconds. initHoliday fills them on first use in ascending
	 * order, and inHoliday's early exit depends on that order.
	 */
	private final List<Long> sHoliday = new ArrayList<>();
	private final List<Long> eHoliday = new ArrayList<>();

	/**
	 * Double-checked locking: the unsynchronized null test keeps later calls free of the lock, and
	 * the second test inside the lock stops two threads that both saw null from building two
	 * instances. The static context is captured only here.
	 */
	public static DBOpenHelper getInstance() {
		if (helper == null) {
			synchronized(DBOpenHelper.class) {
				if (helper == null) {
					context = Utils.getContext();
					helper = new DBOpenHelper();
				}
			}
		}
		return helper;
	}

	/**
	 * The argument is ignored; the context captured by the first call to getInstance() stays in
	 * use.
	 */
	public static DBOpenHelper getInstance(Context context) {
		return getInstance();
	}

	/**
	 * 3,600,000 ms; ONEDAYLENGTH below is 24 of these, 86,400,000 ms. Both are long constants, so
	 * products with them stay in long arithmetic.
	 */
	private static final long HOURLENGTH = 60 * 60 * 1000; //一个小时的时长
	private static final long ONEDAYLENGTH = 24 * HOURLENGTH; // 一天的时长

	/***********************   数据库升级相关  ********************************/

	/**
	 * 重建Event表，新增showOnCalendar字段
	 *
	 * @param sqLiteDatabase 数据库
	 */
	public static void update1to2(SupportSQLiteDatabase sqLiteDatabase) {
		// Rebuilds T_Event by renaming it, creating the new layout and copying the rows back, so
		// the new showOnCalendar column is added through recreation. Copied rows get NULL in
		// showOnCalendar because the INSERT does not name it.
		sqLiteDatabase.beginTransaction();
		String alterSQL = "ALTER TABLE T_Event RENAME TO Temp_Event";
		sqLiteDatabase.execSQL(alterSQL);
		String createEventTable = "CREATE TABLE IF NOT EXISTS \"T_Event\" (\n" +
				"  \"title\" text NOT NULL,\n" +
				"  \"startDate\" text,\n" +
				"  \"endDate\" text,\n" +
				"  \"isAllDay\" integer,\n" +
				"  \"repeatEvent\" text,\n" +
				"  \"remindEvent\" text,\n" +
				"  \"classifyEvent\" text,\n" +
				"  \"showOnList\" integer,\n" +
				"  \"finishWork\" integer,\n" +
				"  \"isPeriod\" integer,\n" +
				"  \"classifyID\" integer,\n" +
				"  \"eventID\" text,\n" +
				"  \"isOffDay\" integer,\n" +
				"  \"importantState\" integer,\n" +
				"  \"tomatoSecond\" integer,\n" +
				"  \"tomatoTotalSeconds\" integer,\n" +
				"  \"tomatoTotalTimes\" integer,\n" +
				"  \"ut\" integer,\n" +
				"  \"state\" integer,\n" +
				"  \"repeatEventStartDate\" integer,\n" +
				"  \"repeatEventEndDate\" integer, \n" +
				"  \"showOnCalendar\" integer \n" +
				");";
		sqLiteDatabase.execSQL(createEventTable);
		String insertData = "insert into T_Event(title,startDate,endDate,isAllDay,repeatEvent,remindEvent," +
				"classifyEvent,showOnList,finishWork,isPeriod,classifyID,eventID,isOffDay,importantState,tomatoSecond," +
				"tomatoTotalSeconds,tomatoTotalTimes,ut,state,repeatEventStartDate,repeatEventEndDate) " +
				"SELECT * from Temp_Event";
		// SELECT * copies by position, so Temp_Event has to hold exactly the 21 listed columns in
		// this order; a different column count makes the INSERT fail, and a different order would
		// put values into the wrong columns.
		sqLiteDatabase.execSQL(insertData);
		String dropSQL = "DROP table Temp_Event";
		sqLiteDatabase.execSQL(dropSQL);
		sqLiteDatabase.setTransactionSuccessful();
		if (sqLiteDatabase != null) {
			sqLiteDatabase.endTransaction();
		}
	}

	/**
	 * 创建番茄钟总表和每次使用番茄钟表
	 *
	 * @param sqLiteDatabase 数据库
	 */
	public static void update2to3(SupportSQLiteDatabase sqLiteDatabase) {
		// Both tables are created inside one transaction. If either CREATE throws,
		// setTransactionSuccessful is skipped, endTransaction in finally rolls both back, and the
		// exception is only printed, so the caller does not learn of the failure.
		sqLiteDatabase.beginTransaction();
		try {
			String createEventTomatoTable = "CREATE TABLE IF NOT EXISTS \"T_EventTomato\" (\n" +
					"  \"eventID\" text NOT NULL,\n" +
					"  \"startTime\" text, \n" +
					"  \"TimeInterval\" text,\n" +
					"  \"o\" integer,\n" +
					"  \"r\" integer \n" +
					");";
			sqLiteDatabase.execSQL(createEventTomatoTable);
			String createTomatoTotalTable = "CREATE TABLE IF NOT EXISTS \"T_TomatoTotal\" (\n" +
					"  \"eventID\" text NOT NULL,\n" +
					"  \"tomatoSecond\" integer, \n" +
					"  \"tomatoTimes\" integer,\n" +
					"  \"remark\" text,\n" +
					"  \"startTime\" text \n" +
					");";
			sqLiteDatabase.execSQL(createTomatoTotalTable);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.endTransaction();
			}
		}
	}

	/**
	 * 事件表中添加子任务字段，并添加引导事件，创建小组件表、小组件样式表和事件提示表
	 *
	 * @param sqLiteDatabase 数据库
	 */
	public static void update3to4(SupportSQLiteDatabase sqLiteDatabase) {
		// Same rename, recreate and copy sequence as update1to2, this time adding the subtask
		// column, followed by a sample event and three new tables; all of it shares one
		// transaction that is rolled back as a whole if any step throws.
		sqLiteDatabase.beginTransaction();
		try {
			String alterSQL = "ALTER TABLE T_Event RENAME TO Temp_Event";
			sqLiteDatabase.execSQL(alterSQL);
			String createEventTable = "CREATE TABLE IF NOT EXISTS \"T_Event\" (\n" +
					"  \"title\" text NOT NULL,\n" +
					"  \"startDate\" text,\n" +
					"  \"endDate\" text,\n" +
					"  \"isAllDay\" integer,\n" +
					"  \"repeatEvent\" text,\n" +
					"  \"remindEvent\" text,\n" +
					"  \"classifyEvent\" text,\n" +
					"  \"showOnList\" integer,\n" +
					"  \"finishWork\" integer,\n" +
					"  \"isPeriod\" integer,\n" +
					"  \"classifyID\" integer,\n" +
					"  \"eventID\" text,\n" +
					"  \"isOffDay\" integer,\n" +
					"  \"importantState\" integer,\n" +
					"  \"tomatoSecond\" integer,\n" +
					"  \"tomatoTotalSeconds\" integer,\n" +
					"  \"tomatoTotalTimes\" integer,\n" +
					"  \"ut\" integer,\n" +
					"  \"state\" integer,\n" +
					"  \"repeatEventStartDate\" integer,\n" +
					"  \"repeatEventEndDate\" integer, \n" +
					"  \"showOnCalendar\" integer, \n" +
					"  \"subtask\" text \n" +
					");";
			sqLiteDatabase.execSQL(createEventTable);
			String insertData = "insert into T_Event(title,startDate,endDate,isAllDay,repeatEvent,remindEvent," +
					"classifyEvent,showOnList,finishWork,isPeriod,classifyID,eventID,isOffDay,importantState,tomatoSecond," +
					"tomatoTotalSeconds,tomatoTotalTimes,ut,state,repeatEventStartDate,repeatEventEndDate,showOnCalendar) " +
					"SELECT * from Temp_Event";
			sqLiteDatabase.execSQL(insertData);
			String updateSQL = "UPDATE T_Event SET subtask=?";
			// Copied rows would otherwise hold NULL in subtask; setting every row to the empty
			// string lets readers treat "no subtasks" as an empty string rather than a null.
			sqLiteDatabase.execSQL(updateSQL, new Object[]{""});
			String dropSQL = "DROP table Temp_Event";
			sqLiteDatabase.execSQL(dropSQL);
			// The sample event is written through addOneEvent, which goes to QsgRepository rather
			// than to sqLiteDatabase, and its strings come from the static context, so getInstance
			// must already have run.
			Event event = new Event();
			event.setTitle(context.getString(R.string.have_subtask_event));
			// HOURLENGTH / 15 is 240,000 ms, so the sample event's ID is the time four minutes
			// from now formatted as yyyyMMddHHmmss.
			event.setEventID(TimeUtils.date2String(new Date(System.currentTimeMillis() + HOURLENGTH / 15), "yyyyMMddHHmmss"));
			// Floors now to a UTC day and then adds 16 h or subtracts 8 h, which gives the instant
			// of midnight in UTC+8 for the current UTC+8 day. Example: at 17:00 UTC the remainder
			// 61,200,000 is at least 57,600,000, so the result is that UTC day plus 16 h, the next
			// UTC+8 midnight; at 03:00 UTC the result is that UTC day minus 8 h.
			Date timeStart = new Date(System.currentTimeMillis() / ONEDAYLENGTH * ONEDAYLENGTH +
					((System.currentTimeMillis() % ONEDAYLENGTH >= 16 * HOURLENGTH) ?
							16 * HOURLENGTH : -8 * HOURLENGTH));
			event.setStartDate(timeStart);
			event.setEndDate(timeStart);
			event.setFinishWork(0);
			List<Subtask> subtaskList = new ArrayList<>();
			// The three subtask IDs are the clock value plus 0, 1 and 2 as strings. They are
			// distinct as long as the clock does not step back between the three calls.
			Subtask subtask = new Subtask(System.currentTimeMillis() + "", context.getResources().getString(R.string.subtask_left_scroll), timeStart.getTime(), 0);
			Subtask subtask1 = new Subtask((System.currentTimeMillis() + 1) + "", context.getResources().getString(R.string.subtask_right_scroll), timeStart.getTime(), 0);
			Subtask subtask2 = new Subtask((System.currentTimeMillis() + 2) + "", context.getResources().getString(R.string.subtask_drag), timeStart.getTime(), 0);
			subtaskList.add(subtask);
			subtaskList.add(subtask1);
			subtaskList.add(subtask2);
			event.setSubtasks(Subtask.setSubtask(subtaskList));
			DBOpenHelper.getInstance().addOneEvent(event, true);

			String createAppWidgetTable = "CREATE TABLE IF NOT EXISTS \"T_AppWidget\" (\n" +
					"  \"type\" text ,\n" +
					"  \"id\" integer \n" +
					");";
			sqLiteDatabase.execSQL(createAppWidgetTable);

			String createAppWidgetStyle = "CREATE TABLE IF NOT EXISTS \"T_AppWidgetStyle\" (\n" +
					"  \"type\" text ,\n" +
					"  \"background\" text ,\n" +
					"  \"textColor\" text \n" +
					");";
			sqLiteDatabase.execSQL(createAppWidgetStyle);

			String createTipTable = "CREATE TABLE IF NOT EXISTS \"T_EventTip\" (\n" +
					"  \"eventID\" text ,\n" +
					"  \"eventStartDate\" text ,\n" +
					"  \"tipCreateDate\" text ,\n" +
					"  \"tipText\" text \n" +
					");";
			sqLiteDatabase.execSQL(createTipTable);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.endTransaction();
			}
		}
	}

	/**
	 * 升级，事件表中添加标签、类型等字段，转换旧ID，创建标签表、事件同步表和已删除事件表
	 *
	 * @param sqLiteDatabase 数据库
	 */
	public static void update4to5(SupportSQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.beginTransaction();
		// The localized box name and its JSON form are built once, before the try, and reused for
		// the event rows and for the category row below; this reads the static context assigned in
		// getInstance.
		String boxName = context.getResources().getString(R.string.box);
		String classifyEvent = Classification.getClassification(new Classification(boxName, "#46A6FA", "0", 0));
		try {
			String alterSQL = "ALTER TABLE T_Event RENAME TO Temp_Event";
			sqLiteDatabase.execSQL(alterSQL);
			// The new layout drops repeatEventStartDate and repeatEventEndDate and adds tags,
			// type, needUpload and finishTs. Its positions (classifyID 10, eventID 11, subtask 20,
			// finishTs 24) are the indexes read by the cursor loop below and by getEvent(Cursor).
			String createEventTable = "CREATE TABLE IF NOT EXISTS \"T_Event\" (\n" +
					"  \"title\" text NOT NULL,\n" +
					"  \"startDate\" text,\n" +
					"  \"endDate\" text,\n" +
					"  \"isAllDay\" integer,\n" +
					"  \"repeatEvent\" text,\n" +
					"  \"remindEvent\" text,\n" +
					"  \"classifyEvent\" text,\n" +
					"  \"showOnList\" integer,\n" +
					"  \"finishWork\" integer,\n" +
					"  \"isPeriod\" integer,\n" +
					"  \"classifyID\" integer,\n" +
					"  \"eventID\" text,\n" +
					"  \"isOffDay\" integer,\n" +
					"  \"importantState\" integer,\n" +
					"  \"tomatoSecond\" integer,\n" +
					"  \"tomatoTotalSeconds\" integer,\n" +
					"  \"tomatoTotalTimes\" integer,\n" +
					"  \"ut\" integer,\n" +
					"  \"state\" integer,\n" +
					"  \"showOnCalendar\" integer, \n" +
					"  \"subtask\" text, \n" +
					"  \"tags\" text, \n" +
					"  \"type\" integer,\n" +
					"  \"needUpload\" integer,\n" +
					" 'finishTs' integer\n" +
					");";
			sqLiteDatabase.execSQL(createEventTable);
			// An explicit SELECT list is used because two old columns no longer exist in the new
			// layout, which rules out a positional SELECT * copy.
			String insertData = "insert into T_Event(title,startDate,endDate,isAllDay,repeatEvent,remindEvent," +
					"classifyEvent,showOnList,finishWork,isPeriod,classifyID,eventID,isOffDay,importantState,tomatoSecond," +
					"tomatoTotalSeconds,tomatoTotalTimes,ut,state,showOnCalendar,subtask) " +
					"SELECT title,startDate,endDate,isAllDay,repeatEvent,remindEvent," +
					"classifyEvent,showOnList,finishWork,isPeriod,classifyID,eventID,isOffDay,importantState,tomatoSecond," +
					"tomatoTotalSeconds,tomatoTotalTimes,ut,state,showOnCalendar,subtask from Temp_Event";
			sqLiteDatabase.execSQL(insertData);
			String updateSQL = "UPDATE T_Event SET tags=?,type=?";
			// Every copied row starts with an empty tags string and type 0; needUpload and
			// finishTs are left NULL.
			sqLiteDatabase.execSQL(updateSQL, new Object[]{"", 0});
			updateSQL = "UPDATE T_Event SET classifyEvent=? where classifyID=0";
			// Rows of the default category (classifyID 0) receive the JSON of the localized box
			// category as their denormalized classifyEvent copy.
			sqLiteDatabase.execSQL(updateSQL, new Object[]{classifyEvent});
			String queryEvent = "SELECT * FROM T_Event WHERE classifyID!=-2";
			// Each event's ID, its category ID and the IDs inside its subtask JSON are passed
			// through ConvertUtils.convertOldId. The UPDATEs match on the old event ID, so
			// T_Event, T_EventTomato, T_TomatoTotal and T_EventTip all end up pointing at the same
			// converted ID within this transaction.
			try (Cursor cursor = sqLiteDatabase.query(queryEvent)) {
				while (cursor.moveToNext()) {
					String oId = cursor.getString(11);
					String oCId = cursor.getString(10);
					// Column 20 is subtask; a NULL is read as the empty string, which skips the
					// subtask ID conversion for that row.
					String subtask = cursor.isNull(20) ? "" : cursor.getString(20);
					String id = ConvertUtils.convertOldId(oId);
					String cId = ConvertUtils.convertOldId(oCId);
					// A subtask string that fails to parse is caught here and written back
					// unchanged, so one malformed row does not stop the rest of the conversion.
					try {
						if (subtask.length() > 0) {
							List<Subtask> subtaskList = Subtask.getSubtask(subtask);
							for (Subtask item : subtaskList) {
								if (item == null) {
									return;
								}
								String oSId = item.subtaskId;
								String sId = ConvertUtils.convertOldId(oSId);
								item.subtaskId = sId;
							}
							subtask = Subtask.setSubtask(subtaskList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					sqLiteDatabase.execSQL("UPDATE T_Event SET eventID=?,classifyID=?,subtask=? WHERE eventID=?",
							new String[]{id, cId, subtask,oId});
					sqLiteDatabase.execSQL("UPDATE T_EventTomato SET eventID=? WHERE eventID=?",
							new String[]{id, oId});
					sqLiteDatabase.execSQL("UPDATE T_TomatoTotal SET eventID=? WHERE eventID=?",
							new String[]{id, oId});
					sqLiteDatabase.execSQL("UPDATE T_EventTip SET eventID=? WHERE eventID=?",
							new String[]{id, oId});
				}
			}
			String queryCls = "SELECT ID FROM T_Classification WHERE ID!=-2";
			// Category IDs are converted with the same function already applied to classifyID in
			// T_Event above, so events and their categories stay matched.
			try (Cursor clsCursor = sqLiteDatabase.query(queryCls)) {
				while (clsCursor.moveToNext()) {
					String oId = clsCursor.getString(0);
					String id = ConvertUtils.convertOldId(oId);
					sqLiteDatabase.execSQL("UPDATE T_Classification SET ID=? WHERE ID=?",
							new String[]{id, oId});
				}
			}
			// Matches the row whose ID is 0 after conversion and gives it the same localized name
			// and color that were written into the events' classifyEvent JSON above.
			updateSQL = "UPDATE T_Classification SET name=?,color=? where ID=0";
			sqLiteDatabase.execSQL(updateSQL, new Object[]{boxName, "#46A6FA"});
			// T_Tags and T_EventSyn declare their ID columns as primary keys, so later REPLACE
			// INTO statements on them overwrite the row with the same ID.
			String createTagsTable = "CREATE TABLE IF NOT EXISTS \"T_Tags\" (\n" +
					"  \"name\" text,\n" +
					"  \"color\" text,\n" +
					"  \"ID\" text NOT NULL,\n" +
					"  \"idx\" integer,\n" +
					"  \"ut\" integer,\n" +
					"  \"state\" integer,\n" +
					"  \"needUpload\" integer,\n" +
					"  PRIMARY KEY (\"ID\")\n" +
					");";
			sqLiteDatabase.execSQL(createTagsTable);
			String createEventSynTable = "CREATE TABLE IF NOT EXISTS \"T_EventSyn\" (\n" +
					" \"eventID\" text,\n" +
					" \"tomatoData\" text,\n" +
					" \"commonData\" text,\n" +
					" \"notesData\" text , \n" +
					" \"ut\" integer, \n" +
					"  PRIMARY KEY (\"eventID\")\n" +
					");";
			sqLiteDatabase.execSQL(createEventSynTable);
			// T_EventDelete copies the new T_Event layout without finishTs;
			// getNeedUploadDeletedEvents pads the trailing columns when reading it back through
			// getEvent.
			String createEventDelTable = "CREATE TABLE IF NOT EXISTS \"T_EventDelete\" (\n" +
					"  \"title\" text NOT NULL,\n" +
					"  \"startDate\" text,\n" +
					"  \"endDate\" text,\n" +
					"  \"isAllDay\" integer,\n" +
					"  \"repeatEvent\" text,\n" +
					"  \"remindEvent\" text,\n" +
					"  \"classifyEvent\" text,\n" +
					"  \"showOnList\" integer,\n" +
					"  \"finishWork\" integer,\n" +
					"  \"isPeriod\" integer,\n" +
					"  \"classifyID\" integer,\n" +
					"  \"eventID\" text,\n" +
					"  \"isOffDay\" integer,\n" +
					"  \"importantState\" integer,\n" +
					"  \"tomatoSecond\" integer,\n" +
					"  \"tomatoTotalSeconds\" integer,\n" +
					"  \"tomatoTotalTimes\" integer,\n" +
					"  \"ut\" integer,\n" +
					"  \"state\" integer,\n" +
					"  \"showOnCalendar\" integer, \n" +
					"  \"subtask\" text, \n" +
					"  \"tags\" text, \n" +
					"  \"type\" integer, \n" +
					"  \"needUpload\" integer\n" +
					");";
			sqLiteDatabase.execSQL(createEventDelTable);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.endTransaction();
			}
		}
	}

	/**
	 * 查询所有分类，不调整多语言数据
	 *
	 * @return 分类列表
	 */
	public List<Classification> getAllClassifications() {
		// Delegates with the language adjustment of the default category's name switched off.
		return getAllClassifications(false);
	}

	/**
	 * Builds the list with the default category (ID 0) first, obtained through
	 * getClassficationByID, which writes that row back when it is missing, followed by all other
	 * rows except ID -2. The first entry is then marked selected.
	 */
	public List<Classification> getAllClassifications(boolean needAdjustMultyLanguageData) {
		SupportSQLiteDatabase sqLiteDatabase = getReadDateBase();
		if (sqLiteDatabase == null) {
			return new ArrayList<>();
		}
		List<Classification> classificationList = new ArrayList<>();
		Classification classification = getClassficationByID("0");
		classificationList.add(classification);
		// Sorted by idx first; rows sharing an idx come with the higher ID first.
		Cursor cursor = sqLiteDatabase.query("SELECT * FROM \"T_Classification\" WHere ID!=0 and ID!=-2 ORDER BY idx, ID DESC");
		while (cursor.moveToNext()) {
			// Columns follow the T_Classification layout used by the INSERT in
			// updateClassificationByID: 0 name, 1 color, 2 ID, 3 idx, 4 ut, 5 state, 6 needUpload,
			// 7 type.
			classification = new Classification(cursor.getString(0), cursor.getString(1),
					cursor.getString(2), cursor.getInt(3));
			classification.setUt(cursor.getString(4));
			classification.setState(cursor.getInt(5));
			classification.setNeedUpload(cursor.getInt(6) == 1);
			classification.setType(cursor.getInt(7));
			classificationList.add(classification);
		}
		cursor.close();
		if (classificationList.size() > 0)
			classificationList.get(0).setSelect(true);
		// Balances the increment made by getReadDateBase at the top; the nested
		// getClassficationByID call does its own increment and decrement.
		readOpenCount.decrementAndGet();
		if(needAdjustMultyLanguageData){
			adjustInvalidData(classificationList);
		}
		return classificationList;
	}

	/**
	 * Only the category with ID 0 is touched: its stored name is switched between "Inbox" and
	 * "收集箱" to match LanguageUtils.isZh(), so a stored English default shows in Chinese on a
	 * Chinese locale and the other way round. Any other name, including one the user typed, keeps
	 * its text.
	 */
	private void adjustInvalidData(List<Classification> clist){
		for(Classification classification:clist){

			if(classification.getID().equals("0")){

				if(LanguageUtils.isZh()&& classification.getName().equals("Inbox")){
					classification.setName("收集箱");
				}
				if(!LanguageUtils.isZh()&& classification.getName().equals("收集箱")){
					classification.setName("Inbox");
				}
			}

		}
	}

	/**
	 * 查询类型为0的分类
	 *
	 * @return 表T_Classification中的分类列表
	 */
	public List<Classification> getAllClassificationsNormal() {
		// Same construction as getAllClassifications, except that the SQL keeps only type 0 among
		// the non-default categories and no language adjustment is applied; the default category
		// is added first whatever its own type.
		SupportSQLiteDatabase sqLiteDatabase = getReadDateBase();
		if (sqLiteDatabase == null) {
			return new ArrayList<>();
		}
		List<Classification> classificationList = new ArrayList<>();
		Classification classification = getClassficationByID("0");
		classificationList.add(classification);
		Cursor cursor = sqLiteDatabase.query("SELECT * FROM \"T_Classification\" WHere ID!=0 and ID!=-2 and type==0 ORDER BY idx, ID DESC");
		while (cursor.moveToNext()) {
			classification = new Classification(cursor.getString(0), cursor.getString(1),
					cursor.getString(2), cursor.getInt(3));
			classification.setUt(cursor.getString(4));
			classification.setState(cursor.getInt(5));
			classification.setNeedUpload(cursor.getInt(6) == 1);
			classification.setType(cursor.getInt(7));
			classificationList.add(classification);
		}
		cursor.close();
		if (classificationList.size() > 0)
			classificationList.get(0).setSelect(true);
		readOpenCount.decrementAndGet();
		return classificationList;
	}

	/**
	 * 更新一个分类
	 *
	 * @param classification 要更新的分类
	 * @param needSyn        是否需要同步
	 */
	public void updateClassificationByID(Classification classification, boolean needSyn) {
		// Upserts a category inside a transaction, then sends it to the server or queues it.
		// needSyn both sets the needUpload column to 1 or 0 and decides whether any sync is
		// attempted at all.
		SupportSQLiteDatabase sqLiteDatabase = getWritDateBase();
		String synID = SharedUtil.getInstance(context).getString("USERUID");
		try {
			sqLiteDatabase.beginTransaction();
			String sql = "SELECT * FROM T_Classification WHERE ID=?";
			Cursor cursor = sqLiteDatabase.query(sql, new String[]{classification.getID()});
			String tempSql;
			String ut = classification.getUt();
			int needUpload = needSyn ? 1 : 0;
			// The UPDATE path leaves the state column as stored; only the INSERT path writes
			// classification.getState().
			if (cursor.moveToNext()) {
				tempSql = "UPDATE T_Classification SET name=?,color=?,idx=?,ut=?,needUpload=?,type=? where ID=?";
				sqLiteDatabase.execSQL(tempSql, new Object[]{classification.getName(),
						classification.getColor(), classification.getIdx(), classification.getUt(), needUpload,
						classification.getType(), classification.getID()});
				// Events keep a JSON copy of their category in classifyEvent, so an update
				// rewrites that copy in every event of the category. A newly inserted category has
				// no events yet, so the insert path has nothing to rewrite.
				tempSql = "UPDATE T_Event SET classifyEvent=? WHERE classifyID=?";
				String string = Classification.getClassification(classification);
				sqLiteDatabase.execSQL(tempSql, new Object[]{string, classification.getID()});
			} else {
				tempSql = "INSERT INTO T_Classification (name,color,ID,idx,ut,state,needUpload,type) VALUES (?,?,?,?,?,?,?,?)";
				sqLiteDatabase.execSQL(tempSql, new Object[]{classification.getName(),
						classification.getColor(), classification.getID(), classification.getIdx(), classification.getUt(),
						classification.getState(), needUpload, classification.getType()});
			}
			sqLiteDatabase.setTransactionSuccessful();
			// The network call or offline queueing runs after setTransactionSuccessful but before
			// endTransaction in finally, so it happens while the transaction is still open.
			if (synID.length() > 0 && needSyn) {
				HttpUtil.updateClassification(context, synID, classification.getID(), classification.getName(),
						String.valueOf(classification.getIdx()), ut, classification.getColor(), classification.getType());
			} else if (needSyn) {
				// Offline category changes are kept in the "offLineMenuIds" string as "id,"
				// entries; presence is tested with String.contains on the whole string before
				// appending.
				String offLineMenuIds = SharedUtil.getInstance(context).getString("offLineMenuIds");
				if (!offLineMenuIds.contains(classification.getID())) {
					offLineMenuIds += (classification.getID() + ",");
					SharedUtil.getInstance(context).put("offLineMenuIds", offLineMenuIds);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.wTag("phh", e.getMessage());
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.endTransaction();
			}
		}
		writOpenCount.decrementAndGet();
	}

	/**
	 * 更新一个Tag
	 *
	 * @param tag     要更新的Tag
	 * @param needSyn 是否需要同步
	 */
	public void updateTagByID(Tag tag, boolean needSyn) {
		// Tag counterpart of updateClassificationByID: upsert inside a transaction, then an online
		// update or an entry in "offLineTagIds". There is no catch, so an exception propagates to
		// the caller once finally has ended the transaction.
		SupportSQLiteDatabase sqLiteDatabase = getWritDateBase();
		String userUid = SharedUtil.getInstance(context).getString("USERUID");
		try {
			sqLiteDatabase.beginTransaction();
			String sql = "SELECT * FROM T_Tags WHERE ID=?";
			Cursor cursor = sqLiteDatabase.query(sql, new String[]{tag.getID()});
			String tempSql;
			int needUpload = needSyn ? 1 : 0;
			if (cursor.moveToNext()) {
				// Only the update path sets the flag on the Tag object; on insert the row gets needUpload
				// but the object keeps its old value.
				tag.setNeedUpload(needSyn);
				tempSql = "UPDATE T_Tags SET name=?,color=?,idx=?,ut=?,needUpload=? where ID=?";
				sqLiteDatabase.execSQL(tempSql, new Object[]{tag.getName(),
						tag.getColor(), tag.getIdx(), tag.getUt(), needUpload,
						tag.getID()});
			} else {
				tempSql = "INSERT INTO T_Tags (name,color,ID,idx,ut,state,needUpload) VALUES (?,?,?,?,?,?,?)";
				sqLiteDatabase.execSQL(tempSql, new Object[]{tag.getName(),
						tag.getColor(), tag.getID(), tag.getIdx(), tag.getUt(),
						tag.getState(), needUpload});
			}
			// The cursor is closed before the transaction is marked successful, and the sync call
			// below runs before finally ends the transaction.
			cursor.close();
			sqLiteDatabase.setTransactionSuccessful();
			if (userUid.length() > 0 && needSyn) {
				String ut = tag.getUt();
				HttpUtil.updateTag(context, userUid, tag.getID(), tag.getName(), String.valueOf(tag.getIdx()), ut, tag.getColor());
			} else if (needSyn) {
				String offLineMenuIds = SharedUtil.getInstance(context).getString("offLineTagIds");
				if (!offLineMenuIds.contains(tag.getID())) {
					offLineMenuIds += (tag.getID() + ",");
					SharedUtil.getInstance(context).put("offLineTagIds", offLineMenuIds);
				}
			}
		} finally {
			if (sqLiteDatabase != null) {
				sqLiteDatabase.endTransaction();
			}
		}
		writOpenCount.decrementAndGet();
	}

    /**
     * Delete a classification and items.
     */
    public void deleteClassification(String ID, boolean needSyn, boolean needDeleteEvent) {
        // Deletes one category and, when needDeleteEvent is true, closes the gap in idx and
        // deletes the category's events, all in one transaction; sync runs afterwards on a CPU
        // pool thread. With needDeleteEvent false, as deleteUploadedListNoUserIfNeed calls it,
        // only the category row is removed.
        SupportSQLiteDatabase db = getWritDateBase();
        Classification cla = null;
        // Holds event ID strings when a user is logged in and whole Event objects otherwise. The
        // background task reads them in the matching form: batchSyn casts to String, and the
        // offline branch casts to Event for addOneEventDelete.
        final List<Object> events = new ArrayList<>();
        db.beginTransaction();
        String uid = SharedUtil.getInstance().getString("USERUID");
        // Computed once from USERUID before any write and reused inside the background task, so
        // the sync path chosen later matches the form in which events were collected.
        final boolean isHasUser = uid != null && uid.length() > 0;
        try (Cursor cursor = db.query("Select * from T_Classification WHERE ID=?", new String[]{ID});) {
            // The last matching row wins. With no row, cla stays null and nothing is deleted, but
            // the transaction is still marked successful and the background task still runs.
            while (cursor.moveToNext()) {
                cla = new Classification(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                cla.setUt(cursor.getString(4));
                cla.setState(cursor.getInt(5));
                cla.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
            }
            if (cla != null) {
                db.execSQL("DELETE FROM T_Classification WHERE ID=?", new Object[]{cla.getID()});
                if (needDeleteEvent) {
                    // Closes the idx gap: with categories at idx 1, 2, 3 and 4 and the one at 2
                    // removed, those at 3 and 4 move down to 2 and 3.
                    db.execSQL("UPDATE T_Classification SET idx=idx-1 WHERE idx>?", new Object[]{cla.getIdx()});
                    // The events are read before the DELETE below, so their IDs or contents are
                    // still available for syncing or for T_EventDelete afterwards.
                    try (Cursor cursorEvent = db.query("SELECT * From T_Event WHERE classifyID=?", new String[]{cla.getID()});) {
                        while (cursorEvent.moveToNext()) {
                            if (isHasUser) {
                                events.add(cursorEvent.getString(11));
                            } else {
                                events.add(getEvent(cursorEvent));
                            }
                        }
                    }
                    db.execSQL("DELETE FROM T_Event WHERE classifyID=?", new Object[]{cla.getID()});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) db.endTransaction();
            boolean finalIsHasUser = isHasUser;
            Classification finalCla = cla;
            // Scheduled from finally, so it runs after endTransaction and also after an exception;
            // the local deletion is already committed when the network or T_EventDelete work
            // starts.
            ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() {
                    try {
                        // Logged-in path: the category is sent with state 1 and all collected
                        // event IDs go in one batch with state "1"; the early return keeps the
                        // offline branch below from running as well.
                        if (finalIsHasUser && needSyn) {
                            if (finalCla != null) {
                                finalCla.setState(1);
                                // synCat receives the in-memory category with its state set to 1;
                                // the row itself has already been deleted.
                                HttpUtil.synCat(context, uid, finalCla);
                                HashMap<String, String> offLineMap = new HashMap<>();
                                offLineMap.put("state", String.valueOf(1));
                                batchSyn(events, offLineMap);
                                return null;
                            }
                        }

                        // The body runs only when no user was logged in, because the logged-in
                        // case with needSyn and a found category has already returned, so events
                        // holds Event objects here. The category is queued in "offLineMenuDelIds"
                        // as "ID:ut," and each event is recorded in T_EventDelete with needUpload
                        // 1.
                        if (finalCla != null && needSyn) {
                            String offLineDelIds = SharedUtil.getInstance(context).getString("offLineMenuDelIds");
                            offLineDelIds += (finalCla.getID() + ":" + finalCla.getUt() + ",");
                            SharedUtil.getInstance(context).put("offLineMenuDelIds", offLineDelIds);

                            QsgDatabase database = Utils.getDatabase();
                            if (database != null) {
                                // All T_EventDelete writes share one Room transaction; each
                                // addOneEventDelete call also opens its own transaction on the
                                // writable handle inside it.
                                database.runInTransaction(() -> {
                                    for (Object event : events) {
                                        addOneEventDelete((Event) event, true);
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onSuccess(Object result) {
                }
            });
        }
        writOpenCount.decrementAndGet();
    }

    public void deleteClassification(String ID, boolean isNeedSyn) {
        deleteClassification(ID, isNeedSyn, true);
    }

    /**
     * Builds one JSON object per event ID holding its subtasks in sync form and its current ut,
     * then sends all of them in one batchModify call, with offLineMap supplying extra fields.
     * Nothing is sent when no user is logged in, and every element of events must be a String
     * event ID.
     */
    private void batchSyn(List<Object> events, HashMap<String, String> offLineMap) {
        JSONArray array = new JSONArray();
        String uid = SharedUtil.getInstance(context).getString("USERUID");
        if (uid.length() == 0) return;
        for (Object eventID : events) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("eventID", eventID);
                // getEventSubtasks and getUtEvent each query the database per ID, so a batch of n
                // IDs costs 2n lookups.
                jo.put("subtasksDay", Subtask.setSubtaskForSync(DBOpenHelper.getInstance(context).getEventSubtasks((String) eventID)));
                jo.put("ut", DBOpenHelper.getInstance(context).getUtEvent((String) eventID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(jo);
        }
        HttpUtil.batchModify(context, uid, array, offLineMap);
    }

    public void deleteTag(String tagID, boolean needSyn) {
        deleteTag(tagID, needSyn, true);
    }

    /**
     * Deletes one tag and, when needDeleteEvent is true, closes its idx gap and removes its ID
     * from every event's tags array; sync or offline queueing runs in finally, after the
     * transaction has ended.
     */
    public void deleteTag(String tagID, boolean needSyn, boolean needDeleteEvent) {
        SupportSQLiteDatabase db = getWritDateBase();
        Tag tag = null;
        try {
            db.beginTransaction();
            Cursor cursor = db.query("SELECT * FROM T_Tags where ID=?", new String[]{tagID});
            while (cursor.moveToNext()) {
                tag = new Tag(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                tag.setUt(cursor.getString(4));
                tag.setState(cursor.getInt(5));
                tag.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
            }
            if (tag != null) {
                db.execSQL("DELETE FROM T_Tags WHERE ID=?", new Object[]{tag.getID()});
                if (needDeleteEvent) {
                    db.execSQL("UPDATE T_Tags SET idx=idx-1 WHERE idx>?", new Object[]{tag.getIdx()});
                    // LIKE '%id%' only narrows the rows; the exact element is removed from the
                    // parsed JSON array, so a row matched only because another tag ID contains
                    // this one is written back with its array unchanged.
                    Cursor cursorUpdate = db.query("SELECT eventID,tags FROM T_Event WHERE tags like ?", new String[]{"%" + tag.getID() + "%"});
                    while (cursorUpdate.moveToNext()) {
                        String eventID = cursorUpdate.getString(0);
                        String tagsStr = cursorUpdate.getString(1);
                        try {
                            JSONArray array = new JSONArray(tagsStr);
                            // Only the first array element equal to the tag ID is removed.
                            for (int i = 0; i < array.length(); i++) {
                                String s = array.getString(i);
                                if (s.equals(tag.getID())) {
                                    array.remove(i);
                                    break;
                                }
                            }
                            // The array is written back even when no element matched, and a tags
                            // value that is not a JSON array is skipped for that row while the
                            // loop continues.
                            db.execSQL("UPDATE T_Event SET tags=? WHERE eventID=?", new Object[]{array.toString(), eventID});
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    cursorUpdate.close();
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            if (db != null)
                db.endTransaction();
            String uid = SharedUtil.getInstance(context).getString("USERUID");
            // The else branch is taken both without a user and when needSyn is false; only needSyn
            // with a found tag queues "ID:ut," into "offLineTagDelIds".
            if (uid.length() > 0 && needSyn && tag != null) {
                tag.setState(1);
                HttpUtil.synTags(context, uid, tag);
            } else {
                if (needSyn) {
                    String offLineDelIds = SharedUtil.getInstance(context).getString("offLineTagDelIds");
                    if (tag != null && tag.getID() != null) {
                        offLineDelIds += (tag.getID() + ":" + tag.getUt() + ",");
                        SharedUtil.getInstance(context).put("offLineTagDelIds", offLineDelIds);
                    }
                }
            }
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * Writes each tag's list position, starting at 0, as its idx. Every UPDATE is its own
     * statement with no enclosing transaction, and a logged-in user then triggers synTags with a
     * null tag.
     */
    public void dragSortingTag(List<String> tagIDList) {
        SupportSQLiteDatabase db = getWritDateBase();
        String uid = SharedUtil.getInstance(context).getString("USERUID");
        for (int i = 0; i < tagIDList.size(); i++) {
            String tagID = tagIDList.get(i);
            db.execSQL("UPDATE T_Tags SET idx=? WHERE ID=?", new Object[]{i, tagID});
        }
        if (uid.length() > 0) {
            HttpUtil.synTags(context, uid, null);
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * Category idx values start at 1 (list position plus one). An empty string is skipped but
     * still uses up its position, which sortingClassifyFirst relies on for its placeholder.
     */
    public void dragSortingClassify(List<String> classificationIDList) {
        SupportSQLiteDatabase db = getWritDateBase();
        String uid = SharedUtil.getInstance(context).getString("USERUID");
        for (int i = 0; i < classificationIDList.size(); i++) {
            String ID = classificationIDList.get(i);
            if (ID.isEmpty()) continue;
            db.execSQL("UPDATE T_Classification SET idx=? WHERE ID=?", new Object[]{i + 1, ID});
        }
        if (uid.length() > 0) {
            HttpUtil.synCat(context, uid, null);
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * Moves one category to the front: the list starts with a placeholder slot that the matching
     * ID fills, and every other non-default ID follows in cursor order. Example: rows a, b, c with
     * ID b give [b, a, c] and idx 1, 2, 3; if ID matches no row, ["", a, b, c] gives a, b, c the
     * idx 2, 3, 4.
     */
    public void sortingClassifyFirst(String ID) {
        SupportSQLiteDatabase db = getWritDateBase();
        // ID != 0 leaves out the default category, so it keeps whatever idx it has.
        Cursor cursor = db.query("SELECT ID FROM T_Classification WHERE ID != 0");
        List<String> classificationIDList = new ArrayList<>();
        classificationIDList.add("");
        while (cursor.moveToNext()) {
            String catid = cursor.getString(0);
            if (ID.equals(catid)) {
                classificationIDList.set(0, catid);
            } else {
                classificationIDList.add(catid);

            }

        }
        cursor.close();
        dragSortingClassify(classificationIDList);
        writOpenCount.decrementAndGet();
    }


    /**
     * Returns true when no database is available, so callers treat the category as existing in
     * that case.
     */
    public boolean haveTheCatId(String catID) {
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return true;
        try (Cursor cursor = dataBase.query("SELECT ID FROM \"T_Classification\" WHere ID=?", new String[]{catID});) {
            return cursor.getCount() > 0;
        }
    }

    public Classification getClassficationByID(String ID) {
        return getClassficationByID(ID, 0);
    }

    /**
     * A type above 0 also switches the default category's name between "Inbox" and "收集箱" to match
     * LanguageUtils.isZh(), like adjustInvalidData; type 0 returns the stored name. Both paths ask
     * for the default row to be written back if it is missing.
     */
    public Classification getClassficationByID(String ID, int type) {
        if (type > 0) {
            Classification cla = getClassficationByID(ID, true);
            if (cla != null && cla.getID().equals("0")) {
                if (LanguageUtils.isZh() && cla.getName().equals("Inbox"))
                    cla.setName("收集箱");
                if (!LanguageUtils.isZh() && cla.getName().equals("收集箱"))
                    cla.setName("Inbox");
            }
            return cla;
        }
        return getClassficationByID(ID, true);
    }

    /**
     * Returns the last matching row, or null when there is no database or cID is null or empty.
     * With needReplace true and no row found, it writes the default category (ID "0", localized
     * box name, fixed color and ut, needUpload 1) with REPLACE INTO and returns an object with
     * those values, whatever cID was asked for.
     */
    public Classification getClassficationByID(String cID, boolean needReplace) {
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return null;

        Classification classification = null;
        if (cID == null || cID.isEmpty()) return null;
        Cursor cursor = dataBase.query("SELECT * FROM \"T_Classification\" WHere ID=? ORDER BY idx", new String[]{cID});
        while (cursor.moveToNext()) {
            classification = new Classification(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            classification.setUt(cursor.getString(4));
            classification.setState(cursor.getInt(5));
            classification.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
            classification.setType(cursor.getInt(7));
        }
        cursor.close();
        readOpenCount.decrementAndGet();
        if (needReplace && classification == null) {
            String name = context.getResources().getString(R.string.box);
            int idx = 0;
            String color = "#46A6FA";
            String ID = "0";
            // Only the localized name is bound; the other values are inlined in the SQL, and the
            // object built next mirrors them so the caller gets the same data without a second
            // query.
            dataBase.execSQL("REPLACE INTO T_Classification (name,color,ID,idx,ut,state,needUpload,type) VALUES (?,'#46A6FA','0',0,1669219200,0,1,0)", new Object[]{name});
            classification = new Classification(name, color, ID, idx);
            classification.setUt(String.valueOf(1669219200));
            classification.setState(0);
            classification.setNeedUpload(true);
        }
        return classification;
    }

    /**
     * Returns the last row with the ID, or null; T_Tags columns are 0 name, 1 color, 2 ID, 3 idx,
     * 4 ut, 5 state, 6 needUpload.
     */
    public Tag getTagByID(String tagID) {
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return null;
        Tag tag = null;
        Cursor cursor = dataBase.query("SELECT * FROM \"T_Tags\" WHere ID=? ORDER BY idx", new String[]{tagID});
        while (cursor.moveToNext()) {
            tag = new Tag(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            tag.setUt(cursor.getString(4));
            tag.setState(cursor.getInt(5));
            tag.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
        }
        cursor.close();
        readOpenCount.decrementAndGet();
        return tag;
    }

    public List<Classification> getClassifications() {
        return getClassifications(false);
    }

    /**
     * Non-default categories only: IDs 0 and -2 are excluded here, unlike getAllClassifications,
     * which puts ID 0 first.
     */
    public List<Classification> getClassifications(boolean adjustInvalidData) {
        List<Classification> classificationList = new ArrayList<>();
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return new ArrayList<>();
        Cursor cursor;
        cursor = dataBase.query("SELECT * FROM \"T_Classification\" WHere ID!=0 and ID!=-2" + " ORDER BY idx, ID DESC");
        while (cursor.moveToNext()) {
            Classification classification = new Classification(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            classification.setUt(cursor.getString(4));
            classification.setState(cursor.getInt(5));
            classification.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
            classification.setType(cursor.getInt(7));
            classificationList.add(classification);
        }
        cursor.close();
        readOpenCount.decrementAndGet();
        if (adjustInvalidData) {
            adjustInvalidData(classificationList);
        }
        return classificationList;
    }

    /**
     * Selects categories the server has not confirmed yet: flagged with needUpload=1, or carrying
     * a ut of 0 or NULL. The try-with-resources closes the cursor even if mapping a row throws.
     */
    public List<Classification> getNeedUploadClassifications() {
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return new ArrayList<>();
        List<Classification> classificationList = new ArrayList<>();
        try (Cursor cursor = dataBase.query("SELECT * FROM \"T_Classification\" WHERE (needUpload=1 OR ut=0 OR ut IS NULL)")) {
            while (cursor.moveToNext()) {
                Classification classification = new Classification(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                classification.setUt(cursor.getString(4));
                classification.setState(cursor.getInt(5));
                classification.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
                classification.setType(cursor.getInt(7));
                classificationList.add(classification);
            }
        }
        readOpenCount.decrementAndGet();
        return classificationList;
    }

    public List<Tag> getTags() {
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return new ArrayList<>();
        List<Tag> tagList = new ArrayList<>();
        Cursor cursor = dataBase.query("SELECT * FROM \"T_Tags\" ORDER BY idx, ID DESC");
        while (cursor.moveToNext()) {
            Tag tag = new Tag(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            tag.setUt(cursor.getString(4));
            tag.setState(cursor.getInt(5));
            tag.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
            tagList.add(tag);
        }
        cursor.close();
        readOpenCount.decrementAndGet();
        return tagList;
    }

    /**
     * Tag counterpart of getNeedUploadClassifications, using the same needUpload and ut test.
     */
    public List<Tag> getNeedUploadTags() {
        SupportSQLiteDatabase dataBase = getReadDateBase();
        if (dataBase == null) return new ArrayList<>();
        List<Tag> tagList = new ArrayList<>();
        Cursor cursor = dataBase.query("SELECT * FROM \"T_Tags\" WHERE (needUpload=1 OR ut=0 OR ut IS NULL)");
        while (cursor.moveToNext()) {
            Tag tag = new Tag(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            tag.setUt(cursor.getString(4));
            tag.setState(cursor.getInt(5));
            tag.setNeedUpload((cursor.getInt(6) == 1) ? true : false);
            tagList.add(tag);
        }
        cursor.close();
        readOpenCount.decrementAndGet();
        return tagList;
    }

    /**
     * For each tag ID from the repository, counts the events DBEventHelper returns with that ID as
     * its third argument that are shown in lists, are not type 4, are unfinished and pass
     * checkShowOverdue. A failure keeps the counts gathered before it.
     */
    public Map<String, Integer> getTagsNumber() {
        Map<String, Integer> map = new HashMap();
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                List<String> listIDList = repository.queryTagIDList();
                if (listIDList != null && listIDList.size() > 0) {
                    for (String listID : listIDList) {
                        List<Event> eventList = DBEventHelper.INSTANCE.getEventList(5, "", listID, -1);
                        if (eventList == null) {
                            eventList = new ArrayList<>();
                        }
                        List<Event> eventListShow = new ArrayList<>();
                        for (Event event : eventList) {
                            if (event.getShowOnList() &&
                                    event.getType() != 4 &&
                                    event.getFinishWork() == 0 &&
                                    checkShowOverdue(event)
                            )
                                eventListShow.add(event);
                        }
                        map.put(listID, eventListShow.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        readOpenCount.decrementAndGet();
        return map;
    }

    /**
     * Returns true for every event when completed events are not hidden; otherwise only for events
     * whose finishWork is not 1, so given-up events (2) still show.
     */
    private boolean checkShowCompleted(Event e, boolean hideCompletedEvent) {
        if (!hideCompletedEvent) return true;
        else {
            return e.getFinishWork() != 1;
        }
    }

    /**
     * With the show-overdue setting on, every event passes; otherwise type 4 events still pass and
     * other types are dropped once isTimeOver() is true.
     */
    private boolean checkShowOverdue(Event e) {
        if (MmkvUtils.INSTANCE.isShowOverdueEvent()) return true;
        else {
            if (e.getType() == 4) return true;
            else return !e.isTimeOver();
        }
    }

    /**
     * Counts list-visible events per category ID. isSetting counts unfinished events filtered by
     * the overdue rule, type 4 included; the other mode excludes type 4 and drops finished ones
     * only when HIDECOMPLETEDEVENTATVIEW is set, ignoring overdue state.
     */
    public Map<String, Integer> getClassificationsNumber(boolean isSetting) {
        Map<String, Integer> map = new HashMap();
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                List<String> listIDList = repository.queryClassifyIDList();
                if (listIDList != null && listIDList.size() > 0) {
                    boolean hideCompletedEvent = SharedUtil.getInstance().getBoolean("HIDECOMPLETEDEVENTATVIEW");
                    for (String listID : listIDList) {
                        List<Event> eventList = DBEventHelper.INSTANCE.getEventList(5, listID, "", -1);
                        if (eventList == null) {
                            eventList = new ArrayList<>();
                        }
                        List<Event> eventListShow = new ArrayList<>();
                        for (Event event : eventList) {
                            if (isSetting) {
                                if (event.getShowOnList()
                                        && event.getFinishWork() == 0
                                        && checkShowOverdue(event)
                                )
                                    eventListShow.add(event);
                            } else {
                                if (event.getShowOnList()
                                        && event.getType() != 4
                                        && checkShowCompleted(event, hideCompletedEvent)
                                )
                                    eventListShow.add(event);
                            }
                        }
                        map.put(listID, eventListShow.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        readOpenCount.decrementAndGet();
        return map;
    }

    public List<Event> getNeedRemindEvent() {

        // left and right bound today in the device time zone, from local midnight to the next
        // local midnight. Setting DAY_OF_YEAR one past its value relies on the lenient Calendar
        // rolling into the next year on a year's last day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long left = calendar.getTimeInMillis();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        long right = calendar.getTimeInMillis();

        List<Event> results = new ArrayList<>();
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                // Sync records are fetched only for repeating events, in groups built by
                // AppUtils.averageAssign with 500, and keyed by event ID so the expansion below
                // finds them without one query per event.
                List<Event> allEvent = repository.queryEventListUnderway();
                Map<String, EventSyn> synMap = new HashMap<>();
                try {
                    if (allEvent != null && !allEvent.isEmpty()) {
                        List<String> repeatList = new ArrayList<>();
                        for (Event event : allEvent) {
                            if (Event.isRepeatEvent(event)) {
                                repeatList.add(event.getEventID());
                            }
                        }
                        List<List<String>> splitRepeatEvent = AppUtils.averageAssign(repeatList, 500);
                        for (List<String> subRepeatList : splitRepeatEvent) {
                            //查询重复事项
                            List<EventSyn> eventSynList = repository.queryEventSynListByEventIds(subRepeatList);
                            if (eventSynList != null && eventSynList.size() > 0) {
                                for (EventSyn eventSyn : eventSynList) {
                                    if (eventSyn != null && eventSyn.getEventID().length() > 0) {
                                        synMap.put(eventSyn.getEventID(), eventSyn);
                                    }

                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (allEvent != null && !allEvent.isEmpty()) {
                    for (Event event : allEvent) {
                        // remindEvent is JSON with a "type" string of reminder kinds joined by '、'
                        // and a "time" string; each kind becomes a date through getRemindDate,
                        // which returns null for past bases or unknown kinds.
                        if (event.getRemindEvent().length() == 0) {
                            continue;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(event.getRemindEvent());
                            if (jsonObject.getString("type").length() > 0) {
                                ArrayList<String> types = new ArrayList<>(Arrays.asList(jsonObject.getString("type").split("、")));
                                String remindTime = jsonObject.getString("time");
                                // A repeating event is expanded over today and only the first
                                // occurrence is kept, because of the break after the first pass; a
                                // non-repeating event is used as it is, whatever its date.
                                if (event.getRepeatEvent() != null && event.getRepeatEvent().length() > 0) {
                                    if (event.eventSyn == null) {
                                        event.eventSyn = synMap.get(event.getEventID());
                                    }
                                    List<Event> subEvents = getEvents(new Date(left), new Date(right), event, false);
                                    for (Event subEvent : subEvents) {
                                        for (String type : types) {
                                            Date date = getRemindDate(remindTime, Integer.parseInt(type), subEvent.getSafeStartDate());
                                            if (date != null)
                                                subEvent.getRemindDate().add(date);
                                        }
                                        results.add(subEvent);
                                        break;
                                    }
                                } else {
                                    for (String type : types) {
                                        Date date = getRemindDate(remindTime, Integer.parseInt(type), event.getSafeStartDate());
                                        if (date != null)
                                            event.getRemindDate().add(date);
                                    }
                                    // The event is added even when no reminder date was produced,
                                    // so callers must check getRemindDate() for an empty list.
                                    results.add(event);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        readOpenCount.decrementAndGet();
        return results;
    }

    /**
     * Reads ut through the writable handle inside a transaction and returns 0 when the row is
     * missing or the query fails; getUtClassification and getUtTag below follow the same steps on
     * their own tables.
     */
    public int getUtEvent(String eventID) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        int ut = 0;
        try {
            Cursor cursor = writDB.query("SELECT ut FROM T_Event WHERE eventID=?", new String[]{eventID});
            if (cursor.moveToNext()) {
                ut = cursor.getInt(0);
            }
            cursor.close();
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        return ut;
    }

    public int getUtClassification(String ID) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        int ut = 0;
        try {
            Cursor cursor = writDB.query("SELECT ut FROM T_Classification WHERE ID=?", new String[]{ID});
            if (cursor.moveToNext()) {
                ut = cursor.getInt(0);
            }
            cursor.close();
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        return ut;
    }

    public int getUtTag(String ID) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        int ut = 0;
        try {
            Cursor cursor = writDB.query("SELECT ut FROM T_Tags WHERE ID=?", new String[]{ID});
            if (cursor.moveToNext()) {
                ut = cursor.getInt(0);
            }
            cursor.close();
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        return ut;
    }

    /**
     * 清除 classifyID 不为 -2 的事项，以及同步、提醒、标签和已删除事项表
     */
    public void clearEventOfOld2New() {
        // Called by oldToNewDeleteCat after it has read the events and tips it will reinsert; the
        // five deletes commit together, or none of them does if one throws.
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            String sql = "Delete FROM T_Event WHERE classifyID!=?";
            String sql1 = "Delete FROM T_EventSyn";
            String sql3 = "Delete FROM T_EventTip";
            String sql4 = "Delete FROM T_Tags";
            String sql5 = "Delete FROM T_EventDelete";
            writDB.execSQL(sql, new Object[]{"-2"});
            writDB.execSQL(sql1, new Object[0]);
            writDB.execSQL(sql3, new Object[0]);
            writDB.execSQL(sql4, new Object[0]);
            writDB.execSQL(sql5, new Object[0]);
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }



    /**
     * Thin repository wrappers: each fetches QsgRepository, skips the call when it is null, and
     * prints any exception instead of passing it on.
     */
    public void updateUtEvent(String eventID, String ut) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                repository.updateUtEventBasic(eventID, ut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateEventBgColor(String eventID, String color) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                repository.updateEventBgColor(eventID, color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新子任务
     */
    public void upgradeEventSubtask(String eventID, List<Subtask> subtasks, int ut, int day, boolean needSyn, boolean isAddThread) {
        // Saves the serialized subtasks first. With needSyn the event is also flagged
        // needUpload=1, and a logged-in user gets a "coverAll" request carrying [id, name,
        // startDate, isFinish] arrays; isAddThread picks the HttpUtil variant that starts its own
        // thread over the one that runs on the caller's thread.
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                /**
                 * 保存到本地DB
                 * **/
                repository.updateEventSubtask(eventID, Subtask.setSubtask(subtasks));
                //是否需要同步
                if (needSyn) {
                    updateNeedUploadEvent(eventID, 1);
                    if (UserManager.isLogin()) {
                        JSONArray jsonArray = new JSONArray();
                        for (Subtask subtask : subtasks) {
                            JSONArray element = new JSONArray();
                            element.put(subtask.subtaskId);
                            element.put(subtask.taskName);
                            element.put(subtask.startDate);
                            element.put(subtask.isFinish);
                            jsonArray.put(element);
                        }
                        if (isAddThread) {
                            HttpUtil.opSubtask(MyApp.myApplication, UserManager.getUserId(), eventID, day, "coverAll", jsonArray.toString(), ut, -1);
                        } else {
                            HttpUtil.opSubtaskNoThread(MyApp.myApplication, UserManager.getUserId(), eventID, day, "coverAll", jsonArray.toString(), ut, -1);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike upgradeEventSubtask, nothing is written locally: this only sends the "coverAll"
     * request, and only when needSyn is set and a user is logged in.
     */
    public void upgradeRepeatEventSubtask(String repeatEventID, List<Subtask> subtasks, int ut, int day, boolean needSyn, boolean isAddThread) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                //是否需要同步
                if (needSyn && UserManager.isLogin()) {
                    JSONArray jsonArray = new JSONArray();
                    for (Subtask subtask : subtasks) {
                        JSONArray element = new JSONArray();
                        element.put(subtask.subtaskId);
                        element.put(subtask.taskName);
                        element.put(subtask.startDate);
                        element.put(subtask.isFinish);
                        jsonArray.put(element);
                    }
                    if (isAddThread) {
                        HttpUtil.opSubtask(MyApp.myApplication, UserManager.getUserId(), repeatEventID, day, "coverAll", jsonArray.toString(), ut, -1);
                    } else {
                        HttpUtil.opSubtaskNoThread(MyApp.myApplication, UserManager.getUserId(), repeatEventID, day, "coverAll", jsonArray.toString(), ut, -1);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This and the following needUpload and ut setters each run one UPDATE in its own transaction;
     * an error is printed and leaves the row unchanged.
     */
    public void updateNeedUploadDeletedEvent(String eventID, int need) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("UPDATE T_EventDelete SET needUpload=? WHERE eventID=?", new Object[]{need, eventID});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }


    public void updateUtDeletedEvent(String eventID, String ut) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("UPDATE T_EventDelete SET ut=? WHERE eventID=?", new Object[]{ut, eventID});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

    public void updateNeedUploadEvent(String eventID, int need) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("UPDATE T_Event SET needUpload=? WHERE eventID=?", new Object[]{need, eventID});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }


    public void updateUtClassification(String ID, String ut) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("UPDATE T_Classification SET ut=? WHERE ID=?", new Object[]{ut, ID});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }


    public void updateNeedUploadClassification(String ID, int need) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("UPDATE T_Classification SET needUpload=? WHERE ID=?", new Object[]{need, ID});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }


    public void updateUtTag(String eventID, String ut) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                repository.updateTagUtByEventID(eventID, ut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first parameter is used as the tag ID in the WHERE clause.
     */
    public void updateNeedUploadTag(String ut, int need) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("UPDATE T_Tags SET needUpload=? WHERE ID=?", new Object[]{need, ut});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }



    public void updateUtEventSyn(String eventID, String ut) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
                repository.updateEventSyn(eventID, ut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        writOpenCount.decrementAndGet();
    }



    /**
     * REPLACE INTO inserts the category or overwrites the row with the same key, taking needUpload
     * from the object. The server add for a logged-in user is made from finally, after the
     * transaction has ended.
     */
    public void addClassifications(Classification classification) {
        SupportSQLiteDatabase db = getWritDateBase();
        db.beginTransaction();
        try {
            db.execSQL("REPLACE INTO T_Classification (name,color,ID,idx,ut,state,needUpload,type) VALUES (?,?,?,?,?,?,?,?)", new Object[]{classification.getName(), classification.getColor(), classification.getID(), classification.getIdx(), classification.getUt(), classification.getState(), classification.isNeedUpload() ? 1 : 0, classification.getType()});
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            String userID = SharedUtil.getInstance(context).getString("USERUID");
            if (userID.length()>0){
                HttpUtil.addCat(context, userID, classification);
            }
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * Tag counterpart of addClassifications: REPLACE INTO by ID, then addTag from finally for a
     * logged-in user.
     */
    public void addTags(Tag tag) {

        SupportSQLiteDatabase writDB = getWritDateBase();
        writDB.beginTransaction();
        try {
            writDB.execSQL("REPLACE INTO T_Tags (name,color,ID,idx,ut,state,needUpload) VALUES (?,?,?,?,?,?,?)", new Object[]{tag.getName(), tag.getColor(), tag.getID(), tag.getIdx(), tag.getUt(), tag.getState(), tag.isNeedUpload() ? 1 : 0});
            writDB.setTransactionSuccessful();
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
            String userID = SharedUtil.getInstance(context).getString("USERUID");
            if (userID.length()>0){
                HttpUtil.addTag(context, userID, tag);
            }
        }
        writOpenCount.decrementAndGet();
    }



    public void addOneEvent(Event event, boolean needSyn) {
        QsgRepository repository = null;
        try {
            repository = Utils.getRepository();
            if (repository != null) {
               repository.addOneEvent(event, needSyn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records a deleted event in T_EventDelete with state 1 and needUpload from needSyn;
     * getNeedUploadDeletedEvents later picks up the rows with needUpload 1. Start and end are
     * stored as millisecond strings, as in T_Event.
     */
    public void addOneEventDelete(Event event, boolean needSyn) {
        SupportSQLiteDatabase writDB = getWritDateBase();
        try {
            writDB.beginTransaction();
            // Twenty-three columns and placeholders; the Object[] must keep the column order, with
            // ut from the event and state fixed at 1.
            writDB.execSQL("REPLACE INTO T_EventDelete (title,startDate,endDate,isAllDay,repeatEvent,remindEvent,classifyEvent,showOnList,finishWork,isPeriod,classifyID,eventID,importantState,showOnCalendar,tomatoSecond,tomatoTotalSeconds,tomatoTotalTimes,subtask,tags,type,ut,state,needUpload) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{event.getTitle(), String.valueOf(event.getSafeStartDate().getTime()), String.valueOf(event.getSafeEndDate().getTime()), event.getAllDay() ? 1 : 0, event.getRepeatEvent(), event.getRemindEvent(), event.getClassifyEvent(), event.getShowOnList() ? 1 : 0, event.getFinishWork(), event.getPeriod() ? 1 : 0, event.getClassifyID(), event.getEventID(), event.getImportantState(), event.getShowOnCalendar() ? 1 : 0, event.getTomatoSecond(), event.getTomatoTotalSeconds(), event.getTomatoTotalTimes(), event.getSubtasks(), event.getTags(), event.getType(), event.getUt(), 1, needSyn ? 1 : 0});
            writDB.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            if (writDB != null) {
                writDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * 将指定事件从老数据库移到新的sqlite数据库中
     */
    public void addOneEventOldToNew(Event event, SupportSQLiteDatabase oldWdb, String finishWorkTimes, String giveUpWorkTimes, List<String> noteDays, List<String> noteDays_subtasks) {
        //需要同步
        if (!event.getRepeatEvent().isEmpty()) {
            // A repeating event gets a sync record with ut 0 before any per-day data is attached.
            addEventSyn(event.getEventID(), 0);
        }
        //完成重复日程需要的数据
        if (!finishWorkTimes.isEmpty() || !giveUpWorkTimes.isEmpty()) {
            // Per-day finish and give-up lists arrive as comma-joined yyyyMMdd strings. noteDays
            // and noteDays_subtasks are parallel lists built by oldToNewDeleteCat, so entry i of
            // one pairs with entry i of the other.
            EventSyn add = new EventSyn();
            add.setEventID(event.getEventID());
            EventSyn.CommonData commonData = add.getCommonData();
            commonData.setFinishWorkTimes(finishWorkTimes);
            commonData.setGiveUpWorkTimes(giveUpWorkTimes);
            add.setCommonData(commonData);
            if (noteDays != null) {
                List<EventSyn.NotesData> notesDataList = add.getNotesDataList();
                for (int i = 0; i < noteDays.size(); i++) {
                    EventSyn.NotesData notesData = new EventSyn.NotesData();
                    notesData.setDay(noteDays.get(i));
                    notesData.setSubtasks(noteDays_subtasks.get(i));
                    notesDataList.add(notesData);
                }
                if (notesDataList != null && notesDataList.size() > 0) {
                    add.setNotesDataList(notesDataList);
                }
            }
            setEventSyn(add);
        }

        try {
            // Inserted with the 20 columns of INSERT_EVENT, so ut, state and needUpload stay NULL;
            // getNeedUploadEvents matches ut IS NULL and will offer these rows for upload.
            oldWdb.execSQL(INSERT_EVENT,
                    new Object[]{event.getTitle(),
                            String.valueOf(event.getSafeStartDate().getTime()),
                            String.valueOf(event.getSafeEndDate().getTime()),
                            event.getAllDay() ? 1 : 0,
                            event.getRepeatEvent(), event.getRemindEvent(),
                            event.getClassifyEvent(),
                            event.getShowOnList() ? 1 : 0, event.getFinishWork(),
                            event.getPeriod() ? 1 : 0,
                            event.getClassifyID(),
                            event.getEventID(),
                            event.getImportantState(),
                            event.getShowOnCalendar() ? 1 : 0,
                            event.getTomatoSecond(),
                            event.getTomatoTotalSeconds(),
                            event.getTomatoTotalTimes(),
                            event.getSubtasks(),
                            event.getTags(),
                            event.getType()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Twenty columns and twenty placeholders; any Object[] passed with it must follow this order.
     */
    private final static String INSERT_EVENT = "INSERT INTO T_Event " +
            "(title,startDate,endDate,isAllDay,repeatEvent,remindEvent,classifyEvent,showOnList,finishWork," +
            "isPeriod,classifyID,eventID,importantState,showOnCalendar,tomatoSecond,tomatoTotalSeconds," +
            "tomatoTotalTimes,subtask,tags,type) " + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Stores the event through the repository, optionally keeping the stored row's background
     * color, then hands today's reminders to the service binder: each occurrence of a repeating
     * event within today, or the event itself otherwise.
     */
    public void addEvent(Event event, boolean isUploadMessage, boolean isNeedPrintBackgroundColor) {
        try {
            // When the flag is set and a row with this ID exists, its bgColor is copied onto the
            // incoming object before the write so the write keeps it.
            if (isNeedPrintBackgroundColor) {
                if (!StringUtils.isEmpty(event.getEventID())) {
                    Event eventCache = null;
                    eventCache = Utils.getRepository().queryOneEventByEventId(event.getEventID());
                    if (eventCache != null) {
                        event.setBgColor(eventCache.bgColor);
                    }
                }
            }
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.addEvent(event, isUploadMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 同步闹钟
        if (event.getRemindEvent().length() > 0) {
            List<Event> events = new ArrayList<>();
            // TimeUtil's start and end of today bound the expansion, so only today's occurrences
            // of a repeating event are scheduled here.
            if (event.getRepeatEvent().length() > 0) {
                try {
                    events.addAll(getEvents(TimeUtil.INSTANCE.getStartDate(new Date()), TimeUtil.INSTANCE.getEndDate(new Date()), event, false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                events.add(event);
            }
            try {
                if (!events.isEmpty()) {
                    for (Event e : events) {
                        JSONObject remindObj = new JSONObject(e.getRemindEvent());
                        if (remindObj.getString("type").length() > 0) {
                            List<String> remindTypeList = new ArrayList<>(Arrays.asList(remindObj.getString("type").split("、")));
                            String time = remindObj.getString("time");
                            for (String s : remindTypeList) {
                                Date date = getRemindDate(time, Integer.parseInt(s), e.getSafeStartDate());
                                if (date == null) continue;
                                e.getRemindDate().add(date);
                            }
                        }
                        // Only events with at least one reminder date are handed to the binder,
                        // which is reached through MainActivity.mainActivity and skipped when
                        // either reference is null.
                        if (e.getRemindDate().size() > 0) {
                            if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                                MainActivity.mainActivity.binder.addEvent(e);
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same steps as updateEvent except that HttpUtil.updateEventNoThread runs on the calling
     * thread: replace the row, drop existing reminders through the binder, sync or queue, then
     * schedule reminders again with addRemindEvent.
     */
    public void updateEventNoThread(Event event, boolean needUpload) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.replaceOneEvent(event, needUpload);
            }
            if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                MainActivity.mainActivity.binder.removeEvent(event.getEventID());
            }
            String userId = SharedUtil.getInstance(context).getString("USERUID");
            if (userId.length() > 0 && needUpload) {
                HttpUtil.updateEventNoThread(context, userId, event.getEventID(), event);
            } else {
                if (needUpload) {
                    // The queue is stored as "id1,id2," with a comma after every ID. Membership is
                    // tested on the split IDs, so an ID already present is not appended again.
                    String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
                    if (!Arrays.asList(offLineEventIds.split(",")).contains(event.getEventID())) {
                        offLineEventIds = offLineEventIds + event.getEventID() + ",";
                        SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
                    }
                }
            }
            addRemindEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored row, removes the reminders scheduled under this ID so stale times do not
     * fire, syncs or queues the ID, then reschedules through addRemindEvent. All failures are
     * printed and swallowed.
     */
    public void updateEvent(Event event, boolean needUpload) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.replaceOneEvent(event, needUpload);
            }
            if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                MainActivity.mainActivity.binder.removeEvent(event.getEventID());
            }
            String userId = SharedUtil.getInstance(context).getString("USERUID");
            if (userId.length() > 0 && needUpload) {
                HttpUtil.updateEvent(context, userId, event.getEventID(), event);
            } else {
                if (needUpload) {
                    // The queue is stored as "id1,id2," with a comma after every ID. Membership is
                    // tested on the split IDs, so an ID already present is not appended again.
                    String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
                    if (!Arrays.asList(offLineEventIds.split(",")).contains(event.getEventID())) {
                        offLineEventIds = offLineEventIds + event.getEventID() + ",";
                        SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
                    }
                }
            }
            addRemindEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addRemindEvent(Event event) {
        // Rounds now up to the next whole minute: 10:00:30.000 plus 59 s is 10:01:29 and floors to
        // 10:01:00, while exactly 10:00:00.000 stays at 10:00:00.
        long minuteTime = (System.currentTimeMillis() + 59000) / 60000 * 60000;
        long dateTime = System.currentTimeMillis() / 86400000 * 86400000;
        // 东八区当天零点
        long today = dateTime - 28800000;
        if (event.getRemindEvent().length() > 0) {
            // A repeating event goes on only when today matches its rule or its postponeTimes
            // holds an entry ending in ":" plus today's yyyyMMdd. It is then replaced by its first
            // occurrence today, and nothing is scheduled when there is none or that occurrence is
            // finished or given up.
            if (event.getRepeatEvent().length() != 0) {
                EventSyn eventSync = getEventSynByID(event.getEventID());
                if (checkDateWithRepeat(event, today) || (eventSync.getCommonData() != null && eventSync.getCommonData().postponeTimes != null && eventSync.getCommonData().postponeTimes.contains(":" + TimeUtils.millis2String(today, "yyyyMMdd")))) {
                    List<Event> events = getEvents(new Date(today), new Date(today + ONEDAYLENGTH), event, false);
                    if (events.size() == 0) {
                        return;
                    }
                    event = events.get(0);
                    if (event.getFinishWork() != 0) {
                        return;
                    }
                } else {
                    return;
                }
            }
            long cDateTime = minuteTime / 86400000 * 86400000;
            // 开始时间在今天零点之后、8天之内
            if (event.getSafeStartDate().getTime() + 60000 >= System.currentTimeMillis() / 86400000 * 86400000 + (System.currentTimeMillis() % 86400000 >= 57600000 ? 57600000 : -28800000) && event.getSafeStartDate().getTime() < cDateTime + (minuteTime % 86400000 >= 57600000 ? 57600000 : -28800000) + 8 * 86400000) {
                try {
                    JSONObject remindObj = new JSONObject(event.getRemindEvent());
                    if (remindObj.getString("type").length() > 0) {
                        List<String> remindTypeList = new ArrayList<>(Arrays.asList(remindObj.getString("type").split("、")));
                        String time = remindObj.getString("time");
                        for (String s : remindTypeList) {
                            Date date = getRemindDate(time, Integer.parseInt(s), event.getSafeStartDate());
                            if (date == null) continue;
                            event.getRemindDate().add(date);
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (event.getRemindDate().size() > 0) {
                    if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                        MainActivity.mainActivity.binder.addEvent(event);
                    }
                }
            }
        }
    }

    /**
     * Maps one row by column position; indexes 25 to 29 hold pMaxValue, pCurValue, pUnit, bgColor
     * and icon, so any cursor passed here needs those positions.
     */
    private Event getEvent(Cursor query) {
        Event e = new Event();
        e.setTitle(query.getString(0));
        e.setAllDay(query.getInt(3) == 1);
        e.setRepeatEvent(query.getString(4));
        e.setRemindEvent(query.getString(5));
        e.setClassifyEvent(query.getString(6));
        e.setShowOnList(query.getInt(7) == 1);
        e.setPeriod(query.getInt(9) == 1);
        e.setClassifyID(query.getString(10));
        e.setEventID(query.getString(11));
        e.setImportantState(query.getInt(13));
        e.setTomatoSecond(query.getInt(14));
        e.setShowOnCalendar(query.getInt(19) == 1);
        e.setTags(query.getString(21));
        e.setType(query.getInt(22));
        e.setUt(query.getInt(17));
        e.setState(query.getInt(18));

        // Only type 0 reads the stored start and end, which must be numeric millisecond strings;
        // type 1 gets the current time for both, and other types leave the dates unset.
        if (e.getType() == 0) {
            e.setStartDate(new Date(Long.parseLong(query.getString(1))));
            e.setEndDate(new Date(Long.parseLong(query.getString(2))));
        } else if (e.getType() == 1) {
            e.setStartDate(new Date());
            e.setEndDate(new Date());
        }

        e.setFinishWork(query.getInt(8));
        e.setTomatoTotalSeconds(query.getInt(15));
        e.setTomatoTotalTimes(query.getInt(16));
        if (query.getString(20) != null) {
            e.setSubtasks(query.getString(20));
        }
        // If reading finishTs fails, checkEventByFinishTs adds the column when it is missing so
        // later reads can succeed; this row keeps the Event default.
        try {
            e.setFinishTs(query.getLong(24));
        } catch (Exception exception) {
            checkEventByFinishTs();
            exception.printStackTrace();
        }
        e.pMaxValue = query.getInt(25);
        e.pCurValue = query.getInt(26);
        e.pUnit = query.getString(27);
        e.bgColor = query.getString(28);
        e.icon = query.getString(29);
        return e;
    }

    /**
     * 查询提醒时间
     **/
    public Date getRemindDate(String time, int type, Date date) {
        // Only the base time is compared with now; the offset for the reminder kind is subtracted
        // afterwards. Example: a start at 09:00 with time "14:30" and type 6 gives a base of 14:30
        // that day and a reminder at 14:20, while an empty time keeps 09:00 as the base.
        try {
            Date remindDate = null;
            Calendar calendar = Calendar.getInstance();
            // The event's own start is the base. A "H:mm" time sets hour and minute on that day.
            calendar.setTime(date);
            if (!time.isEmpty()) {
                int i = time.indexOf(":");
                // A non-empty time without a colon yields no reminder, and a non-numeric hour or
                // minute throws NumberFormatException, which the catch below turns into null.
                if (i == -1) {
                    return null;
                }
                int _h = Integer.parseInt(time.substring(0, i));
                int _m = Integer.parseInt(time.substring(i + 1));
                calendar.set(Calendar.HOUR_OF_DAY, _h);
                calendar.set(Calendar.MINUTE, _m);
            }
            long t = calendar.getTimeInMillis();
            if (t <= TimeUtils.getNowMills()) {
                return null;
            }
            // Kinds: 0 and 5 at the time itself, 1 and 9 one day before, 2 three days, 3 five
            // days, 4 seven days, 6 ten minutes, 7 thirty minutes, 8 one hour, 10 48 hours; any
            // other value leaves remindDate null. The largest offset, 604,800,000 ms, fits in int
            // arithmetic.
            switch (type) {
                case 0:
                case 5:
                    remindDate = new Date(t);
                    break;
                case 1:
                case 9:
                    remindDate = new Date(t - 24 * 60 * 60 * 1000);
                    break;
                case 2:
                    remindDate = new Date(t - 3 * 24 * 60 * 60 * 1000);
                    break;
                case 3:
                    remindDate = new Date(t - 5 * 24 * 60 * 60 * 1000);
                    break;
                case 4:
                    remindDate = new Date(t - 7 * 24 * 60 * 60 * 1000);
                    break;
                case 6:
                    remindDate = new Date(t - 10 * 60 * 1000);
                    break;
                case 7:
                    remindDate = new Date(t - 30 * 60 * 1000);
                    break;
                case 8:
                    remindDate = new Date(t - 60 * 60 * 1000);
                    break;
                case 10:
                    remindDate = new Date(t - 48 * 60 * 60 * 1000);
                    break;
            }

            return remindDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取今天、计划、清单、全部数量
     */
    public int getEventSum(String classifyID, int tab, int showFinish) {
        // Same UTC+8 midnight formula as elsewhere: at 20:00 UTC the remainder 72,000,000 is at
        // least 57,600,000, so the result is that UTC day plus 16 h, the start of the next UTC+8
        // day.
        long todayTime = System.currentTimeMillis();
        long todayDateTime = todayTime / 86400000 * 86400000 + (todayTime % 86400000 >= 57600000 ? 57600000 : -28800000);
        return getEventSum(classifyID, tab, showFinish, todayDateTime);
    }

    /**
     * 获取今天、计划、清单、全部数量
     */
    public int getEventSum(String classifyID, int tab, int showFinish, long today) {
        // Counts unfinished events from getEvent, with showAll set for tabs below 5. Overdue ones
        // count only when the setting allows, types 2 and 3 never count, and with no category and
        // showFinish -1 only type 0 counts.
        int count = 0;
        Date _today = new Date(today);
        List<Event> events = getEvent(null, _today, classifyID, 0, tab, showFinish, tab < 5);
        for (Event e : events) {
            if (e.getFinishWork() == 0) {
                if (MmkvUtils.INSTANCE.isShowOverdueEvent() || !e.isTimeOverDay()) {
                    if (e.getType() == 2 || e.getType() == 3) {
                        continue;
                    }
                    if (classifyID.isEmpty() && showFinish == -1 && e.getType() != 0) {
                        //不限分类和重要程度时只统计类型为0的事件
                        continue;
                    }
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 获取全部、今天、明天、一周、一个月
     */
    public List<Event> getEvent(String[] date, Date d, String classifyID, int finishWork, Integer tab, int showFinishedEvent) {
        return getEvent(date, d, classifyID, finishWork, tab, showFinishedEvent, false);
    }

    /**
     * 获取全部、今天、明天、一周、一个月
     */
    public List<Event> getEvent(String[] date, Date d, String classifyID, int finishWork, Integer tab, int showFinishedEvent, boolean showAll) {
        return getEvent(date, d, classifyID, finishWork, tab, showFinishedEvent, showAll, false);
    }

    /**
     * 获取全部、今天、明天、一周、一个月
     */
    public List<Event> getEvent(String[] date, Date d, String classifyID, int finishWork, Integer tab, int showFinishedEvent, boolean showAll, boolean filterMinimalism/*(Minimalism=4)*/) {
        List<Event> events = new ArrayList<>();
        // Plain events are filtered by this range in SQL. Repeating events are loaded unfiltered
        // and expanded in memory over the period alone, without the overdue year.
        Pair<Long, Long> timeRange = QsgDBDateUtils.Companion.queryDateRange(d, tab);
        //查询普通日程
        try {
            // Plain events come from one SQL statement built by QsgDBSqlProvider; a failure here
            // is printed and the repeating pass below still runs.
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                List<Event> list = repository.queryEventList(QsgDBSqlProvider.Companion.querySQLEventWithoutRepeat(d, timeRange.getFirst(), timeRange.getSecond(), classifyID, finishWork, tab, showFinishedEvent));
                if (list != null && list.isEmpty() == false) {
                    events.addAll(list);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //查询带有重复的日程
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {

                // Repeating events are loaded with only the category and finish filters, not by
                // date.
                List<Event> list = repository.queryEventListWithRepeat(QsgDBSqlProvider.Companion.querySQLEventWithRepeat(classifyID, finishWork, showFinishedEvent));
                if (list != null && list.isEmpty() == false) {
                    // The expansion window runs from the start of the tab's period to the end of
                    // the query range; the min/max swap below puts the earlier bound on the left
                    // before ExtKt.getEvents is called.
                    Date leftDate = new Date(QsgDBDateUtils.Companion.queryPeriodRange(d, tab).getFirst());
                    Date rightDate = new Date(timeRange.getSecond());
                    //保证左边日期小于右边日期
                    long leftTime = Math.min(leftDate.getTime(), rightDate.getTime());
                    long rightTime = Math.max(leftDate.getTime(), rightDate.getTime());
                    leftDate = new Date(leftTime);
                    rightDate = new Date(rightTime);
                    Map<String, EventSyn> synMap = new HashMap<>();
                    // eventMap also deduplicates by event ID and is reused below to find the
                    // parent of each finish or give-up record.
                    Map<String, Event> eventMap = new HashMap<>();
                    try {
                        for (Event event : list) {
                            eventMap.put(event.getEventID(), event);
                        }
                        List<String> eventIds = new ArrayList<>(eventMap.keySet());
                        List<List<String>> groups = AppUtils.averageAssign(eventIds, 500);
                        for (List<String> ids : groups) {
                            List<EventSyn> synList = repository.queryEventSynListByEventIds(ids);
                            if (synList != null && synList.isEmpty() == false) {
                                for (EventSyn syn : synList) {
                                    if (syn != null && syn.getEventID().length() > 0) {
                                        synMap.put(syn.getEventID(), syn);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    for (Event event : list) {
                        if (event == null) {
                            continue;
                        }
                        if (!event.getShowOnList()) {
                            continue;
                        }
                        if (event.getEventID() == null || event.getEventID().length() <= 0) {
                            continue;
                        }

                        if (event.eventSyn == null) {
                            event.eventSyn = synMap.get(event.getEventID());
                        }
                        // Each parent is expanded into its occurrences within the window, with
                        // showAll passed through to ExtKt.getEvents.
                        events.addAll(ExtKt.getEvents(event, leftDate, rightDate, showAll));
                    }
                    //查询：在时间范围内完成或放弃的重复日程
                    if (tab != 1 && tab < 5) {
                        // For tabs 0, 2, 3 and 4, occurrences finished or given up in the window
                        // are added separately from EventRepeatExtension records; tab 0 replaces
                        // the start with today's start and tab 4 with the month's start.
                        long startTimeSecond = leftDate.getTime() / 1000;
                        long endTimeSecond = timeRange.getSecond() / 1000;
                        if (tab == 0) {
                            startTimeSecond = QsgDBDateUtils.Companion.getTodayStartTime(d) / 1000;
                        } else if (tab == 4) {
                            startTimeSecond = QsgDBDateUtils.Companion.getCurrentMonthStateTime(d) / 1000;
                        }
                        // The repository receives both bounds as strings of seconds.
                        List<EventRepeatExtension> repeatExtensions = repository.queryEventRepeatExtensionByFinishOrGiveUpTimeBeforeEventStartTime(String.valueOf(startTimeSecond), String.valueOf(endTimeSecond));
                        if (repeatExtensions != null && repeatExtensions.isEmpty() == false) {
                            for (EventRepeatExtension repeatExtension : repeatExtensions) {
                                if (repeatExtension == null) {
                                    continue;
                                }
                                Event event = eventMap.get(repeatExtension.getEventID());
                                if (event == null) {
                                    continue;
                                }
                                if (!event.getShowOnList()) {
                                    continue;
                                }
                                if (event.getEventID() == null || event.getEventID().length() <= 0) {
                                    continue;
                                }
                                long repeatTime = repeatExtension.getRepeatStartTime() * 1000L;
                                if (event.eventSyn == null) {
                                    event.eventSyn = synMap.get(event.getEventID());
                                }
                                // The record's repeat start is widened to its whole local day,
                                // from midnight to the last millisecond, and the parent is
                                // expanded over that day with showAll true; only repeat
                                // occurrences with finishWork 1 or 2 are kept.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(repeatTime);
                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                long startEventTime = calendar.getTimeInMillis();
                                calendar.add(Calendar.DAY_OF_YEAR, 1);
                                long endEventTime = calendar.getTimeInMillis() - 1;
                                List<Event> extensionList = ExtKt.getEvents(event, new Date(startEventTime), new Date(endEventTime), true);
                                for (Event repeatEvent : extensionList) {
                                    if (Event.isRepeatEvent(repeatEvent) == false) {
                                        //不是重复类型的事件继续执行下一次循环
                                        continue;
                                    }
                                    if (repeatEvent.getFinishWork() == 1 || repeatEvent.getFinishWork() == 2) {
                                        events.add(repeatEvent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Tab 1 drops every finished or given-up event. Tabs 0, 2, 3 and 4 keep such events only
        // when finishTs, in seconds, lies inside the tab's window; tabs of 5 and above are not
        // filtered here.
        if (tab == 1) {
            int j = events.size() - 1;
            for (; j >= 0; j--) {
                Event event = events.get(j);
                if (event == null) {
                    continue;
                }
                if (event.getFinishWork() == 1 || event.getFinishWork() == 2) {
                    //不添加已完成的
                    events.remove(j);
                }
            }
        } else if (tab < 5) {
            long startTimeSecond = -1;
            long endTimeSecond = -1;
            if (tab == 0 || tab == 2) {
                startTimeSecond = QsgDBDateUtils.Companion.getTodayStartTime(d) / 1000;
                endTimeSecond = timeRange.getSecond() / 1000;
            } else if (tab == 3) {
                startTimeSecond = QsgDBDateUtils.Companion.getCurrentWeekStateTime(d) / 1000;
                endTimeSecond = timeRange.getSecond() / 1000;
            } else if (tab == 4) {
                startTimeSecond = QsgDBDateUtils.Companion.getCurrentMonthStateTime(d) / 1000;
                endTimeSecond = timeRange.getSecond() / 1000;
            }

            //只保留完成时间在范围内的已完成事件
            if (startTimeSecond > 0 && endTimeSecond > 0) {
                int j = events.size() - 1;
                for (; j >= 0; j--) {
                    Event event = events.get(j);
                    if (event == null) {
                        continue;
                    }
                    if (event.getFinishWork() == 1 || event.getFinishWork() == 2) {
                        if (event.getFinishTs() < startTimeSecond || event.getFinishTs() > endTimeSecond) {
                            events.remove(j);
                        }
                    }
                }
            }
        }
        readOpenCount.decrementAndGet();

        Iterator<Event> iterator = events.iterator();
        while (iterator.hasNext()) {
            Event next = iterator.next();
            // Events with ID "-100" are removed, and type 4 events are removed when
            // filterMinimalism is set; getEventWholeDay applies the same two rules.
            if (next.getEventID().equals("-100")) {
                iterator.remove();
            } else {
                if (filterMinimalism
                        && next.getType() == 4) {
                    iterator.remove();
                }
            }
        }
        return events;
    }

    /**
     * 查询所有的数据
     */
    public List<Event> getAllEvents() {
        // Reads the whole table except classifyID -2 through getEvent; an error while reading
        // keeps the rows mapped before it.
        SupportSQLiteDatabase db = getReadDateBase();
        if (db == null) {
            return new ArrayList<>();
        }
        List<Event> dataList = new ArrayList<>();
        String sql = "SELECT * FROM T_Event WHERE classifyID!=-2";
        try (Cursor query = db.query(sql)) {
            while (query.moveToNext()) {
                Event e = getEvent(query);
                dataList.add(e);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();
        return dataList;
    }

    /**
     * 查询需要上传sever的本地事件
     */
    public List<Event> getNeedUploadEvents() {
        // Rows whose changes have not reached the server: needUpload=1, or no ut yet, as with rows
        // inserted by addOneEventOldToNew.
        SupportSQLiteDatabase db = getReadDateBase();
        if (db == null) {
            return new ArrayList<>();
        }
        List<Event> dataList = new ArrayList<>();
        String sql = "SELECT * FROM T_Event WHERE classifyID!=-2 AND (needUpload=1 OR ut=0 OR ut IS NULL)";
        try (Cursor query = db.query(sql)) {
            while (query.moveToNext()) {
                Event e = getEvent(query);
                dataList.add(e);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();
        return dataList;
    }

    public List<Event> getNeedUploadDeletedEvents() {
        // Returns rows with needUpload=1 except those with classifyID -2. No database gives an
        // empty list. T_EventDelete lacks T_Event's last six columns (finishTs to icon), so they
        // are added for getEvent.
        String sql = "SELECT *, 0, 0, 0, NULL, NULL, NULL FROM T_EventDelete WHERE classifyID!=-2 AND needUpload=1";
        SupportSQLiteDatabase database = getReadDateBase();
        if (database == null) {
            return new ArrayList<>();
        }
        List<Event> taskList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(sql);
            while (cursor.moveToNext()) {
                taskList.add(getEvent(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        readOpenCount.decrementAndGet();
        return taskList;
    }

    /**
     * Orders the two bounds before expanding, so callers may pass them either way round.
     */
    public List<Event> getEvents(Date startDate, Date endDate, Event templetEvent, boolean needRepeat) {
        long tempStartDate = Math.min(startDate.getTime(), endDate.getTime());
        long tempEndDate = Math.max(startDate.getTime(), endDate.getTime());
        Date minDate = new Date(tempStartDate);
        Date maxDate = new Date(tempEndDate);

        return ExtKt.getEvents(templetEvent, minDate, maxDate, needRepeat);
    }

    /**
     * 循环事件在 event 这一次之后的下一次未完成的事件，没有则为 null。
     * The series is expanded from the day after event's start, at most ten years ahead.
     */
    public Event getNextEvent(Event event) throws JSONException, CloneNotSupportedException {
        // The parent is reloaded by ID so the stored repeat rule drives the expansion; if the ID
        // is unknown, getEvent returns an empty Event.
        Event parent = getEvent(event.getEventID());
        Date leftDate = TimeUtil.INSTANCE.getEndDate(event.getStartDate());
        Date rightDate = new Date(leftDate.getTime() + 3660 * ONEDAYLENGTH);
        for (Event next : getEvents(leftDate, rightDate, parent, false)) {
            if (next.getFinishWork() == 0) {
                return next;
            }
        }
        return null;
    }

    /**
     * An empty new Event comes back when there is no database or no matching row, and with several
     * rows the last one wins.
     */
    public Event getEvent(String eventID) {
        String sql = "SELECT * FROM T_Event WHERE eventID=?";
        SupportSQLiteDatabase database = getReadDateBase();
        Event task = new Event();
        if (database == null) {
            return task;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(sql, new String[]{eventID});
            while (cursor.moveToNext()) {
                task = getEvent(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        readOpenCount.decrementAndGet();
        return task;
    }

    public boolean haveEventId(String eventID) {
        String sql = "SELECT * FROM T_Event WHERE eventID=?";
        SupportSQLiteDatabase database = getReadDateBase();
        if (database == null) {
            return false;
        }
        boolean found = false;
        Cursor cursor = null;
        try {
            cursor = database.query(sql, new String[]{eventID});
            found = cursor.moveToNext();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        readOpenCount.decrementAndGet();
        return found;
    }

    public String getMaxEventId() {
        // MAX on the text eventID compares strings, which follows numeric order only for digit IDs
        // of equal length; null comes back when the table is empty or no database is available.
        String sql = "SELECT MAX(eventID) FROM T_Event";
        SupportSQLiteDatabase database = getReadDateBase();
        if (database == null) {
            return null;
        }
        String str = null;
        try {
            Cursor c = database.query(sql);
            if (c.moveToFirst()) {
                str = c.getString(0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        readOpenCount.decrementAndGet();
        return str;
    }

    /**
     * Groups the events by ID so each series is handled once, then applies all changes inside a
     * Room transaction; it returns without any change when no database is available.
     */
    public void deleteEvent(List<Event> taskList) {
        long start = System.currentTimeMillis();
        Map<String, List<Event>> map = new HashMap<>();
        for (Event event : taskList) {
            if (event == null) {
                continue;
            }
            if (event.getEventID() == null || event.getEventID().length() <= 0) {
                continue;
            }
            List<Event> list = map.get(event.getEventID());
            if (list == null || list.isEmpty()) {
                list = new ArrayList<>();
            }
            list.add(event);

            map.put(event.getEventID(), list);
        }
        QsgDatabase qsgDatabase = Utils.getDatabase();
        if (qsgDatabase == null) {
            return;
        }
        qsgDatabase.runInTransaction(() -> {
            // A transaction on the writable handle is opened inside Room's runInTransaction; any
            // exception is printed and the inner transaction ends without being marked successful.
            SupportSQLiteDatabase database = getWritDateBase();
            database.beginTransaction();
            try {
                for (String eventID : map.keySet()) {
                    List<Event> list = map.get(eventID);
                    if (list != null && list.size() > 0) {
                        Event firstEvent = list.get(0);
                        if (firstEvent == null) {
                            continue;
                        }
                        if (Event.isRepeatEvent(firstEvent)) {
                            // Repeat events keep their row; the deleted occurrences are recorded instead
                            EventSyn eventSyn;
                            if (firstEvent.eventSyn != null) {
                                eventSyn = firstEvent.eventSyn;
                            } else {
                                eventSyn = getEventSynByID(eventID);
                            }
                            if (eventSyn != null) {
                                // deleteStartTimes is a comma-joined yyyyMMdd list; each deleted
                                // occurrence adds its day there and an EventRepeatExtension row
                                // whose delete time equals its repeat start in seconds.
                                String[] strings = eventSyn.getCommonData().deleteStartTimes.split(",");
                                List<String> stringList = new ArrayList<>(Arrays.asList(strings));
                                QsgRepository repository = Utils.getRepository();
                                for (Event task : list) {
                                    stringList.add(TimeUtils.date2String(task.repeatEventStartDate, "yyyyMMdd"));
                                    if (repository != null) {
                                        long startTime = task.repeatEventStartDate.getTime() / 1000;
                                        EventRepeatExtension eventRepeatExtension = new EventRepeatExtension();
                                        eventRepeatExtension.setEventID(eventID);
                                        eventRepeatExtension.setRepeatStartTime(startTime);
                                        eventRepeatExtension.setDeleteStartTime(startTime);
                                        repository.addOrUpdateEventRepeatExtensionForDelete(eventRepeatExtension);
                                    }
                                }
                                // The joined list replaces the stored string, and the sync record
                                // is saved once per series.
                                eventSyn.getCommonData().deleteStartTimes = String.join(",", stringList);
                                setEventSyn(eventSyn);
                            }
                        } else {
                            // Plain events lose their row and their focus totals; the binder then
                            // drops the reminders of every grouped ID, repeating or not.
                            for (Event task : list) {
                                database.execSQL("DELETE FROM T_Event WHERE eventID=?", new Object[]{task.getEventID()});
                                clearTomatoRecord(task.getEventID());
                            }
                        }
                    }
                    if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                        MainActivity.mainActivity.binder.removeEvent(eventID);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
            }
        });
    }

    /**
     * After a login, categories the server already has (needUpload false and a ut other than null,
     * empty or "0") are removed locally without sync and without touching their events, since
     * needSyn and needDeleteEvent are both false.
     */
    public void deleteUploadedListNoUserIfNeed(boolean loginSuccess) {
        if (!loginSuccess) {
            return;
        }
        List<Classification> list = getAllClassifications();
        if (list != null && list.size() > 0) {
            for (Classification classification : list) {
                if (!classification.isNeedUpload() && checkValidId(classification.getUt())) {
                    deleteClassification(classification.getID(), false, false);
                }
            }
        }
    }

    /**
     * Accepts any string other than null, empty or "0"; the callers pass ut values.
     */
    private boolean checkValidId(String id) {
        if (StringUtils.isEmpty(id)) {
            return false;
        }
        return !id.equals("0");
    }

    /**
     * Tag counterpart of deleteUploadedListNoUserIfNeed, with the same needUpload and ut test and
     * no sync.
     */
    public void deleteUploadedTagNoUserIfNeed(boolean loginSuccess) {
        if (!loginSuccess) {
            return;
        }
        List<Tag> list = getTags();
        if (list != null && list.size() > 0) {
            for (Tag tag : list) {
                if (!tag.isNeedUpload() && checkValidId(tag.getUt())) {
                    deleteTag(tag.getID(), false, false);
                }
            }
        }
    }

    /**
     * After a login, events the server already has (needUpload false and ut above 0) are deleted
     * locally through deleteEventsNoSync.
     */
    public void deleteUploadedEventIfNeed(boolean loginSuccess) {
        if (!loginSuccess) {
            return;
        }
        Map<String, Event> map = DBEventHelper.INSTANCE.queryAllEventUTByID();
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                Event event = map.get(key);
                if (event != null && !event.isNeedUpload() && event.getUt() > 0) {
                    DBOpenHelper.getInstance().deleteEventsNoSync(event);
                }
            }
        }
    }

    /**
     * Removes the row, its focus totals and its repeat data in one transaction, then deletes its
     * tips and records it in T_EventDelete with needUpload 0, so the deletion is not sent. The
     * last two steps run after the transaction has ended.
     */
    public void deleteEventsNoSync(Event task) {
        SupportSQLiteDatabase dataBase = getWritDateBase();

        dataBase.beginTransaction();
        try {
            dataBase.execSQL("DELETE FROM T_Event WHERE eventID=?", new Object[]{task.getEventID()});
            clearTomatoRecord(task.getEventID());
            deleteAllRepeatEvent(task.getEventID());
            dataBase.setTransactionSuccessful();

            if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                MainActivity.mainActivity.binder.removeEvent(task.getEventID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dataBase != null) {
                dataBase.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();

        deleteEventTipNoSyn(task.getEventID());
        addOneEventDelete(task, false);


    }

    /**
     * Three cases: deleteAll on an event with a repeat rule removes the whole series and its sync
     * data; a single occurrence of a repeating event only adds its day to deleteStartTimes and an
     * EventRepeatExtension delete record; anything else loses its row. Every case then records the
     * event in T_EventDelete with needUpload from needSyn.
     */
    public void deleteEvent(Event task, boolean deleteAll, boolean needSyn) {
        SupportSQLiteDatabase datebase = getWritDateBase();
        datebase.beginTransaction();
        String token = SharedUtil.getInstance(context).getString("USERUID");
        try {
            if (deleteAll && task.getRepeatEvent().length() > 0) {
                deleteEventSyn(task.getEventID());
                clearTomatoRecord(task.getEventID());
                datebase.execSQL("DELETE FROM T_Event WHERE eventID=?", new Object[]{task.getEventID()});
                if (token.length() > 0 && needSyn) {
                    HttpUtil.delEvent(context, token, task.getEventID());
                }
            } else if (Event.isRepeatEvent(task)) {
                EventSyn syn = getEventSynByID(task.getEventID());
                if (syn != null) {
                    if (syn.getCommonData().deleteStartTimes.length() > 0) {
                        // Appends ",yyyyMMdd" to a non-empty list or starts the list with the bare
                        // day, so this branch adds no leading comma.
                        syn.getCommonData().deleteStartTimes += "," + TimeUtils.date2String(task.repeatEventStartDate, "yyyyMMdd");
                    } else {
                        syn.getCommonData().deleteStartTimes = TimeUtils.date2String(task.repeatEventStartDate, "yyyyMMdd");
                    }
                    if (token.length() > 0 && needSyn) {
                        // The day is sent as an int parsed from yyyyMMdd, together with the sync
                        // record's ut and the occurrence start in seconds.
                        HttpUtil.doRepeatEvent(context, token, syn.getEventID(), "addDelete",
                                Integer.parseInt(TimeUtils.date2String(task.repeatEventStartDate, "yyyyMMdd")), syn.getUt(), task.getSafeStartDate().getTime() / 1000, "");
                    }
                    setEventSyn(syn);
                }
                QsgRepository repository = Utils.getRepository();
                if (repository != null) {
                    long startTime = task.repeatEventStartDate.getTime() / 1000;
                    EventRepeatExtension eventRepeatExtension = new EventRepeatExtension();
                    eventRepeatExtension.setEventID(task.getEventID());
                    eventRepeatExtension.setRepeatStartTime(startTime);
                    eventRepeatExtension.setDeleteStartTime(startTime);
                    repository.addOrUpdateEventRepeatExtensionForDelete(eventRepeatExtension);
                }
            } else {
                datebase.execSQL("DELETE FROM T_Event WHERE eventID=?", new Object[]{task.getEventID()});
                clearTomatoRecord(task.getEventID());
                if (token.length() > 0 && needSyn) {
                    HttpUtil.delEvent(context, token, task.getEventID());
                }
            }
            datebase.setTransactionSuccessful();

            if (MainActivity.mainActivity != null && MainActivity.mainActivity.binder != null) {
                MainActivity.mainActivity.binder.removeEvent(task.getEventID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (datebase != null) {
                datebase.endTransaction();
            }
        }

        writOpenCount.decrementAndGet();
        addOneEventDelete(task, needSyn);

    }

    public void finishEvent(Event task, boolean isFinish) {
        List<Event> taskList = new ArrayList<>();
        taskList.add(task);
        finishEvent(taskList, isFinish);
    }

    /**
     * Applies each event's own finishWork (0 reopen, 1 finish, 2 give up) locally, then syncs in
     * the background. isFinish does not choose the state: it sets needUpload on plain rows and
     * gates both the online and the offline sync paths.
     */
    public void finishEvent(List<Event> taskList, boolean isFinish) {
        Map<String, List<Event>> map = new HashMap<>();
        Map<String, String> eventSubTaskMap = new HashMap<>();
        for (Event event : taskList) {
            if (event == null) {
                continue;
            }
            if (event.getEventID() == null || event.getEventID().length() <= 0) {
                continue;
            }
            // Progress follows the state: finishing fills pCurValue to pMaxValue, reopening resets
            // it to 0, and giving up leaves it as it is.
            if (event.getFinishWork() == 1) {
                event.pCurValue = event.pMaxValue;
            } else if (event.getFinishWork() == 0) {
                event.pCurValue = 0;
            }
            List<Event> list = map.get(event.getEventID() );
            if (list == null || list.isEmpty()) {
                list = new ArrayList<>();
            }
            list.add(event);

            map.put(event.getEventID(), list);
        }
        // Stored sync ut per event ID, fetched in groups built with 500; used below so an
        // in-memory EventSyn is not saved or sent with a ut lower than the stored one.
        Map<String, Integer> eventSynUtList = new HashMap<>();
        QsgRepository repository = Utils.getRepository();
        if (repository != null) {
            List<List<String>> eventIdsList = AppUtils.averageAssign(new ArrayList<>(map.keySet()), 500);
            for (List<String> eventIds : eventIdsList) {
                Map<String, Integer> eventSynUtMap = repository.queryEventSynUtListByEventIds(eventIds);
                if (eventSynUtMap != null) {
                    eventSynUtList.putAll(eventSynUtMap);
                }
            }
        }
        for (String eventID : map.keySet()) {
            List<Long> completedDates = new ArrayList<>();
            List<Event> list = map.get(eventID);
            if (list != null && list.size() > 0) {
                Event firstEvent = list.get(0);
                if (firstEvent == null) {
                    continue;
                }
                if (Event.isRepeatEvent(firstEvent)) {
                    EventSyn eventSyn;
                    if (firstEvent.eventSyn != null) {
                        eventSyn = firstEvent.eventSyn;
                    } else {
                        eventSyn = getEventSynByID(eventID);
                    }
                    if (eventSyn != null) {
                        EventSyn.CommonData commonData = eventSyn.getCommonData();
                        // finishWorkTimes and giveUpWorkTimes are comma-joined yyyyMMdd lists;
                        // splitting an empty string yields one empty element, which remove("")
                        // drops.
                        String finishDateArr = (commonData.finishWorkTimes != null && commonData.finishWorkTimes.length() > 0) ? commonData.finishWorkTimes : "";
                        String[] finishArr = finishDateArr.split(",");
                        List<String> finishStartTimes = new ArrayList<>(Arrays.asList(finishArr));
                        finishStartTimes.remove("");
                        String giveupDateArr = (commonData.giveUpWorkTimes != null && commonData.giveUpWorkTimes.length() > 0) ? commonData.giveUpWorkTimes : "";
                        String[] giveupArr = giveupDateArr.split(",");
                        List<String> giveupStartTimes = new ArrayList<>(Arrays.asList(giveupArr));
                        giveupStartTimes.remove("");
                        // finishData holds "startSeconds:finishSeconds" pairs separated by commas
                        String finishTimeTampDate = (commonData.finishData != null && commonData.finishData.length() > 0) ? commonData.finishData : "";
                        String[] finishTimeTamps = finishTimeTampDate.split(",");
                        Map<String, String> finishTimeTampMap = new HashMap<>();
                        for (String finishTimeTamp : finishTimeTamps) {
                            String[] timeTampArr = finishTimeTamp.split(":");
                            if (timeTampArr.length > 1) {
                                finishTimeTampMap.put(timeTampArr[0], timeTampArr[1]);
                            }
                        }
                        for (Event task : list) {
                            // An occurrence is keyed by repeatEventStartDate, or by the event's
                            // own start when that field is null.
                            Date repeatEventTime = task.repeatEventStartDate != null ? task.repeatEventStartDate : task.getSafeStartDate();
                            String startTime = TimeUtils.date2String(repeatEventTime, "yyyyMMdd");
                            String state = "";
                            // Moves the day between the lists and names the change for the server.
                            // Finishing a day in the give-up list adds it to finishes, removes it
                            // from give-ups and yields "addFinish"; reopening a day in both lists
                            // removes it from both and yields "delGiveup", the later test winning;
                            // reopening a day in neither leaves state empty.
                            switch (task.getFinishWork()) {
                                case 0:
                                    if (finishStartTimes.remove(startTime)) {
                                        state = "delFinish";
                                    }
                                    if (giveupStartTimes.remove(startTime)) {
                                        state = "delGiveup";
                                    }
                                    break;
                                case 1:
                                    if (!finishStartTimes.contains(startTime)) {
                                        finishStartTimes.add(startTime);
                                    }
                                    state = "addFinish";
                                    giveupStartTimes.remove(startTime);
                                    break;
                                case 2:
                                    if (!giveupStartTimes.contains(startTime)) {
                                        giveupStartTimes.add(startTime);
                                    }
                                    state = "addGiveup";
                                    finishStartTimes.remove(startTime);
                                    break;
                            }
                            long currentTime = TimeUtils.getNowMills() / 1000;
                            long startTimeLong = repeatEventTime.getTime();
                            if (task.getFinishWork() != 0) {
                                completedDates.add(startTimeLong);
                            }
                            eventSubTaskMap.put(eventID + startTime, state);
                            // Each processed day gets its finishData entry set to the current time
                            // in seconds, keyed by the occurrence start in seconds, including days
                            // being reopened.
                            finishTimeTampMap.put(String.valueOf(startTimeLong / 1000), String.valueOf(currentTime));
                            // An EventRepeatExtension row is written whenever state is non-empty:
                            // always for finish or give-up, and for a reopen only when the day was
                            // in a list. At most one of the finish and give-up times is set.
                            if (repository != null && state.length() > 0) {
                                EventRepeatExtension repeatExtension = new EventRepeatExtension();
                                repeatExtension.setEventID(eventID);
                                repeatExtension.setRepeatStartTime(startTimeLong / 1000);
                                if (task.getFinishWork() == 0) {
                                    repeatExtension.setFinishWorkTime(null);
                                    repeatExtension.setGiveUpWorkTime(null);
                                } else if (task.getFinishWork() == 1) {
                                    repeatExtension.setFinishWorkTime(currentTime);
                                    repeatExtension.setGiveUpWorkTime(null);
                                } else if (task.getFinishWork() == 2) {
                                    repeatExtension.setFinishWorkTime(null);
                                    repeatExtension.setGiveUpWorkTime(currentTime);
                                }
                                repository.addOrUpdateEventRepeatExtensionForFinishOrGiveUp(repeatExtension);
                            }
                        }
                        eventSyn.getCommonData().finishWorkTimes = String.join(",", finishStartTimes);
                        eventSyn.getCommonData().giveUpWorkTimes = String.join(",", giveupStartTimes);
                        // Rebuilds finishData as "start:finish" pairs joined by commas; the order
                        // follows HashMap iteration and so can differ between saves.
                        StringBuilder builder = new StringBuilder();
                        Set<String> timeTampKeys = finishTimeTampMap.keySet();
                        int count = timeTampKeys.size();
                        int index = 0;
                        for (String timeTampKey : timeTampKeys) {
                            builder.append(timeTampKey);
                            builder.append(":");
                            builder.append(finishTimeTampMap.get(timeTampKey));
                            if (index != count - 1) {
                                builder.append(",");
                            }
                            index++;
                        }
                        eventSyn.getCommonData().finishData = builder.toString();
                        // Raises the in-memory ut to the stored one when the stored one is higher,
                        // before saving.
                        Integer localUt = eventSynUtList.get(eventID);
                        if (localUt != null && eventSyn.getUt() < localUt) {
                            eventSyn.setUt(localUt);
                        }
                        setEventSyn(eventSyn);
                    }
                } else {
                    SupportSQLiteDatabase writDateBase = getWritDateBase();
                    try {
                        writDateBase.beginTransaction();
                        for (Event event : list) {

                            long tempStartTime = event.getSafeStartDate().getTime();
                            if (event.getFinishWork() != 0) {
                                completedDates.add(tempStartTime);
                            }
                            // Plain rows are matched on both eventID and the start in
                            // milliseconds, so only a row whose stored startDate equals
                            // getSafeStartDate() is updated; finishTs is written in seconds.
                            writDateBase.execSQL("UPDATE \"T_Event\" SET finishWork=?,needUpload=?,finishTs=?,pCurValue=? WHERE eventID=? and startDate=?",
                                    new Object[]{event.getFinishWork(), (isFinish ? 1 : 0), TimeUtils.getNowMills() / 1000, event.pCurValue, event.getEventID(), tempStartTime});
                        }
                        writDateBase.setTransactionSuccessful();
                    } finally {
                        if (writDateBase != null) {
                            writDateBase.endTransaction();
                        }
                    }
                }
                // finishAllSubtask then applies the first event's state to open subtasks for the
                // dates in completedDates, the starts of the occurrences now finished or given up.
                finishAllSubtask(eventID, completedDates, firstEvent.getFinishWork());
            }
        }
        // Network sync runs on an IO pool thread after all local writes; each event's ut is
        // refreshed from the database before it is sent.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                for (String eventID : map.keySet()) {
                    List<Event> list = map.get(eventID);
                    if (list != null && list.size() > 0) {
                        String token = SharedUtil.getInstance(context).getString("USERUID");
                        if (token.length() > 0 && isFinish) {
                            for (Event event : list) {
                                if (event == null) {
                                    continue;
                                }
                                // Reloaded per event in the group, so a group of several
                                // occurrences reads the same row several times.
                                Event localEvent = getInstance(context).getEvent(eventID);
                                if (localEvent != null) {
                                    event.setUt(localEvent.getUt());
                                }
                                if (Event.isRepeatEvent(event)) {
                                    Date repeatEventTime = event.repeatEventStartDate != null ? event.repeatEventStartDate : event.getSafeStartDate();
                                    String startTime = TimeUtils.date2String(repeatEventTime, "yyyyMMdd");
                                    String state = eventSubTaskMap.get(eventID + startTime);
                                    EventSyn eventSyn;
                                    if (event.eventSyn != null) {
                                        eventSyn = event.eventSyn;
                                    } else {
                                        eventSyn = getEventSynByID(eventID);
                                    }
                                    Integer localUt = eventSynUtList.get(eventID);
                                    if (localUt != null && eventSyn.getUt() < localUt) {
                                        eventSyn.setUt(localUt);
                                    }
                                    String subTaskStr = "";
                                    // A new finish or give-up sends that day's subtasks from the
                                    // sync record's notes; other states send an empty subtask
                                    // string.
                                    if (state != null && (state.equals("addFinish") || state.equals("addGiveup"))) {
                                        List<EventSyn.NotesData> notesDataList = eventSyn.getNotesDataList();
                                        for (EventSyn.NotesData notesData : notesDataList) {
                                            if (notesData.day.equals(startTime)) {
                                                subTaskStr = Subtask.setSubtaskForSync(notesData.subtasks);
                                                break;
                                            }
                                        }
                                    }
                                    HttpUtil.doRepeatEvent(context, token, eventSyn.getEventID(), state,
                                            Integer.parseInt(startTime), eventSyn.getUt(), event.getSafeStartDate().getTime() / 1000, subTaskStr);
                                } else {
                                    // Plain events are sent with their current subtasks read back
                                    // from the repository.
                                    event.setSubtasks(Subtask.setSubtask(getEventSubtasks(event.getEventID())));
                                    HttpUtil.updateEvent(context, token, event.getEventID());
                                }
                            }
                        } else {
                            // Without a logged-in user, remember the event so it can be synced later
                            if (isFinish) {
                                // Offline IDs are kept as a comma-terminated string such as
                                // "a1,b2,", and presence is checked on the split IDs.
                                String offLineIds = SharedUtil.getInstance(context).getString("offLineEventIds");
                                if (!Arrays.asList(offLineIds.split(",")).contains(eventID)) {
                                    offLineIds += eventID + ",";
                                    SharedUtil.getInstance(context).put("offLineEventIds", offLineIds);
                                }
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    /**
     * 设置事件的完成状态及完成时间(秒)。
     */
    public void setEventFinish(Event event) {
        // Sets finishWork and finishTs (seconds) on the row matched by ID and start in
        // milliseconds, without touching needUpload or syncing.
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            db.execSQL("UPDATE \"T_Event\" SET finishWork=?,finishTs=?  WHERE eventID=? and startDate=?", new Object[]{event.getFinishWork(), TimeUtils.getNowMills() / 1000L, event.getEventID(), event.getSafeStartDate().getTime()});
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * 推迟多个事件：
     * 针对非重复事件(包含已完成事件)，批量修改开始结束时间，重复事件根据同步表特殊处理
     */
    public void putOffEvent(List<Event> eventList, long date) {
        // Groups events by ID; repeating series are postponed through their sync record and
        // extension rows, while each plain event is moved so its start is the target instant and
        // its end keeps the same duration.
        long current = System.currentTimeMillis();

        Map<String, List<Event>> maps = new HashMap<>();
        Set<String> repeats = new HashSet<>();
        for (Event e : eventList) {
            if (e == null || e.getEventID() == null || e.getEventID().length() <= 0) {
                continue;
            }

            List<Event> sameId = maps.get(e.getEventID());
            if (sameId == null || sameId.isEmpty()) {
                sameId = new ArrayList<>();
            }

            sameId.add(e);
            maps.put(e.getEventID(), sameId);

            if (Event.isRepeatEvent(e)) {
                repeats.add(e.getEventID());
            }
        }

        Date target = new Date(date);
        String qt = TimeUtils.date2String(target, "yyyyMMdd");
        for (String s : maps.keySet()) {
            List<Event> sameId = maps.get(s);
            if (sameId == null || sameId.size() <= 0) {
                continue;
            }

            if (repeats.contains(s)) {
                Event eOne = sameId.get(0);
                EventSyn es = null;
                if (eOne != null && eOne.eventSyn != null) {
                    es = eOne.eventSyn;
                } else {
                    es = getEventSynByID(s);
                }

                setEventSynForRepeatPutOff(es, sameId, qt);
            } else {
                for (Event e : sameId) {
                    SupportSQLiteDatabase db = getWritDateBase();
                    try {
                        db.beginTransaction();
                        // ts is the shift applied to the end. Example: start 09:00, end 10:30 and
                        // a target of 09:00 one day later give ts of 86,400,000 ms and a new end
                        // of 10:30 on that next day.
                        long ts = date - e.getSafeStartDate().getTime();
                        long newEnd = e.getSafeEndDate().getTime() + ts;
                        long tsSec = newEnd / 1000;
                        db.execSQL("UPDATE T_Event SET startDate=?,endDate=? WHERE eventID=?", new Object[]{target.getTime(), newEnd, e.getEventID()});
                        db.setTransactionSuccessful();
                    } finally {
                        if (db != null) {
                            db.endTransaction();
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断重复与事件
     *
     * @param wrapper 传入事件
     * @param millis  毫秒
     * @return 结果
     */
    public boolean checkDateWithRepeat(Event wrapper, long millis) {
        // Decides whether a repeating event's rule covers the UTC+8 day starting at millis. A
        // finish time before millis or, with holidays skipped, a holiday fails first; days before
        // the event's first day fail, and days within the first occurrence's span pass.
        EventRepeat r = EventRepeat.getEventRepeat(wrapper.getRepeatEvent());
        if (r == null) {
            return false;
        }

        Date finishTime = r.getFinishTime();
        if (finishTime != null && finishTime.getTime() < millis) {
            return false;
        }

        if (r.isSkipHolidays()) {
            // Only the day itself is tested, passing millis as both ends of the range.
            if (inHoliday(millis, millis)) {
                return false;
            }
        }

        int repeatDistance = r.getRepeatDistance();
        // Both values are snapped to UTC+8 midnight of their day with the same 16 h/-8 h rule; the
        // distance from startTimeMs to endTimeMs is the occurrence span reused by the daily and
        // weekly cases.
        long startTimeMs = wrapper.getSafeStartDate().getTime() / 86400000L * 86400000L + ((wrapper.getSafeStartDate().getTime() % 86400000L >= (16L * 3600000L)) ? 57600000 : -28800000);
        long endTimeMs = wrapper.getSafeEndDate().getTime() / 86400000L * 86400000L + ((wrapper.getSafeEndDate().getTime() % 86400000L >= (16L * 3600000L)) ? 57600000 : -28800000);
        if (startTimeMs > millis) {
            return false;
        }

        if (endTimeMs >= millis) {
            return true;
        }

        // The "yyyyMMddE" strings give year, month and day as integers; dxMonth counts months from
        // the start month to millis and dxSEMonth from the end month to millis.
        String sfir = TimeUtils.millis2String(startTimeMs, "yyyyMMddE");
        String sfir_e = TimeUtils.millis2String(endTimeMs, "yyyyMMddE");
        String ssec = TimeUtils.millis2String(millis, "yyyyMMddE");

        int s_y = Integer.parseInt(sfir.substring(0, 4));
        int s_m = Integer.parseInt(sfir.substring(4, 6));
        int s_d = Integer.parseInt(sfir.substring(6, 8));
        int s_y1 = Integer.parseInt(sfir_e.substring(0, 4));
        int s_m1 = Integer.parseInt(sfir_e.substring(4, 6));
        int s_d1 = Integer.parseInt(sfir_e.substring(6, 8));
        int loc_y = Integer.parseInt(ssec.substring(0, 4));
        int loc_m = Integer.parseInt(ssec.substring(4, 6));
        int loc_d = Integer.parseInt(ssec.substring(6, 8));
        int dxMonth = (loc_y - s_y) * 12 + loc_m - s_m;
        int dxSEMonth = (loc_y - s_y1) * 12 + loc_m - s_m1;

        switch (r.getType()) {
            case 0: {//天重复
                if (repeatDistance == 1) {
                    return true;
                }

                // Daily rule: finds the last occurrence start at or before millis in whole steps
                // of repeatDistance days, then checks that millis lies within that occurrence's
                // span. Example with distance 3, a one-day event and millis at a day's start: 6
                // days after the start gives modInt 2 and mod on that day, true; 7 days after also
                // gives modInt 2, and millis is past mod plus the zero span, false.
                int modInt = (int) ((millis - startTimeMs) / (24 * 3600000L) / repeatDistance);
                // 将当前事件映射上去。
                long mod = startTimeMs + modInt * repeatDistance * 24 * 3600000L;
                if (mod > millis || millis > (mod + endTimeMs - startTimeMs)) {
                    return false;
                }

                return true;
            }
            case 1: {//周重复
                long te = millis;
                // Weekly rule: the same mapping with a step of seven days times repeatDistance.
                int remapMod = (int) ((te - startTimeMs) / (24 * 3600000L * 7) / repeatDistance);
                // 将当前事件映射上去。
                long mod = startTimeMs + remapMod * repeatDistance * 24 * 3600000L * 7;
                if (mod > millis || millis > (mod + endTimeMs - startTimeMs)) {
                    return false;
                }
                return true;
            }
            case 2: {//月重复
                // Monthly rule: xxsec is dxMonth rounded down to a multiple of repeatDistance.
                // Example: an event on days 5 to 7 of one month with distance 2; day 6 four months
                // later gives dxMonth 4, xxsec 4 and dxSEMonth 4, and the day-range and start-day
                // tests pass; three months later xxsec is 2 while dxSEMonth is 3, so false.
                int xxsec = dxMonth / repeatDistance * repeatDistance;
                if (dxSEMonth <= xxsec) {
                    if (s_m == s_m1) {
                        if (loc_d < s_d || loc_d > s_d1) {
                            return false;
                        }
                    }

                    if (dxMonth == xxsec) {
                        return loc_d >= s_d;
                    }

                    if (dxSEMonth == xxsec) {
                        return loc_d <= s_d1;
                    }

                    return true;
                }
                return false;
            }
            case 3: {//年重复
                // Yearly rule: whole years since the start are rounded down to a multiple of
                // repeatDistance and turned back into months, then tested like the monthly case.
                int xxmono = dxMonth / 12;
                xxmono = xxmono / repeatDistance * repeatDistance * 12;
                if (dxSEMonth <= xxmono) {
                    if (s_m == s_m1) {
                        if (loc_d < s_d || loc_d > s_d1) {
                            return false;
                        }
                    }

                    if (dxMonth == xxmono) {
                        return loc_d >= s_d;
                    }

                    if (dxSEMonth == xxmono) {
                        return loc_d <= s_d1;
                    }

                    return true;
                }
                return false;
            }
            case 4: {//开始后第1、3、6、14天及之后每14天
                // Days since the first day; applying the 16 h/-8 h snap again to an already
                // snapped value leaves it unchanged. Days 1, 3, 6 and 14 pass, and so does every
                // multiple of 14, such as 28 and 42.
                int days = (int) ((millis - (startTimeMs / 86400000L * 86400000L + (startTimeMs % 86400000L >= 57600000L ? 57600000L : -28800000L))) / 86400000L);
                if (days == 1 || days == 3 || days == 6 || days == 14) {
                    return true;
                }
                return days % 14 == 0;
            }
            case 5: {//工作日
                // Workday rule: weekends are detected from the weekday text of the formatted date,
                // by the character at index 9 on a Chinese locale and by "SAT" or "SUN" otherwise;
                // any failure counts as not a workday. Holidays are excluded only through the
                // skip-holidays test above.
                try {
                    Date currentNow = TimeUtils.millis2Date(millis);
                    String sadd = TimeUtils.date2String(currentNow, "yyyyMMddE");
                    if (LanguageUtils.isZh()) {
                        if (sadd.charAt(9) == '六' || sadd.charAt(9) == '日') {
                            return false;
                        }
                    } else {
                        if (sadd.toUpperCase().contains("SAT") || sadd.toUpperCase().contains("SUN")) {
                            return false;
                        }
                    }
                } catch (Exception ex) {
                    return false;
                }
            }
            // Reached when case 5 found no weekend.
            return true;
            case 6: {//农历相同日
                try {
                    // The lunar rules compare SimpleCalendarUtil details of the two dates: case 6
                    // the lunar day only, case 7 the lunar month and day.
                    SimpleCalendarUtil.Element currentPer = SimpleCalendarUtil.getCalendarDetail(TimeUtils.millis2Date(millis));
                    SimpleCalendarUtil.Element currSd = SimpleCalendarUtil.getCalendarDetail(TimeUtils.millis2Date(startTimeMs));
                    if (currentPer.lDay == currSd.lDay) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
            // 解析失败时按农历相同月日再判断
            case 7: {//农历相同月日
                try {
                    SimpleCalendarUtil.Element currentPer = SimpleCalendarUtil.getCalendarDetail(TimeUtils.millis2Date(millis));
                    SimpleCalendarUtil.Element currSd = SimpleCalendarUtil.getCalendarDetail(TimeUtils.millis2Date(startTimeMs));
                    if (currentPer.lMonth == currSd.lMonth && currentPer.lDay == currSd.lDay) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
            default:
                return false;
        }
    }

    /**
     * 初始化节假日区间(起止时间成对存放)。
     */
    private void initHoliday() {
        // Both lists are cleared before refilling, so a repeated call does not duplicate ranges.
        sHoliday.clear();
        eHoliday.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.set(2022, 0, 1, 0, 0, 0);
        // Calendar.set leaves the millisecond field from getInstance(), so each value is cut to
        // whole seconds. Each range runs from 00:00:00 of its first day to 23:59:59 of its last,
        // months are zero-based, and seven ranges are added in ascending order.
        sHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);
        calendar.set(2022, 0, 3, 23, 59, 59);
        eHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);

        calendar.set(2022, 0, 31, 0, 0, 0);
        sHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);
        calendar.set(2022, 1, 6, 23, 59, 59);
        eHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);

        calendar.set(2022, 3, 3, 0, 0, 0);
        sHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);
        calendar.set(2022, 3, 5, 23, 59, 59);
        eHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);

        calendar.set(2022, 3, 30, 0, 0, 0);
        sHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);
        calendar.set(2022, 4, 4, 23, 59, 59);
        eHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);

        calendar.set(2022, 5, 3, 0, 0, 0);
        sHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);
        calendar.set(2022, 5, 5, 23, 59, 59);
        eHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);

        calendar.set(2022, 8, 10, 0, 0, 0);
        sHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);
        calendar.set(2022, 8, 12, 23, 59, 59);
        eHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);

        calendar.set(2022, 9, 1, 0, 0, 0);
        sHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);
        calendar.set(2022, 9, 7, 23, 59, 59);
        eHoliday.add(calendar.getTime().getTime() / 1000 * 1000L);
    }

    /**
     * 判断中间是否有发生节假日。
     */
    private boolean inHoliday(long startDate, long endDate) {
        // Fills the ranges on first use. An instant inside any range at either endpoint returns
        // true; because the ranges ascend, an end before the current range's start means no later
        // range can match, so the loop stops with false.
        if (sHoliday.size() == 0) {
            initHoliday();
        }

        for (int i = 0; i < sHoliday.size(); ++i) {
            if (endDate >= (sHoliday.get(i)) && endDate <= eHoliday.get(i)) {
                return true;
            }
            if (startDate >= (sHoliday.get(i)) && startDate <= eHoliday.get(i)) {
                return true;
            }
            if (endDate < sHoliday.get(i)) {
                return false;
            }
        }

        return false;
    }

    /**
     * 获取日历期间的事件
     *
     * @param sDate        起始
     * @param eDate        结尾
     * @return 事件列表
     */
    public List<Event> getEventPeriod(Date sDate, Date eDate) {
        return getEventPeriod(sDate, eDate, true);
    }

    /**
     * Collects calendar events between bounds from TimeUtil.getStartMillis of both dates: plain
     * ones through one SQL query, repeating ones expanded in memory with needRepeat true.
     * showOnCalendar true skips series hidden from the calendar; false keeps them all.
     */
    public List<Event> getEventPeriod(Date sDate, Date eDate, Boolean showOnCalendar) {
        TimeUtil timeUtil = TimeUtil.INSTANCE;
        long startMillis = timeUtil.getStartMillis(sDate);
        long endMillis = timeUtil.getStartMillis(eDate);
        List<Event> events = new ArrayList<>();

        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                List<Event> eventList = repository.queryEventList(QsgDBSqlProvider.Companion.querySQLEventWithoutRepeat(startMillis, endMillis));
                if (eventList != null && !eventList.isEmpty()) {
                    events.addAll(eventList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                List<Event> eventList = repository.queryEventListWithRepeat(QsgDBSqlProvider.Companion.querySQLEventWithRepeat());
                if (eventList != null && !eventList.isEmpty()) {
                    Map<String, EventSyn> eventSynMap = new HashMap<>();
                    try {
                        List<String> ids = new ArrayList<>();
                        for (Event event : eventList) {
                            ids.add(event.getEventID());
                        }

                        List<List<String>> average = AppUtils.averageAssign(ids, 500);
                        for (List<String> tempIds : average) {
                            List<EventSyn> synList = repository.queryEventSynListByEventIds(tempIds);
                            if (synList != null && synList.size() > 0) {
                                for (EventSyn syn : synList) {
                                    if (syn == null || syn.getEventID().length() <= 0) {
                                        continue;
                                    }

                                    eventSynMap.put(syn.getEventID(), syn);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    for (Event event : eventList) {
                        if (event == null) {
                            continue;
                        }

                        // The double negation skips an event only when the filter is on and the
                        // event is hidden from the calendar.
                        if (!(!event.getShowOnCalendar() && showOnCalendar)) {
                            if (event.getEventID() == null || event.getEventID().length() <= 0) {
                                continue;
                            }

                            if (event.eventSyn == null) {
                                EventSyn eventSyn = eventSynMap.get(event.getEventID());
                                event.eventSyn = eventSyn;
                            }

                            // Expanded over the same bounds as the plain query, so both halves of
                            // the result cover the same span.
                            events.addAll(getEvents(new Date(startMillis), new Date(endMillis), event, true));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return events;
    }

    /**
     * Events of the calendar page the drawer belongs to: type 0 is the month, 1 the week and any
     * other type the day that contains time; a null time means today.
     */
    public List<Event> getCalendarEvents(int type, Date time) {
        TimeUtil timeUtil = TimeUtil.INSTANCE;
        Date date = time != null ? time : new Date();
        if (type == 0) {
            return getEventPeriod(timeUtil.getMonthStartDate(date), timeUtil.getMonthEndDate(date));
        } else if (type == 1) {
            return getEventPeriod(timeUtil.getWeekStartDate(date), timeUtil.getWeekEndDate(date));
        }
        return getEventPeriod(timeUtil.getStartDate(date), timeUtil.getEndDate(date));
    }

    /**
     * 从正常事件列表里面分出全天事件。
     *
     * @param date             日期
     * @param ignoreMinimalist 是否去掉类型为4的事件
     * @param needShowOverdue  是否包含过期事件(向前多取一年)
     * @return 事件列表
     */
    public List<Event> getEventWholeDay(Date date, boolean ignoreMinimalist, boolean needShowOverdue) {
        // time is UTC+8 midnight of the day containing date and end_time 24 h later; with
        // needShowOverdue the start moves back 365 days, so plain events from the past year are
        // gathered too.
        long time = date.getTime() / 86400000L * 86400000L + ((date.getTime() % 86400000 < (16 * 3600000L)) ? -8 * 3600000L : 16 * 3600L * 1000);
        long end_time = time + 24 * 3600000L;
        if (needShowOverdue)
            time -= 365 * 24 * 3600000l;

        StringBuilder sa = new StringBuilder();
        // Plain events only, holiday rows excluded, in start order; repeating ones come from the
        // second query.
        sa.append("SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' and repeatEvent=''").append(" ");
        sa.append("ORDER BY ").append("startDate");

        SupportSQLiteDatabase db = getReadDateBase();
        if (db == null) {
            return new ArrayList<>();
        }

        Cursor c0 = db.query(sa.toString());
        List<Event> wholeDay = new ArrayList<>();

        while (c0.moveToNext()) {
            Event wrapper = getEvent(c0);
            // Only type 0 events shown on the calendar count. A period event is kept when it
            // crosses either window boundary, and any event is kept when it starts inside [time,
            // end_time).
            if (!wrapper.getShowOnCalendar() || wrapper.getType() != 0) {
                continue;
            }

            if (wrapper.getPeriod() && wrapper.getStartDate() != null && wrapper.getEndDate() != null &&
                    ((wrapper.getStartDate().getTime() < time && wrapper.getEndDate().getTime() > time) ||
                            (wrapper.getStartDate().getTime() < end_time && wrapper.getEndDate().getTime() > end_time))) {
                if (wrapper.getStartDate() == null) {
                    continue;
                }

                wholeDay.add(wrapper);
            } else if (wrapper.getStartDate() != null && (wrapper.getStartDate().getTime() < end_time && wrapper.getStartDate().getTime() >= time)) {
                if (wrapper.getStartDate() == null) {
                    continue;
                }

                wholeDay.add(wrapper);
            }
        }
        c0.close();

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' and repeatEvent!='' ");
        Cursor cursor = db.query(sb.toString());
        while (cursor.moveToNext()) {
            Event wrapper = getEvent(cursor);
            if (!wrapper.getShowOnCalendar()) {
                continue;
            }
            // Repeating events are expanded over the window, which is a year long when
            // needShowOverdue is set, without the type 0 test applied to plain events.
            wholeDay.addAll(getEvents(new Date(time), new Date(end_time), wrapper, false));
        }
        cursor.close();

        readOpenCount.decrementAndGet();

        Iterator<Event> it = wholeDay.iterator();
        while (it.hasNext()) {
            Event event = it.next();
            if (event.getEventID().equals("-100")) {
                it.remove();
                continue;
            }

            if (ignoreMinimalist) {
                if (event.getType() == 4) {
                    it.remove();
                    continue;
                }
            }
        }

        List<Event> eventList = new ArrayList<>();

        // Without needShowOverdue, events whose time is over are dropped; with it, everything
        // gathered is returned.
        if (!needShowOverdue) {
            for (Event e : wholeDay) {
                if (e == null) {
                    continue;
                }

                if (!e.isTimeOver()) {
                    eventList.add(e);
                }
            }
        } else {
            eventList.addAll(wholeDay);
        }

        return eventList;
    }


    /**
     * Returns year, month and day as Integers and, in slot 3, a Boolean that is true for Saturday
     * or Sunday, judged by the same weekday-text test as the workday rule.
     */
    private Object[] getNextDate(Date sDate) {
        Object[] ret = new Object[4];

        String sd = TimeUtils.date2String(sDate, "yyyyMMddE");

        ret[0] = Integer.parseInt(sd.substring(0, 4));
        ret[1] = Integer.parseInt(sd.substring(4, 6));
        ret[2] = Integer.parseInt(sd.substring(6, 8));

        if (LanguageUtils.isZh()) {
            ret[3] = sd.charAt(9) == '六' || sd.charAt(9) == '日';
        } else {
            ret[3] = sd.toUpperCase().contains("SAT") || sd.toUpperCase().contains("SUN");
        }
        return ret;
    }

    /**
     * Writes the event's focus seconds in its own transaction; the sync or queue step afterwards
     * reloads the event by ID.
     */
    public void updateTomatoSecond(String eventID, int second) {

        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();

            db.execSQL("update T_Event SET tomatoSecond=? WHERE eventID=?", new Object[]{second, eventID});

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        writOpenCount.decrementAndGet();

        String uid = SharedUtil.getInstance(context).getString("USERUID");
        // A non-empty user ID syncs at once. Otherwise the ID is added to a comma-terminated
        // string, e.g. "a1,b2,", unless the list already holds it.
        if (uid.length() > 0) {
            // 同步数据。
            Event wrapper = getEvent(eventID);
            HttpUtil.updateEvent(context, uid, wrapper.getEventID());
        } else {
            String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
            if (!Arrays.asList(offLineEventIds.split(",")).contains(eventID)) {
                offLineEventIds += eventID + ",";
                SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
            }
        }
    }

    /**
     * 更新番茄总秒数，不立即同步，标记为待上传。
     */
    public void updateTomatoSecondNoSync(String eventID, int second) {
        // needUpload=1 lets a later getNeedUploadEvents pass carry the change instead of an
        // immediate request.
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            db.execSQL("update T_Event SET tomatoSecond=?,needUpload=1 WHERE eventID=?", new Object[]{second, eventID});
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

    // 添加番茄记录
    public void addEventTomatoRecord(TomatoRecord record) {
        // Stores the record; for a repeating event it also appends {t, o, r, f} to that day's
        // tomatoData details in the sync record, keyed by the record's start as yyyy-MM-dd.
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.addOneTomatoRecord(record);
            }

            boolean isRe = isRepeatEvent(record.getEventID());
            if (isRe) {
                // 对于重复事件，需要存记录
                // 使用同步表记录
                EventSyn eventSyn = getEventSynByID(record.getEventID());
                // The day key uses yyyy-MM-dd, the same form updateTomatoTotal compares against
                // EventSyn day entries.
                String day = TimeUtils.date2String(record.getStartTime(), "yyyy-MM-dd");
                if (eventSyn != null) {
                    if (eventSyn.tomatoDataList == null) {
                        eventSyn.tomatoDataList = new ArrayList<>();
                    }

                    EventSyn.TomatoData ss = null;
                    for (EventSyn.TomatoData tomatoData : eventSyn.tomatoDataList) {
                        if (day.equals(tomatoData.day)) {
                            ss = tomatoData;
                            break;
                        }
                    }

                    JSONArray array = null;
                    if (ss != null && ss.details != null && ss.details.length() > 0) {
                        array = new JSONArray(ss.details);
                    } else {
                        array = new JSONArray();
                    }

                    JSONObject object = new JSONObject();
                    object.put("t", record.getTimeInterval().getTime());
                    object.put("o", record.getO());
                    object.put("r", record.getR());
                    object.put("f", record.getF());
                    array.put(object);
                    if (ss != null) {
                        ss.details = array.toString();
                    } else {
                        // A new day entry starts with 0 finishes and 0 seconds; only its details
                        // JSON carries this record.
                        eventSyn.addTomatoData(0, 0, day, array.toString());
                    }
                    setEventSyn(eventSyn);
                }
            }

            writOpenCount.decrementAndGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除番茄记录
    public void deleteEventTomatoRecord(TomatoRecord record) {
        // Removes the record from the repository, then the first detail of the same day whose "t"
        // equals the record's timeInterval in milliseconds; the sync record is saved only when
        // such a detail was removed.
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.deleteOneTomatoRecordByID(record.GeoloTomatoID);
            }

            EventSyn eventSyn = getEventSynByID(record.getEventID());
            if (eventSyn != null && eventSyn.tomatoDataList != null && !eventSyn.tomatoDataList.isEmpty()) {
                String day = TimeUtils.date2String(record.getStartTime(), "yyyy-MM-dd");
                EventSyn.TomatoData ss = null;
                for (EventSyn.TomatoData tomatoData : eventSyn.tomatoDataList) {
                    if (day.equals(tomatoData.day)) {
                        ss = tomatoData;
                        break;
                    }
                }

                if (ss == null || ss.details == null || ss.details.length() <= 0) {
                    return;
                }

                JSONArray array = new JSONArray(ss.details);
                boolean find = false;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    long mil = record.getTimeInterval().getTime();
                    long oo = object.getLong("t");
                    if (oo != mil) {
                        continue;
                    }

                    Object obj = array.remove(i);
                    if (obj != null) {
                        find = true;
                    }
                    break;
                }

                if (find) {
                    setEventSyn(eventSyn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查找某个事件的番茄记录
    public List<TomatoRecord> getEventTomatoRecord2(String eventID) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                return repository.queryTomatoRecordByEventId(eventID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void updateTomatoTotal(String eventID, String startTime, int sTotalSecond, int sTomatoTimes) {
        updateTomatoTotal(eventID, startTime, sTotalSecond, sTomatoTimes, true);
    }

    public void updateTomatoTotal(String eventID, String startTime, int tomatoSecond, int tomatoTimes, boolean isAdd) {
        updateTomatoTotal(eventID, startTime, tomatoSecond, tomatoTimes, isAdd, false);
    }

    /**
     * Existing row: isAdd or isDel adds the given seconds and times to the stored totals,
     * otherwise they replace them. Missing row: inserted unless isDel. startTime is the day key
     * stored in T_TomatoTotal, which getOneDayCountTomato queries in yyyy-MM-dd form.
     */
    public void updateTomatoTotal(String eventID, String startTime, int tomatoSecond, int tomatoTimes, boolean isAdd, boolean isDel) {
        SupportSQLiteDatabase supportSQLiteDatabase = getWritDateBase();

        try {
            supportSQLiteDatabase.beginTransaction();
            Cursor cursor = supportSQLiteDatabase.query("select * FROM T_TomatoTotal WHERE eventID=? and startTime=?", new String[]{eventID, startTime});
            try {
                if (cursor.moveToNext()) {
                    String update_sql = "UPDATE T_TomatoTotal SET tomatoSecond=tomatoSecond+?,tomatoTimes=tomatoTimes+? WHERE eventID=? and startTime=?";
                    if (!(isAdd || isDel)) {
                        update_sql = "UPDATE T_TomatoTotal SET tomatoSecond=?,tomatoTimes=? WHERE eventID=? and startTime=?";
                    }

                    if (isAdd || isDel) {
                        supportSQLiteDatabase.execSQL(update_sql, new Object[]{tomatoSecond, tomatoTimes, eventID, startTime});
                    } else {
                        supportSQLiteDatabase.execSQL(update_sql, new Object[]{tomatoSecond, tomatoTimes, eventID, startTime});
                    }

                } else {
                    //如果是删除就不执行下面语句
                    if (!isDel) {
                        supportSQLiteDatabase.execSQL("INSERT INTO T_TomatoTotal (eventID,tomatoSecond,tomatoTimes,remark,startTime) VALUES (?,?,?,?,?)", new Object[]{eventID, tomatoSecond, tomatoTimes, "", startTime});
                    }

                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            //回写到event中
            EventSyn eventSyn = getEventSynByID(eventID);
            // The sync record's tomatoData for that day has the values added whatever isAdd says,
            // or gets a new entry with them.
            if (eventSyn != null) {
                EventSyn.TomatoData tomatoData = null;
                for (EventSyn.TomatoData s : eventSyn.tomatoDataList) {
                    if (startTime.equals(s.day)) {
                        tomatoData = s;
                        break;
                    }
                }
                if (tomatoData != null) {
                    tomatoData.finish += tomatoTimes;
                    tomatoData.duration += tomatoSecond;
                } else {
                    eventSyn.addTomatoData(tomatoTimes, tomatoSecond, startTime, "");
                }
                setEventSyn(eventSyn);
            }

            supportSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (supportSQLiteDatabase != null) {
                supportSQLiteDatabase.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();

        // 记录番茄数据有变动的事项ID
        String eventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
        // The ID is queued in offLineEventIds whether or not a user is logged in.
        if (!Arrays.asList(eventIds.split(",")).contains(eventID)) {
            eventIds += eventID + ",";
            SharedUtil.getInstance(context).put("offLineEventIds",eventIds);
        }

    }

    /**
     * 查询专注总时间
     */
    public TomatoTotal getTomatoTotal(String eventID, String startTime) {
        // An empty startTime asks for the event's overall total and any other value for that
        // day's; a new empty TomatoTotal is returned instead of null.
        TomatoTotal tomatoTotal = null;
        try {
            QsgRepository qsgRepository = Utils.getRepository();
            if (qsgRepository != null) {
                if (startTime.length() == 0) {
                    tomatoTotal = qsgRepository.queryTomatoTotalByEventID(eventID);
                } else {
                    tomatoTotal = qsgRepository.queryTomatoTotalByEventIDAndStartTime(eventID, startTime);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        if (tomatoTotal == null) {
            tomatoTotal = new TomatoTotal();
        }
        return tomatoTotal;
    }

    /**
     * 删除事项的专注统计及其番茄记录
     */
    public void clearTomatoRecord(String eventID) {
        // Removes an event's focus data: matching T_EventTomato rows first, then the T_TomatoTotal
        // row, in one transaction.
        SupportSQLiteDatabase supportSQLiteDatabase = getWritDateBase();
        try {
            supportSQLiteDatabase.beginTransaction();
            Cursor cursor = supportSQLiteDatabase.query("SELECT COUNT(*) FROM T_TomatoTotal WHERE eventID=?", new String[]{eventID});
            while (cursor.moveToNext() && cursor.getInt(0) == 1) {

                //判断是否在事件番茄表内有
                Cursor eventTomatoCursor = supportSQLiteDatabase.query("SELECT eventID FROM T_EventTomato", new String[]{});
                while (eventTomatoCursor.moveToNext()) {
                    if (eventTomatoCursor.getString(0).equals(eventID)) {
                        supportSQLiteDatabase.execSQL("DELETE FROM  T_EventTomato WHERE eventID=?",
                                new Object[]{eventTomatoCursor.getString(0)});
                    }
                }
                eventTomatoCursor.close();

                supportSQLiteDatabase.execSQL("DELETE FROM  T_TomatoTotal WHERE eventID=?",
                        new Object[]{eventID});
            }
            cursor.close();

            supportSQLiteDatabase.setTransactionSuccessful();
        } finally {
            if (supportSQLiteDatabase != null) {
                supportSQLiteDatabase.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * 获取所有事件的数量
     */
    public int getEventCount() {
        // Counts rows whose ID does not contain "holiday"; 0 when there is no database or the
        // query fails.
        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();
        int count = 0;
        if (supportSQLiteDatabase == null) {
            return 0;
        }

        //剔除节假日生成的事件
        try (Cursor cursor = supportSQLiteDatabase.query("SELECT COUNT(*) FROM T_Event WHERE eventID NOT LIKE '%holiday%'", new String[]{})) {

            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        readOpenCount.decrementAndGet();

        return count;
    }

    /**
     * 在某一段时间内针对这段时间分成多段按天统计事件的完成中和完成数量
     */
    public List<EventFinishBean> getFinishTotalPeriod(Date[] date) {
        // date holds n+1 boundaries and yields n buckets. The width of the first interval is used
        // for all of them, so the boundaries must be evenly spaced; with eight daily boundaries an
        // event starting 2.5 days after date[0] lands in bucket 2 of seven.
        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();
        if (supportSQLiteDatabase == null) {
            return new ArrayList<>();
        }
        List<EventFinishBean> mData = new ArrayList<>();

        for (int i = 0; i < date.length - 1; i++) {
            mData.add(new EventFinishBean(date[i], 0, 0));
        }
        long diffStart = date[1].getTime();
        long diffEnd = date[0].getTime();
        long offsetTime = diffStart - diffEnd;

        try (Cursor cursor = supportSQLiteDatabase.query("SELECT * FROM T_Event WHERE startDate>=? and startDate<?", new String[]{String.valueOf(date[0].getTime()), String.valueOf(date[date.length - 1].getTime())})) {

            int index;
            while (cursor.moveToNext()) {
                index = (int) ((cursor.getLong(1)-date[0].getTime()) / offsetTime);
                if (index < mData.size()) {
                    mData.get(index).total += 1;
                    // A repeating event counts as finished in a bucket when its finishWorkTimes
                    // contains the bucket's first day as yyyyMMdd; a plain event counts when
                    // finishWork is 1.
                    if (!cursor.getString(4).isEmpty()) { //重复事项

                        EventSyn eventSyn = getEventSynByID(cursor.getString(11));
                        String timeExesfinished = eventSyn.getCommonData().finishWorkTimes;

                        if (timeExesfinished.contains(TimeUtils.date2String(date[index], "yyyyMMdd"))) {
                            mData.get(index).finish += 1;
                        }

                    } else {
                        if (cursor.getInt(8) == 1) {
                            mData.get(index).finish += 1;
                        }
                    }
                }

            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        return mData;
    }

    /**
     * 按分类方式统计出某一天或者某段时间内的完成情况
     */
    public EventFinishClassify getEventFinishByClassify(Date startTime, Date endTime) {

        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();

        EventFinishClassify mData = null;
        if (supportSQLiteDatabase == null) {
            return null;
        }

        try (Cursor cursor = supportSQLiteDatabase.query("SELECT * FROM T_Event WHERE startDate>=? and startDate<?", new String[]{String.valueOf(startTime.getTime()), String.valueOf(endTime.getTime())})) {
            HashMap<String, Integer> classifyCount = new HashMap<>();
            HashMap<String, String> classifyColor = new HashMap<>();
            String none = context.getResources().getString(R.string.no_classify);

            classifyColor.put(none, "#7F838A");

            while (cursor.moveToNext()) {
                boolean booleanFlag = false;

                if (cursor.getInt(8) == 1) { //已完成
                    booleanFlag = true;
                }else {
                    EventSyn eventSyn = getEventSynByID(cursor.getString(11));
                    if (eventSyn != null) {

                        //根据finishworktimes来判断是否完成了该事项,某一天
                        byte[] bytes = eventSyn.getCommonData().finishWorkTimes.getBytes();
                        // Splits finishWorkTimes on commas by hand: each byte minus '0' is that
                        // digit's value, so a digit string is rebuilt unchanged ('7', byte 55,
                        // appends 7). Each day is parsed as yyyyMMdd and marks the event finished
                        // when it falls in [startTime, endTime); the text after the last comma is
                        // checked after the loop.
                        StringBuilder stringBuilder = new StringBuilder();
                        for (byte b : bytes) {
                            if (b == ',') {
                                long currentTime = TimeUtils.string2Millis(stringBuilder.toString(), "yyyyMMdd");
                                stringBuilder = new StringBuilder();
                                if (currentTime >= startTime.getTime() && currentTime < endTime.getTime()) {
                                    booleanFlag = true;
                                    break;
                                }
                            } else {
                                stringBuilder.append(b - '0');
                            }
                        }
                        long currentTime = TimeUtils.string2Millis(stringBuilder.toString(), "yyyyMMdd");
                        if (currentTime >= startTime.getTime() && currentTime < endTime.getTime()) {
                            booleanFlag = true;
                        }

                    }
                }

                if (!booleanFlag) {
                    continue;
                }

                // Finished events are counted per category name from their classifyEvent JSON,
                // keeping the first color seen for a name; events with no category go under the
                // localized no_classify label.
                String classifyStr = cursor.getString(6); //分类
                if (classifyStr.length() > 0) {
                    JSONObject jsonObject = new JSONObject(classifyStr);
                    String key = jsonObject.getString("name");
                    String color = jsonObject.getString("color");
                    if (classifyCount.containsKey(key)) {
                        int newNumber = SafeUtilsKt.mapSafeGet(classifyCount, key, 0) + 1;
                        classifyCount.put(key, newNumber);
                    } else {
                        classifyCount.put(key, 1);
                        classifyColor.put(key, color);
                    }
                } else {
                    if (classifyCount.containsKey(none)) {
                        int newNumber = SafeUtilsKt.mapSafeGet(classifyCount, none, 0) + 1;
                        classifyCount.put(none, newNumber);
                    } else {
                        classifyCount.put(none, 1);
                    }
                }
            }

            // The gray entry for no_classify is removed again when no event used it, so the color
            // map only lists counted names.
            if (!classifyCount.containsKey(none)) {
                classifyColor.remove(none);
            }

            mData = new EventFinishClassify(startTime, endTime, classifyCount, classifyColor);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        return mData;
    }


    /**
     * 获取所有完成的事件的数量
     */
    public int getCountFinish() {
        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();
        int count = 0;
        if (supportSQLiteDatabase == null) {
            return 0;
        }

        try (Cursor cursor = supportSQLiteDatabase.query("SELECT COUNT(*) FROM T_Event WHERE finishWork=1", new String[]{})) {

            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        readOpenCount.decrementAndGet();

        // Adds the finished plain rows to the number of finished days recorded across all sync
        // records.
        return count + getCountFinishSyn(null);
    }

    //syn重复任务
    private int getCountFinishSyn(Date period){
        // Column 2 of T_EventSyn is commonData JSON. With a date, each record whose
        // finishWorkTimes contains that yyyyMMdd adds 1; without one, each record adds its number
        // of days, commas plus one, so "a,b,c" adds 3.
        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();
        if (supportSQLiteDatabase == null) {
            return 0;
        }
        int count = 0;

        try (Cursor cursor = supportSQLiteDatabase.query("SELECT * FROM T_EventSyn", new String[]{})) {
            while (cursor.moveToNext()) {
                String jsonData = cursor.getString(2);
                JSONObject jsonObject = new JSONObject(jsonData);
                String timeExesfinished = jsonObject.getString("finishWorkTimes");

                if (!timeExesfinished.isEmpty()) {

                    if (period != null) {
                        if (timeExesfinished.contains(TimeUtils.date2String(period, "yyyyMMdd"))) {
                            count += 1;
                        }
                    } else {
                        count += 1;
                        byte[] bytes = timeExesfinished.getBytes();
                        for (byte b : bytes) {
                            if (b == ',') {
                                count += 1;
                            }
                        }
                    }
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        return count;

    }

    /**
     * 获取一天内完成的事件的个数
     */
    public int getOneDayCountFinish(Date period) {
        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();
        int count = 0;
        if (supportSQLiteDatabase == null) {
            return 0;
        }

        // A one-day window [period, period + 86,400,000) on the stored start, plus the finished
        // repeat days for that date from getCountFinishSyn.
        try (Cursor cursor = supportSQLiteDatabase.query("SELECT COUNT(*) FROM T_Event WHERE startDate<? and startDate>=? and finishWork=1", new String[]{String.valueOf(period.getTime() + 24 * 3600000), String.valueOf(period.getTime())})) {

            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        return count + getCountFinishSyn(period);
    }


    /**
     * 获取一天内的专注总时间，单位秒
     */
    public int[] getOneDayCountTomato(Date startTime) {
        // Returns [seconds, times, sessions]. Without a date the first two are sums over all
        // totals and sessions stays 0; with a date the day's rows keyed yyyy-MM-dd are summed and
        // sessions counts T_EventTomato rows starting that UTC+8 day.
        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();

        String sql = "SELECT SUM(tomatoSecond),SUM(tomatoTimes) FROM T_TomatoTotal";
        if (startTime != null) {
            sql = "SELECT tomatoSecond, tomatoTimes FROM T_TomatoTotal WHERE startTime=?";
        }
        int[] timer = new int[]{0, 0, 0};
        if (supportSQLiteDatabase == null) {
            return timer;
        }
        try {
            Cursor cursor;
            if (startTime == null) {
                cursor = supportSQLiteDatabase.query(sql, new String[]{});
                while (cursor.moveToNext()) {
                    timer[0] = cursor.getInt(0);
                    timer[1] = cursor.getInt(1);
                }
            } else {
                cursor = supportSQLiteDatabase.query(sql, new String[]{TimeUtils.date2String(startTime, "yyyy-MM-dd")});
                while (cursor.moveToNext()) {
                    timer[0] += cursor.getInt(0);
                    timer[1] += cursor.getInt(1);
                }
            }

            // 添加一个插花的数量
            if (startTime != null) {
                //将date转换为当天的0点时间
                long zeroTime = startTime.getTime();
                // Snaps to UTC+8 midnight: below 16 h into the UTC day it subtracts the remainder
                // plus 8 h, otherwise it adds 16 h minus the remainder. Example: 20:00 UTC has
                // remainder 72,000,000, so it moves by -14,400,000 to 16:00 UTC, the next UTC+8
                // midnight.
                if (zeroTime % (3600000 * 24) < 3600000 * 16) {
                    zeroTime -= 3600000 * 8 + zeroTime % (3600000 * 24);
                } else {
                    zeroTime += 3600000 * 16 - zeroTime % (3600000 * 24);
                }
                Date startDate = new Date(zeroTime);
                cursor.close();

                cursor = supportSQLiteDatabase.query("SELECT COUNT(*) FROM T_EventTomato WHERE startTime>=? and startTime<?", new String[]{String.valueOf(startDate.getTime()), String.valueOf(startDate.getTime() + 3600000 * 24)});
                while (cursor.moveToNext()) {
                    timer[2] = cursor.getInt(0);
                }
            }
            cursor.close();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        return timer;
    }

    /**
     * 按分类方式统计出某一天或者某段时间内的专注总时间
     */
    public EventTomatoClassify getEventTomatoSecondByClassify(String[] timeList, int type, long period, long endTime) {

        SupportSQLiteDatabase supportSQLiteDatabase = getReadDateBase();

        EventTomatoClassify mData = new EventTomatoClassify();
        if (supportSQLiteDatabase == null) {
            return mData;
        }
        String none = context.getResources().getString(R.string.no_classify);
        try {
            // Type 1 queries each entry of timeList separately with LIKE and no wildcard; other
            // types match timeList[0] as a prefix and also require the event to start at or after
            // period and end before endTime. Seconds are summed per category name, the all_event
            // category is shown under no_classify, and the last color seen is kept.
            if (type != 1) {
                Cursor cursor = supportSQLiteDatabase.query("SELECT table1.id,table1.second,classification.name,classification.color FROM (SELECT DISTINCT event.eventID as id, event.classifyID as classifyID,tomato.tomatoSecond as second,tomato.startTime FROM T_Event as event INNER JOIN T_TomatoTotal as tomato ON event.eventID=tomato.eventID and tomato.startTime like ? and event.startDate>=? and event.endDate<?) as table1 INNER JOIN T_Classification as classification ON classification.ID=table1.classifyID ", new String[]{timeList[0] + "%", String.valueOf(period), String.valueOf(endTime)});
                while (cursor.moveToNext()) {
                    String key = cursor.getString(2);
                    if (key.equals(context.getResources().getString(R.string.all_event))) {
                        key = none;
                    }

                    int second = cursor.getInt(1);
                    String color = cursor.getString(3);
                    if (mData.classifyTomato.containsKey(key)) {
                        int newNumber = SafeUtilsKt.mapSafeGet(mData.classifyTomato, key, 0) + second;
                        mData.classifyTomato.put(key, newNumber);

                    } else {
                        mData.classifyTomato.put(key, second);
                    }
                    mData.totalSecond += second;
                    mData.classifyColor.put(key, color);
                }

                cursor.close();


            } else {
                for (String date : timeList) {
                    Cursor cursor = supportSQLiteDatabase.query("SELECT table1.id,table1.second,classification.name,classification.color FROM (SELECT  DISTINCT  event.eventID as id, event.classifyID as classifyID,tomato.tomatoSecond as second ,tomato.startTime  FROM T_Event as event INNER JOIN T_TomatoTotal as tomato ON event.eventID=tomato.eventID and tomato.startTime like ?) as table1 INNER JOIN T_Classification as classification ON classification.ID=table1.classifyID ", new String[]{date});

                    while (cursor.moveToNext()) {

                        String key = cursor.getString(2);
                        if (key.equals(context.getResources().getString(R.string.all_event))) {
                            key = none;
                        }

                        int second = cursor.getInt(1);
                        String color = cursor.getString(3);
                        if (mData.classifyTomato.containsKey(key)) {
                            int newNumber = SafeUtilsKt.mapSafeGet(mData.classifyTomato, key, 0) + second;
                            mData.classifyTomato.put(key, newNumber);

                        } else {
                            mData.classifyTomato.put(key, second);
                        }
                        mData.totalSecond += second;
                        mData.classifyColor.put(key, color);
                    }
                    cursor.close();

                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        readOpenCount.decrementAndGet();

        return mData;
    }

    /**
     * 查询所有专注的次数和时长
     */
    public Pair<Integer,Integer> getTomatoTotal() {
        // Returns (number of records, sum of positive o); records with o of 0 or below still count
        // toward the first value.
        int allTotalTime = 0;
        int totalCount = 0;
        try {
            QsgRepository qsgRepository = Utils.getRepository();
            if (qsgRepository == null) return new Pair<>(0,0);
            List<TomatoRecord> list = qsgRepository.queryTomatoRecordByALL();
            if (list == null) {
                return new Pair<>(0,0);
            }

            totalCount = list.size();

            for (TomatoRecord tomatoRecord : list) {
                if (tomatoRecord == null) {
                    continue;
                }
                if (tomatoRecord.getO() > 0) {
                    allTotalTime += tomatoRecord.getO();
                }
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return new Pair<>(totalCount,allTotalTime);
    }

    public List<TomatoRecord> getTomatoList(Date sDate,Date eDate) {
        try {
            QsgRepository qsgRepository = Utils.getRepository();
            if (qsgRepository == null) return new ArrayList<>();
            List<TomatoRecord> list = qsgRepository.queryTomatoRecordByTimeIntervalStartAndEnd(sDate,eDate);
            if (list == null) {
                return new ArrayList<>();
            }
          return  list;
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return new ArrayList<>();
    }

    //获取指定日期内的专注次数
    public int getTomatoCount(Date date){
        // Counts records between TimeUtil's start and end of date's day.
        Pair<Integer, Integer> integerIntegerPair = getTomatoTotalTimeAndCount(TimeUtil.INSTANCE.getStartDate(date), TimeUtil.INSTANCE.getEndDate(date));
        if (integerIntegerPair == null) return 0;
        return integerIntegerPair.getFirst();
    }

    /**
     * 获取某个时间段的番茄个数
     */
    public int getTomatoCount(Date startDate, Date endDate) {
        Pair<Integer, Integer> result = getTomatoTotalTimeAndCount(startDate, endDate);

        return result != null ? result.getFirst() : 0;
    }

    /**
     * 获取某个日期的番茄耗时
     */
    public long getTomatoTotalTime(Date date) {
        return getTomatoTotalTime(TimeUtil.INSTANCE.getStartDate(date), TimeUtil.INSTANCE.getEndDate(date));
    }

    /**
     * 获取某个时间段的耗时
     */
    public long getTomatoTotalTime(Date startDate, Date endDate) {
        Pair<Integer, Integer> result = getTomatoTotalTimeAndCount(startDate, endDate);

        return result != null ? result.getSecond() : 0;
    }

    /**
     * 获取某个时间段的番茄个数和耗时
     */
    public Pair<Integer, Integer> getTomatoTotalTimeAndCount(Date startDate, Date endDate) {
        // Pair of (record count, summed positive o) for records the repository finds between the
        // two dates; a null bound or missing repository gives (0, 0).
        if (startDate == null || endDate == null) {
            return new Pair<>(0, 0);
        }
        int count = 0;
        int res = 0;
        try {

            QsgRepository repository = Utils.getRepository();

            if (repository == null) {
                return new Pair<>(0,0);
            }

            List<TomatoRecord> tomatoRecords = repository.queryTomatoRecordByTimeIntervalStartAndEnd(startDate, endDate);

            if (tomatoRecords == null) {
                return new Pair<>(0,0);
            }

            count = tomatoRecords.size();

            for (TomatoRecord tomatoRecord : tomatoRecords) {

                if (tomatoRecord == null) {
                    continue;
                }

                if (tomatoRecord.getO() > 0) {
                    res += tomatoRecord.getO();
                }
            }


        } catch (Exception e) {
            LogUtils.e(e);
        }
        return new Pair<>(count, res);
    }

    /**
     * 按事件统计某个时间段的番茄耗时
     */
    public Map<String, Float> getTomatoMap(Date startDate, Date endDate) {
        // Sums o divided by 60 per event ID, so with o in seconds, as getEventTomato24H's
        // description states, the values are minutes; records without an event ID are skipped.
        Map<String, Float> tomatoMap = new HashMap<>();

        if (startDate == null || endDate == null) {
            return tomatoMap;
        }
        try {

            QsgRepository repository = Utils.getRepository();

            if (repository == null) {
                return tomatoMap;
            }

            List<TomatoRecord> tomatoRecords = repository.queryTomatoRecordByTimeIntervalStartAndEnd(startDate, endDate);

            if (tomatoRecords == null) {
                return tomatoMap;
            }

            for (TomatoRecord tomatoRecord : tomatoRecords) {
                if (tomatoRecord == null) {
                    continue;
                }
                if (tomatoRecord.getEventID() != null && !tomatoRecord.getEventID().isEmpty()) {
                    String tableId = tomatoRecord.getEventID();
                    float count = 0;
                    if (tomatoMap.get(tableId) != null) {
                        count = SafeUtilsKt.mapSafeGet(tomatoMap, tableId, count);
                    }
                    tomatoMap.put(tableId, count + (float) tomatoRecord.getO() / 60);
                }
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }
        return tomatoMap;
    }

    /**
     * 按小时统计某个时间段的专注时长(秒)，下标为番茄开始时间的小时 0-23
     */
    public int[] getEventTomato24H(Date startDate, Date endDate) {
        // Buckets each record's positive o by the hour of its start in the device time zone, so a
        // record starting at 23:50 adds its whole duration to slot 23.
        int[] numbers = new int[24];
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository == null) {
                return numbers;
            }
            List<TomatoRecord> tomatoRecords = repository.queryTomatoRecordByTimeIntervalStartAndEnd(startDate, endDate);
            if (tomatoRecords == null) {
                return numbers;
            }
            Calendar calendar = Calendar.getInstance();
            for (TomatoRecord tomatoRecord : tomatoRecords) {
                if (tomatoRecord == null || tomatoRecord.getStartTime() == null || tomatoRecord.getO() <= 0) {
                    continue;
                }
                calendar.setTime(tomatoRecord.getStartTime());
                numbers[calendar.get(Calendar.HOUR_OF_DAY)] += tomatoRecord.getO();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return numbers;
    }

    /**
     * 统计每个统计项的专注时长(秒)：date 与 eventTomatoBeans 按下标对应，state 4 为 yyyy-MM 的整月，
     * 其余为 yyyy-MM-dd 的一天
     */
    public void getEventTomatoSecond(String[] date, int state, List<EventTomatoBean> eventTomatoBeans) {
        // date needs at least as many entries as eventTomatoBeans, and each long total is cast to
        // int.
        TimeUtil timeUtil = TimeUtil.INSTANCE;
        for (int i = 0; i < eventTomatoBeans.size(); i++) {
            if (state == 4) {
                Date month = TimeUtils.string2Date(date[i], "yyyy-MM");
                eventTomatoBeans.get(i).concentrateTime = (int) getTomatoTotalTime(timeUtil.getMonthStartDate(month), timeUtil.getMonthEndDate(month));
            } else {
                eventTomatoBeans.get(i).concentrateTime = (int) getTomatoTotalTime(TimeUtils.string2Date(date[i], "yyyy-MM-dd"));
            }
        }
    }


    /**
     * Registers a widget ID once per type; only a new registration reports an analytics label
     * through UMEvents, mapped from the type string through platformId. An unknown type keeps
     * platformId -1 and reports the default label.
     */
    public void addAppWidgetId(String type, int appWidgetId) {

        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            String sql = "SELECT * FROM T_AppWidget WHERE type=? and id=?";
            Cursor cursor = db.query(sql, new String[]{type, String.valueOf(appWidgetId)});
            if (!cursor.moveToNext()) {
                String insertSql = "Insert into T_AppWidget (type,id) Values (?,?)";
                db.execSQL(insertSql, new Object[]{type, appWidgetId});
                String platform = "识别错误";
                int platformId = -1;
                switch (type) {
                    case "APPWIDGETCALENDARMOUTH": {
                        platformId = 0;
                        break;
                    }
                    case "APPWIDGETCALENDARWEEK": {
                        platformId = 1;
                        break;
                    }
                    case "APPWIDGET_CALENDAR_WEEK2": {
                        platformId = 2;
                        break;
                    }
                    case "APPWIDGET_CALENDER_BIG_WEEK": {
                        platformId = 3;
                        break;
                    }
                    case "APPWIDGET_CALENDAR_DAY": {
                        platformId = 4;
                        break;
                    }
                    case "APPWIDGETFINISHGRID": {
                        platformId = 5;
                        break;
                    }
                    case "APPWIDGETFINISHLIST2": {
                        platformId = 6;
                        break;
                    }
                    case "APPWIDGETLIST": {
                        platformId = 7;
                        break;
                    }
                    case "APPWIDGETQUADRANT": {
                        platformId = 8;
                        break;
                    }

                    case "APPWIDGETTWODAYS": {
                        platformId = 9;
                        break;
                    }

                    case "APPWIDGET_QUICK_ADD": {
                        platformId = 10;
                        break;
                    }

                    case "APPWIDGET_QUICK_FOUR": {
                        platformId = 11;
                        break;
                    }
                    case "APPWIDGET_CHECKIN_WEEK": {
                        platformId = 12;
                        break;
                    }
                    case "APPWIDGET_QUICK_CHECKIN_MINI":{
                        platformId = 13;
                        break;
                    }

                }
                // Types 2 and 3 share one label; every other known type has its own.
                switch (platformId) {
                    case 0:
                        platform = "月视图 - 大";
                        break;
                    case 1:
                        platform = "周视图 - 中";
                        break;
                    case 2:
                    case 3:
                        platform = "周视图 - 大";
                        break;
                    case 4:
                        platform = "日视图 - 大";
                        break;
                    case 5:
                        platform = "今日事宜 - 中";
                        break;
                    case 6:
                        platform = "清单列表 - 小";
                        break;
                    case 7:
                        platform = "今日事宜 - 小";
                        break;
                    case 8:
                        platform = "四象限 - 大";
                        break;
                    case 9:
                        platform = "今明待办 - 中";
                        break;
                    case 10:
                        platform = "快速添加 - 小";
                        break;
                    case 11:
                        platform = "快捷操作 - 中";
                        break;
                    case 12:
                        platform = "打卡 - 中";
                        break;
                    case 13:
                        platform = "快速打卡 - 小";
                        break;
                }
                UMEvents.INSTANCE.widget(platform);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        writOpenCount.decrementAndGet();
    }


    /**
     * Removes only the registration matching both type and ID; other widgets of the same type stay
     * registered.
     */
    public void deleteAppWidgetId(String type, int appWidgetId) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            String sql = "DELETE FROM T_AppWidget WHERE type=? AND id=?";
            db.execSQL(sql, new Object[]{type, appWidgetId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        writOpenCount.decrementAndGet();
    }

    /**
     * Returns null without a database; otherwise an array sized from the cursor count and filled
     * in row order.
     */
    public int[] getAppWidgetId(String type) {
        SupportSQLiteDatabase db = getReadDateBase();

        if (db == null) {
            return null;
        }

        int[] ids = null;
        try {

            String sql = "SELECT id FROM T_AppWidget WHERE type=?";
            Cursor cursor = db.query(sql, new String[]{type});
            ids = new int[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                ids[index++] = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        readOpenCount.decrementAndGet();

        return ids;
    }


    /**
     * Upsert keyed by type: the INSERT and the UPDATE take the same four values in the same order,
     * so one Object[] serves both.
     */
    public void setAppWidgetStyle(AppWidgetStyle appWidgetStyle) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            String sql = "SELECT * FROM T_AppWidgetStyle WHERE type=?";
            Cursor cursor = db.query(sql, new String[]{appWidgetStyle.type});
            String writeSql = "INSERT INTO T_AppWidgetStyle (background,textColor,bgAlpha,type) values (?,?,?,?)";
            if (cursor.moveToNext()) {
                writeSql = "UPDATE T_AppWidgetStyle SET background=?,textColor=?, bgAlpha=? WHERE type=?";
            }
            db.execSQL(writeSql, new Object[]{appWidgetStyle.background, appWidgetStyle.textColor, appWidgetStyle.bgAlpha, appWidgetStyle.type});
            db.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        writOpenCount.decrementAndGet();
    }


    /**
     * Reads through the writable handle inside a transaction; the last row for the type wins, and
     * null means no style has been saved.
     */
    public AppWidgetStyle getAppWidgetStyle(String type) {
        AppWidgetStyle appWidgetStyle = null;
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            String sql = "SELECT background,textColor,bgAlpha FROM T_AppWidgetStyle WHERE type=?";
            Cursor cursor = db.query(sql, new String[]{type});
            while (cursor.moveToNext()) {
                appWidgetStyle = new AppWidgetStyle();
                appWidgetStyle.type = type;
                appWidgetStyle.background = cursor.getString(0);
                appWidgetStyle.textColor = cursor.getString(1);
                appWidgetStyle.bgAlpha = cursor.getInt(2);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        writOpenCount.decrementAndGet();
        return appWidgetStyle;
    }

    /**
     * An empty list rather than null when the repository is missing or fails.
     */
    public List<Subtask> getEventSubtasks(String eventId) {
        try {


            QsgRepository repository = Utils.getRepository();

            if (repository != null) {
                return repository.queryListEventSubtasksByEventId(eventId);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return new ArrayList<>();
    }

    /**
     * The new subtask takes the event's state (isFinish 1 when finishWork is 1, else 0) and goes
     * in at position, or at the end when position is -1; the base list is saved with
     * setSubtask(..., -1).
     */
    public void addSubtask(String eventID, Subtask subtask, int position) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            String sql = "SELECT subtask,startDate,finishWork FROM T_Event WHERE eventID=?";
            Cursor cursor = db.query(sql, new String[]{eventID});
            while (cursor.moveToNext()) {
                String storedSubtasks = cursor.getString(0);
                if (cursor.getInt(2) == 1) {
                    subtask.isFinish = 1;
                } else {
                    subtask.isFinish = 0;
                }
                List<Subtask> list = Subtask.getSubtask(storedSubtasks);
                if (position == -1) {
                    list.add(subtask);
                } else {
                    list.add(position, subtask);
                }
                String updatedSubtasks = Subtask.setSubtask(list);
                setSubtask(eventID, updatedSubtasks, -1);


                // When the event has a sync record, the same subtask object is added at the same
                // position to every day's list; a day list shorter than position throws, which the
                // catch prints.
                EventSyn eventSyn = getEventSynByID(eventID);

                if (eventSyn != null) {

                    for (EventSyn.NotesData notesData : eventSyn.getNotesDataList()) {
                        if (position == -1) {
                            LogUtils.eTag("geolo", "addSubtask 1111 -> ");
                            notesData.subtasks.add(subtask);
                        } else {
                            LogUtils.eTag("geolo", "addSubtask 2222 -> ");
                            notesData.subtasks.add(position, subtask);
                        }
                    }

                    LogUtils.eTag("geolo", "addSubtask eventSyn -> " + eventSyn);

                    setEventSyn(eventSyn);
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        String localUserUid = SharedUtil.getInstance(context).getString("USERUID");
        if (localUserUid.length() > 0) {
            Event event = getEvent(eventID);
            JSONArray subtaskValues = new JSONArray();
            subtaskValues.put(subtask.subtaskId);
            subtaskValues.put(subtask.taskName);
            subtaskValues.put(event.getSafeStartDate().getTime() / 1000);
            subtaskValues.put(subtask.isFinish);
            // The server gets an "addAll" request with [id, name, event start in seconds,
            // isFinish]; without a user the ID is queued instead.
            HttpUtil.opSubtask(context, localUserUid, eventID, 0, "addAll", subtaskValues.toString(), event.getUt(), -1);
        } else {
            String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
            // The comma-joined string is split into IDs, so an ID already present is not appended
            // again.
            if (!Arrays.asList(offLineEventIds.split(",")).contains(eventID)) {
                offLineEventIds = offLineEventIds + eventID + ",";
                SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
            }
        }
    }


    /**
     * Removes the first subtask with this start date from the base JSON and from each day's list
     * in the sync record; an emptied base list is stored as an empty string rather than "[]".
     */
    public void deleteSubtask(String eventID, long subtaskStartDate) {
        SupportSQLiteDatabase db = getWritDateBase();
        Subtask subtaskMark = null;
        try {
            db.beginTransaction();
            String sql = "SELECT subtask,startDate FROM T_Event WHERE eventID=?";
            Cursor cursor = db.query(sql, new String[]{eventID});
            while (cursor.moveToNext()) {
                String SubtaskStr = cursor.getString(0);

                JSONArray jsonArray = new JSONArray(SubtaskStr);
                // only the first subtask with this start date is removed
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.getJSONObject(i).getLong("startDate") == subtaskStartDate) {
                        subtaskMark = Subtask.getSubtask(jsonArray.getJSONObject(i));
                        jsonArray.remove(i);
                        break;
                    }
                }
                String newSubtaskStr = "";
                if (jsonArray.length() != 0) {
                    newSubtaskStr = jsonArray.toString();
                }
                setSubtask(eventID, newSubtaskStr, -1);

                EventSyn eventSyn = getEventSynByID(eventID);
                if (eventSyn != null) {

                    for (EventSyn.NotesData notesData: eventSyn.getNotesDataList()) {

                        for (Subtask subtask: notesData.subtasks) {
                            if (subtask.startDate == subtaskStartDate) {
                                notesData.subtasks.remove(subtask);
                                break;
                            }
                        }
                    }

                    setEventSyn(eventSyn);
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        String localUserUid = SharedUtil.getInstance(context).getString("USERUID");
        // The else branch also runs for a logged-in user when no subtask matched, so the event ID
        // is queued instead of a request being sent.
        if (localUserUid.length() > 0 && subtaskMark != null) {
            Event event = getEvent(eventID);
            JSONArray subtaskValues = new JSONArray();
            subtaskValues.put(subtaskMark.subtaskId);
            subtaskValues.put(subtaskMark.taskName);
            subtaskValues.put(event.getSafeStartDate().getTime() / 1000);
            subtaskValues.put(subtaskMark.isFinish);
            HttpUtil.opSubtask(context, localUserUid, eventID, 0, "delAll", subtaskValues.toString(), event.getUt(), -1);
        } else {
            String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
            if (!Arrays.asList(offLineEventIds.split(",")).contains(eventID)) {
                offLineEventIds = offLineEventIds + eventID + ",";
                SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
            }
        }
    }


    /**
     * Renames the first subtask with this start date in the base JSON, which is rewritten even
     * when nothing matched, and the matching subtask in each day's list; the server gets
     * "modifyAll".
     */
    public void updateSubtaskName(String eventID, long subtaskStartDate, String subtaskName) {
        SupportSQLiteDatabase db = getWritDateBase();
        Subtask subtaskMark = null;

        try {
            db.beginTransaction();
            String sql = "SELECT subtask FROM T_Event WHERE eventID=?";
            Cursor cursor = db.query(sql, new String[]{eventID});
            while (cursor.moveToNext()) {
                String SubtaskStr = cursor.getString(0);

                JSONArray jsonArray = new JSONArray(SubtaskStr);
                // only the first subtask with this start date is renamed
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.getJSONObject(i).getLong("startDate") == subtaskStartDate) {
                        jsonArray.getJSONObject(i).put("taskName", subtaskName);
                        subtaskMark = Subtask.getSubtask(jsonArray.getJSONObject(i));
                        break;
                    }
                }
                setSubtask(eventID, jsonArray.toString(), -1);
                
                EventSyn eventSyn = getEventSynByID(eventID);
                
                if (eventSyn != null) {
                    
                    for (EventSyn.NotesData notesData: eventSyn.getNotesDataList()) {
                        
                        for (Subtask subtask: notesData.subtasks) {
                            if (subtask.startDate == subtaskStartDate) {
                                subtask.taskName = subtaskName;
                                break;
                            }
                        }
                    }
                    
                    setEventSyn(eventSyn);
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        String localUserUid = SharedUtil.getInstance(context).getString("USERUID");
        if (localUserUid.length() > 0 && subtaskMark != null) {
            Event event = getEvent(eventID);
            JSONArray subtaskValues = new JSONArray();
            subtaskValues.put(subtaskMark.subtaskId);
            subtaskValues.put(subtaskMark.taskName);
            subtaskValues.put(event.getSafeStartDate().getTime() / 1000);
            subtaskValues.put(subtaskMark.isFinish);
            HttpUtil.opSubtask(context, localUserUid, eventID, 0, "modifyAll", subtaskValues.toString(), event.getUt(), -1);
        } else {
            String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
            if (!Arrays.asList(offLineEventIds.split(",")).contains(eventID)) {
                offLineEventIds = offLineEventIds + eventID + ",";
                SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
            }
        }
    }

    /**
     * 获取指定事件的所有小任务，并将其拖动
     *
     * @param taskID
     * @param oldIndex
     * @param newIndex
     */
    public void sortSubtask(String taskID, int oldIndex, int newIndex, long eventStartDate) {
        SupportSQLiteDatabase db = getWritDateBase();
        Subtask smallTask = null;
        try {
            db.beginTransaction();
            Cursor cursor = db.query("SELECT subtask,startDate FROM T_Event WHERE eventID=?", new String[]{taskID});
            while (cursor.moveToNext()) {
                String subtaskStr = cursor.getString(0);
                List<Subtask> subtaskArray = Subtask.getSubtask(subtaskStr);
                // Moves one element: with [A, B, C], oldIndex 0 and newIndex 2 remove A to give
                // [B, C] and insert it at 2, giving [B, C, A]. An index out of range throws, which
                // the catch prints, leaving the stored list unchanged.
                smallTask = subtaskArray.get(oldIndex);
                Subtask temp = subtaskArray.get(oldIndex);
                subtaskArray.remove(oldIndex);
                subtaskArray.add(newIndex, temp);
                setSubtask(taskID, Subtask.setSubtask(subtaskArray), -1);

                //同步小任务的顺序
                EventSyn eventSyn = getEventSynByID(taskID);
                if (eventSyn != null) {
                    for (EventSyn.NotesData data : eventSyn.getNotesDataList()) {
                        // Each day's list is reordered to the new base order with matchSubtask.
                        data.subtasks = matchSubtask(subtaskArray, data.subtasks);
                    }
                    setEventSyn(eventSyn);
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();

        String USERUID = SharedUtil.getInstance(context).getString("USERUID");
        if (USERUID.length() > 0 && smallTask != null) {
            Event task = getEvent(taskID);
            JSONArray subTaskstrData = new JSONArray();
            subTaskstrData.put(smallTask.subtaskId);
            subTaskstrData.put(smallTask.taskName);
            subTaskstrData.put(task.getSafeStartDate().getTime() / 1000);
            subTaskstrData.put(smallTask.isFinish);
            // "moveAll" also carries newIndex so the server can apply the same move.
            HttpUtil.opSubtask(context, USERUID, taskID, 0, "moveAll", subTaskstrData.toString(), task.getUt(), newIndex);
        } else {
            String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
            if (!Arrays.asList(offLineEventIds.split(",")).contains(taskID)) {
                offLineEventIds = offLineEventIds + taskID + ",";
                SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
            }
        }
    }

    /**
     * Returns the items of otherArray in baseArray's order, matched by subtaskId; items absent
     * from baseArray are dropped and base items absent from otherArray are skipped. Example: base
     * [a, b, c] and other [c, a, x] give [a, c].
     */
    private List<Subtask> matchSubtask(List<Subtask> baseArray, List<Subtask> otherArray) {
        List<Subtask> smallTaskes = new ArrayList<>();
        for (Subtask baseSubtask : baseArray) {
            for (Subtask s : otherArray) {
                if (baseSubtask.subtaskId.equals(s.subtaskId)) {
                    smallTaskes.add(s);
                    break;
                }
            }
        }
        return smallTaskes;
    }

    /**
     * Does nothing for null or empty JSON. A repeating event gets the parsed list on each listed
     * day, all days sharing one list object, and missing days are added; a plain event has its
     * base column set once per listed date with the same statement, so an empty date list writes
     * nothing.
     */
    public void setSubtask(String eventID, String subtaskJson, List<Long> eventStartDateList) {
        if (subtaskJson != null && subtaskJson.length() > 0) {
            if (isRepeatEvent(eventID)) {
                List<Subtask> subtasks = Subtask.getSubtask(subtaskJson);
                //设置多日任务的小任务
                EventSyn eventSyn = getEventSynByID(eventID);
                if (eventSyn != null) {
                    Map<String, EventSyn.NotesData> repeatMap = new HashMap<>();
                    for (EventSyn.NotesData data : eventSyn.getNotesDataList()) {
                        if (data != null && data.day != null && data.day.length() > 0) {
                            repeatMap.put(data.day, data);
                        }
                    }
                    for (long startDate : eventStartDateList) {
                        String startDayStr = TimeUtils.millis2String(startDate, "yyyyMMdd");
                        EventSyn.NotesData data = repeatMap.get(startDayStr);
                        if (data != null) {
                            data.subtasks = subtasks;
                        } else {
                            eventSyn.addNotesDate(startDayStr, "", subtasks);
                        }
                    }
                    setEventSyn(eventSyn);
                }
            } else {
                SupportSQLiteDatabase db = getWritDateBase();
                try {
                    db.beginTransaction();
                    for (Long startDate : eventStartDateList) {
                        db.execSQL("UPDATE T_Event SET subtask=? WHERE eventID=?", new Object[]{subtaskJson, eventID});
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (db != null) {
                        db.endTransaction();
                    }
                }
            }
        }
    }

    /**
     * 完成或重启事件的所有小任务
     *
     * @param taskID
     * @param state
     */
    public void finishAllSubtask(String taskID, List<Long> eventStartDateList, int state) {
        // Sets each subtask with isFinish 0 or -1 to state, leaving the others, then saves through
        // the list-based setSubtask, which writes per-day lists for a repeating event and the base
        // column otherwise.
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            Cursor cursor = db.query("SELECT subtask FROM T_Event WHERE eventID=?", new String[]{taskID});
            while (cursor.moveToNext()) {
                String subtaskStr = cursor.getString(0);
                List<Subtask> subtaskArray = Subtask.getSubtask(subtaskStr);
                for (Subtask smallEvent : subtaskArray) {
                    if (smallEvent.isFinish == 0 || smallEvent.isFinish == -1) {
                        smallEvent.isFinish = state;
                    }
                }
                setSubtask(taskID, Subtask.setSubtask(subtaskArray), eventStartDateList);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * 设置一个事件的小任务内容
     *
     * @param eventID     事件ID
     * @param subTaskJson 修改后的小任务
     * @param startDate   为-1时直接更新事件本身
     */
    public void setSubtask(String eventID, String subTaskJson, long startDate) {
        // startDate -1 updates the base column; any other value writes the day's list in the sync
        // record for a repeating event, adding the day when missing, and the base column for a
        // plain event.
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();

            if (startDate == -1) {
                db.execSQL("UPDATE T_Event SET subtask=? WHERE eventID=?", new Object[]{subTaskJson, eventID});
            } else {
                if (isRepeatEvent(eventID)) {
                    //设置多日任务的小任务
                    EventSyn eventSyn = getEventSynByID(eventID);
                    if (eventSyn != null) {
                        String startDayStr = TimeUtils.millis2String(startDate, "yyyyMMdd");
                        EventSyn.NotesData data = null;
                        for (EventSyn.NotesData notesData : eventSyn.getNotesDataList()) {
                            if (notesData.day.equals(startDayStr)) {
                                data = notesData;
                                break;
                            }
                        }
                        if (data != null) {
                            data.subtasks = Subtask.getSubtask(subTaskJson);
                        } else {
                            eventSyn.addNotesDate(startDayStr, "", Subtask.getSubtask(subTaskJson));
                        }
                        setEventSyn(eventSyn);
                    }
                } else {
                    db.execSQL("UPDATE T_Event SET subtask=? WHERE eventID=?", new Object[]{subTaskJson, eventID});
                }
            }

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * True when the repository holds a non-empty repeat rule for the ID; false when it has none or
     * the lookup fails.
     */
    private boolean isRepeatEvent(String eventID) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                String repeatStr = repository.queryOneEventRepeatByEventId(eventID);
                if (repeatStr != null && repeatStr.length() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * T_EVENTTIP:提醒
     */
    public List<EventTip> getEventTips(String currentEventID) {
        // The three lookups return null, not an empty list, when the repository is missing or
        // throws, so callers test for null as deleteEventTipNoSyn does.
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                return repository.queryEventTipByEventID(currentEventID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<EventTip> getEventTips(String currentEventID, long eventStartDate) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                return repository.queryEventTipByEventID(currentEventID, eventStartDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<EventTip> getEventTips(String currentEventID, long eventStartDate, long endDate) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                return repository.queryEventTipByEventIDAndDate(currentEventID, eventStartDate, endDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With synWeb the event's stored ut is read and the tips of that start date are sent, or the
     * ID is queued.
     */
    public void addEventTip(EventTip tip, boolean synWeb) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.addEventTip(tip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (synWeb) {
            int UT = getUtEvent(tip.eventId);
            updateEventTipWeb(tip.eventStartDate, tip.eventId, UT);
        }
    }

    /**
     * Removes the event's tips without contacting the server. The DELETE matches on eventID alone,
     * so the first pass removes every row; for a repeating event each tip is also taken out of its
     * day's notes, matched by tipCreateDate.
     */
    public void deleteEventTipNoSyn(String eventID) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            List<EventTip> eventTips = DBOpenHelper.getInstance().getEventTips(eventID);
            if (eventTips != null && eventTips.size() > 0) {
                for (EventTip tip : eventTips) {
                    db.execSQL("DELETE FROM T_EventTip WHERE eventID=?", new String[]{tip.eventId});
                    try {
                        if (isRepeatEvent(tip.eventId)) {
                            EventSyn eventSyn = getEventSynByID(tip.eventId);
                            if (eventSyn != null) {
                                String startDayStr = TimeUtils.millis2String(tip.eventStartDate, "yyyyMMdd");
                                for (EventSyn.NotesData data : eventSyn.getNotesDataList()) {
                                    if (startDayStr.equals(data.day)) {
                                        List<EventTip> tips = EventTip.getEventTip(data.notes);
                                        for (EventTip eventTip : tips) {
                                            if (eventTip.tipCreateDate == tip.tipCreateDate) {
                                                tips.remove(eventTip);
                                                break;
                                            }
                                        }
                                        data.notes = EventTip.setEventTip(tips);
                                        break;
                                    }
                                }
                                setEventSyn(eventSyn);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

    public void deleteEventTip(EventTip tip) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            // The row is matched on event ID, event start and creation time, all bound as strings.
            db.execSQL("DELETE FROM T_EventTip WHERE eventID=? AND eventStartDate=? AND tipCreateDate=?", new String[]{tip.eventId, String.valueOf(tip.eventStartDate), String.valueOf(tip.tipCreateDate)});
            if (isRepeatEvent(tip.eventId)) {
                EventSyn eventSyn = getEventSynByID(tip.eventId);
                if (eventSyn != null) {
                    String startDayStr = TimeUtils.millis2String(tip.eventStartDate, "yyyyMMdd");
                    for (EventSyn.NotesData data : eventSyn.getNotesDataList()) {
                        if (startDayStr.equals(data.day)) {
                            List<EventTip> tips = EventTip.getEventTip(data.notes);
                            for (EventTip eventTip : tips) {
                                if (eventTip.tipCreateDate == tip.tipCreateDate) {
                                    tips.remove(eventTip);
                                    break;
                                }
                            }
                            data.notes = EventTip.setEventTip(tips);
                            break;
                        }
                    }
                    setEventSyn(eventSyn);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        int UT = getUtEvent(tip.eventId);
        updateEventTipWeb(tip.eventStartDate, tip.eventId, UT);
    }

    /**
     * Rows are found by the old creation time and get the new creation time and text; in a
     * repeating event's notes the old tip is removed and the new one appended to that day's list.
     */
    public void updateEventTip(EventTip tip, long oldTipCreateDate) {
        SupportSQLiteDatabase db = getWritDateBase();
        try {
            db.beginTransaction();
            db.execSQL("UPDATE T_EventTip SET tipCreateDate=?,tipText=? WHERE eventID=? AND eventStartDate=? and tipCreateDate=?",
                    new String[]{String.valueOf(tip.tipCreateDate), tip.tipText, tip.eventId, String.valueOf(tip.eventStartDate), String.valueOf(oldTipCreateDate)});
            if (isRepeatEvent(tip.eventId)) {
                EventSyn eventSyn = getEventSynByID(tip.eventId);
                if (eventSyn != null) {
                    String startDayStr = TimeUtils.millis2String(tip.eventStartDate, "yyyyMMdd");
                    for (EventSyn.NotesData data : eventSyn.getNotesDataList()) {
                        if (startDayStr.equals(data.day)) {
                            List<EventTip> tips = EventTip.getEventTip(data.notes);
                            for (EventTip eventTip : tips) {
                                if (eventTip.tipCreateDate == oldTipCreateDate) {
                                    tips.remove(eventTip);
                                    break;
                                }
                            }
                            tips.add(tip);
                            data.notes = EventTip.setEventTip(tips);
                            break;
                        }
                    }
                    setEventSyn(eventSyn);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
        int UT = getUtEvent(tip.eventId);
        updateEventTipWeb(tip.eventStartDate, tip.eventId, UT);
    }

    /**
     * A repeating event sends its notes under the occurrence day as yyyyMMdd and a plain one under
     * "0"; the request carries all tips stored for that start date.
     */
    private void updateEventTipWeb(long eventStartDate, String eventID, int UT) {
        String USERUID = SharedUtil.getInstance(context).getString("USERUID");
        if (USERUID.length() > 0) {
            String offsetData = "0";
            if (isRepeatEvent(eventID)) {
                offsetData = TimeUtils.millis2String(eventStartDate, "yyyyMMdd");
            }
            List<EventTip> tipList = getEventTips(eventID, eventStartDate);
            String tips = EventTip.setEventTipForSync(tipList);
            HttpUtil.saveNotes(context, USERUID, eventID, offsetData, tips, UT);
        } else {
            String offLineEventIds = SharedUtil.getInstance(context).getString("offLineEventIds");
            if (!Arrays.asList(offLineEventIds.split(",")).contains(eventID)) {
                offLineEventIds = offLineEventIds + eventID + ",";
                SharedUtil.getInstance(context).put("offLineEventIds", offLineEventIds);
            }
        }
    }

    /**
     * T_EventSyn
     */
    public void addEventSyn(String eventId, int UT) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.addEventSyn(eventId, UT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes both the sync record and the EventRepeatExtension rows of the event.
     */
    public void deleteEventSyn(String eventId) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.deleteEventSynByEventID(eventId);
            }
            if (repository != null) {
                repository.deleteRepeatExtensionByEventID(eventId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the repeat rows first, then the sync and extension data through deleteEventSyn.
     */
    public void deleteAllRepeatEvent(String eventId) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.deleteEventRepeatByEventID(eventId);
            }
            deleteEventSyn(eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the whole record through the repository; callers change the object in memory and then
     * call this once.
     */
    public void setEventSyn(EventSyn eventSyn) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                repository.addEventSyn(eventSyn);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 修改延期时间
     * 1.更新重复事件扩展中的延期时间
     * 2.修改EventSyn
     *
     * @param eventSyn
     * @param selectedData
     * @param currentDate
     */
    public void setEventSynForRepeatPutOff(EventSyn eventSyn, List<Event> selectedData, String currentDate) {
        // 更新选中事件的延期时间
        try {
            // First pass: each chosen occurrence gets an EventRepeatExtension postpone time equal
            // to the target day at the occurrence's own hour, minute and second, stored in
            // seconds. Example: an occurrence at 09:30:15 postponed to day D gets D at 09:30:15.
            QsgDatabase qsgDatabase = Utils.getDatabase();
            QsgRepository repository = Utils.getRepository();
            Date date = TimeUtils.string2Date(currentDate, "yyyyMMdd");
            if (qsgDatabase != null && repository != null && eventSyn != null && eventSyn.getEventID().length() > 0 && selectedData != null && !selectedData.isEmpty()) {
                qsgDatabase.runInTransaction(() -> {
                    for (Event event : selectedData) {
                        if (event == null || event.repeatEventStartDate == null) {
                            continue;
                        }
                        EventRepeatExtension repeatExtension = new EventRepeatExtension();
                        repeatExtension.setEventID(eventSyn.getEventID());
                        repeatExtension.setRepeatStartTime(event.repeatEventStartDate.getTime() / 1000);
                        // 取event 的时分秒，更新到currentDate的时分秒
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(event.getSafeStartDate());
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        int second = calendar.get(Calendar.SECOND);
                        calendar.setTime(date);
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, second);
                        repeatExtension.setPostponeTime(calendar.getTimeInMillis() / 1000);
                        repository.addOrUpdateEventRepeatExtensionForPostponeTime(repeatExtension);
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }


        try {
            if (eventSyn == null || eventSyn.getEventID().length() <= 0) {
                return;
            }
            if (selectedData == null || selectedData.isEmpty()) {
                return;
            }
            // A missing postponeTimes is treated as empty so contains and replace below can run.
            if (eventSyn.getCommonData().postponeTimes == null) {
                eventSyn.getCommonData().postponeTimes = "";
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (Event event : selectedData) {
                if (event == null || event.repeatEventStartDate == null) {
                    continue;
                }
                String repeatDate = TimeUtils.date2String(event.repeatEventStartDate, "yyyyMMdd");
                // Second pass: postponeTimes holds "repeatDay:shownDay" pairs; an existing pair
                // for the day the occurrence is now shown on is rewritten to the new day,
                // otherwise a new pair is appended. Example: "A:B" for an occurrence of A shown on
                // B, postponed to C, becomes "A:C".
                String oldStr = repeatDate + ":" + TimeUtils.date2String(event.getSafeStartDate(), "yyyyMMdd");
                String newStr = repeatDate + ":" + currentDate;
                if (eventSyn.getCommonData().postponeTimes.contains(oldStr)) {
                    eventSyn.getCommonData().postponeTimes = eventSyn.getCommonData().postponeTimes.replace(oldStr, newStr);
                } else {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                        stringBuilder.append(newStr);
                    } else {
                        stringBuilder.append(newStr);
                    }
                }
            }
            if (eventSyn.getCommonData().postponeTimes.length() > 0) {
                eventSyn.getCommonData().postponeTimes = eventSyn.getCommonData().postponeTimes + "," + stringBuilder;
            } else {
                eventSyn.getCommonData().postponeTimes = stringBuilder.toString();
            }
            setEventSyn(eventSyn);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Null when the repository is missing, fails or has no record.
     */
    public EventSyn getEventSynByID(String eventId) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                return repository.queryOneEventSynByEventId(eventId);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    public List<EventSyn> getEventSynListById(String eventId) {
        try {
            QsgRepository repository = Utils.getRepository();
            if (repository != null) {
                return repository.queryListEventSynByEventId(eventId);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * Percentage of period events with finishWork 1, from 0 to 100; 3 finished out of 4 gives 75,
     * and an empty period returns 0 instead of dividing by zero.
     */
    public float getEventProgress(Date startDate, Date endDate) {
        List<Event> taskList = getEventPeriod(startDate, endDate);
        int allCount = 0;
        int finishCount = 0;
        for (Event task : taskList) {
            allCount++;
            if (task.getFinishWork() == 1) {
                finishCount++;
            }
        }
        if (allCount == 0) {
            return 0;
        }
        return (float) finishCount / (float) allCount * 100f;

    }

    /**
     * Increments writOpenCount on each call; a fresh writable handle is fetched from Room's open
     * helper when the count reaches 1 or the cached one is missing or closed, and the cached one
     * is returned otherwise. Callers are expected to decrement the counter once done.
     */
    private SupportSQLiteDatabase getWritDateBase() {
        if (writOpenCount.incrementAndGet() == 1 || writDateBase == null || !writDateBase.isOpen()) {
            writDateBase = null;
            writDateBase = Utils.getDatabase().getOpenHelper().getWritableDatabase();
        }
        return writDateBase;
    }

    /**
     * Readable counterpart, driven by readOpenCount in the same way.
     */
    private SupportSQLiteDatabase getReadDateBase() {
        if (readOpenCount.incrementAndGet() == 1 || readDateBase == null || !readDateBase.isOpen()) {
            readDateBase = null;
            readDateBase = Utils.getDatabase().getOpenHelper().getReadableDatabase();
        }
        return readDateBase;
    }

    /**
     * 更新事件同步表
     */
    public void updateEventSynTable() {
        SupportSQLiteDatabase qsgDB = getWritDateBase();
        try {
            // A SELECT * cursor reports the current columns; getColumnIndex returns -1 when ut is
            // absent, and only then is the column added.
            Cursor cursor = qsgDB.query("SELECT * FROM T_EventSyn", new String[0]);
            // The ut column is added only when the table does not have it yet.
            if (cursor.getColumnIndex("ut") < 0) {
                qsgDB.execSQL("ALTER TABLE T_EventSyn ADD COLUMN ut integer");
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        writOpenCount.decrementAndGet();
    }

    public void checkEventByFinishTs() {
        SupportSQLiteDatabase qsgDB = getWritDateBase();
        try {
            checkEventByFinishTs(qsgDB);
        } catch (Exception e) {
            e.printStackTrace();
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * Same column check for finishTs on T_Event; when the query or the check throws, the ALTER is
     * tried anyway and its own failure is printed.
     */
    public void checkEventByFinishTs(SupportSQLiteDatabase qsgDB) {
        try {
            try (Cursor cursor = qsgDB.query("SELECT * FROM T_Event", new String[0])) {
                int result = cursor.getColumnIndex("finishTs");
                if (result < 0) {
                    qsgDB.execSQL("ALTER TABLE T_Event ADD COLUMN finishTs integer");
                }
                LogUtils.eTag("geolo", "result -> " + result);
            }
        } catch (Exception e1) {
            // 查询或检查失败时,尝试直接补充 finishTs 列
            try {
                qsgDB.execSQL("ALTER TABLE T_Event ADD COLUMN finishTs integer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        writOpenCount.decrementAndGet();
    }

    /**
     * 删除旧版 box 分类,产生新分类
     */
    public void oldToNewDeleteCat() {
        // Moves events of category -1 to the default category 0, then rebuilds every non-holiday
        // event so that a repeating event keeps one row, with its per-day finish, give-up and
        // subtask data moved into its sync record.
        SupportSQLiteDatabase qsgDB = getWritDateBase();
        // 检查是否存在ID为-1的事件分类
        Cursor cursor_cat = qsgDB.query("SELECT * FROM T_Classification WHERE ID=-1", new String[0]);
        boolean hasCat_0 = false;
        Cursor cursor = qsgDB.query("SELECT * FROM T_Classification WHERE ID=0", new String[0]);
        // 如果存在 ID=0 设置标志位
        if (cursor.getCount() > 0) {
            hasCat_0 = true;
        }
        // 当存在ID为-1的分类
        if (cursor_cat.getCount() > 0) {
            // 删除ID为-1的分类
            qsgDB.execSQL("DELETE FROM T_Classification where ID=-1");
            // 将数据库中该分类的事件内容修改为新的ID为0的分类
            qsgDB.execSQL("UPDATE T_Event SET classifyID=0,classifyEvent=? WHERE classifyID=-1", new Object[]{"{\"name\":\"\",\"color\":\"#F56868\",\"ID\":\"0\",\"idx\":\"0\"}"});
            if (!hasCat_0) {
                //插入一条新的ID为0的分类
                qsgDB.execSQL("INSERT INTO T_Classification (name,color,ID,idx,ut,state,needUpload) VALUES (?,'#46A6FA','0',0,1669219200,0,1)", new Object[]{context.getResources().getString(R.string.box)});
            }
        }
        // Rows come in eventID order; the first row of an ID becomes the new event and later rows
        // with the same ID only add their days to the maps below.
        Cursor cursor_oldEvent = qsgDB.query("SELECT * FROM T_Event WHERE eventID NOT LIKE '%holiday%' ORDER BY eventID", new String[0]);
        List<Event> events = new ArrayList<>();
        new Event();
        // Maps keyed by event ID: haveCopyID_map marks IDs already turned into an Event,
        // repeatOne_map and repeatTwo_map hold comma-joined yyyyMMdd days finished (1) and given
        // up (2), subtasks_map and subtasks_data_map hold parallel lists of days and their subtask
        // JSON, and eventTips_map holds tips to restore.
        Map<String, Boolean> haveCopyID_map = new ArrayMap<>();
        Map<String, String> repeatOne_map = new ArrayMap<>();
        Map<String, String> repeatTwo_map = new ArrayMap<>();
        Map<String, List<String>> subtasks_map = new ArrayMap<>();
        Map<String, List<String>> subtasks_data_map = new ArrayMap<>();
        Map<String, List<EventTip>> eventTips_map = new ArrayMap<>();
        while (cursor_oldEvent.moveToNext()) {
            // Positions follow the T_Event layout (11 eventID, 4 repeatEvent, 8 finishWork, 20
            // subtask, 28 bgColor, 29 icon); every value is read as text and parsed where needed.
            String eventID = cursor_oldEvent.getString(11);
            String title = cursor_oldEvent.getString(0);
            String startDate = cursor_oldEvent.getString(1);
            String endDate = cursor_oldEvent.getString(2);
            String isAllDay = cursor_oldEvent.getString(3);
            String repeatEvent = cursor_oldEvent.getString(4);
            String remindEvent = cursor_oldEvent.getString(5);
            String classifyEvent = cursor_oldEvent.getString(6);
            String showOnList = cursor_oldEvent.getString(7);
            String finishWork = cursor_oldEvent.getString(8);
            String isPeriod = cursor_oldEvent.getString(9);
            String classifyID = cursor_oldEvent.getString(10);
            String over = cursor_oldEvent.getString(12);
            String importantState = cursor_oldEvent.getString(13);
            String tomatoSecond = cursor_oldEvent.getString(14);
            String tomatoTotalSeconds = cursor_oldEvent.getString(15);
            String tomatoTotalTimes = cursor_oldEvent.getString(16);
            String ut = cursor_oldEvent.getString(17);
            String state = cursor_oldEvent.getString(18);
            String showOnCalendar = cursor_oldEvent.getString(19);
            String subtasks = cursor_oldEvent.getString(20);
            String tags = cursor_oldEvent.getString(21);
            String type = cursor_oldEvent.getString(22);
            String bgColor = cursor_oldEvent.getString(28);
            String icon = cursor_oldEvent.getString(29);
            // Map.getOrDefault needs API level N, so the collection here and the reinsertion below
            // are both guarded by this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 重复事件的完成状态记入对应的 map,新事件本身设为未完成
                String finishState = "0";
                // A repeating row with finishWork 1 or 2 puts its day into the matching map and
                // the new event keeps finishState "0"; other rows carry their finishWork over.
                if (!finishWork.equals("0") && !repeatEvent.isEmpty()) {
                    long startDate_long = Long.parseLong(startDate);
                    String yyyyMMdd = TimeUtils.date2String(new Date(startDate_long), "yyyyMMdd");
                    String repeatOne_str = "";
                    String repeatTwo_str = "";
                    switch (finishWork) {
                        case "1": //重复 1
                            repeatOne_str = repeatOne_map.getOrDefault(eventID, "");
                            if (repeatOne_str != null) {
                                if (!repeatOne_str.isEmpty()) {
                                    repeatOne_str += "," + yyyyMMdd;
                                } else {
                                    repeatOne_str = yyyyMMdd;
                                }
                                repeatOne_map.put(eventID, repeatOne_str);
                            }
                            break;
                        case "2": //重复 2
                            repeatTwo_str = repeatTwo_map.getOrDefault(eventID, "");
                            if (repeatTwo_str != null) {
                                if (!repeatTwo_str.isEmpty()) {
                                    repeatTwo_str += "," + yyyyMMdd;
                                } else {
                                    repeatTwo_str = yyyyMMdd;
                                }

                                repeatTwo_map.put(eventID, repeatTwo_str);
                            }
                            break;
                    }
                } else {
                    finishState = finishWork;
                }
                if (subtasks != null) {
                    if (!subtasks.isEmpty()) {
                        // For repeating rows, subtasksOver stays true only when every subtask has
                        // isFinish 0; otherwise the day and the original JSON are saved, and the
                        // copy written into the event has every isFinish reset to 0.
                        if (!repeatEvent.isEmpty()) {
                            boolean subtasksOver = true;
                            try {
                                JSONArray subtasks_array = new JSONArray(subtasks);
                                for (int i = 0; i < subtasks_array.length(); i++) {
                                    JSONObject subtasks_obj = subtasks_array.getJSONObject(i);
                                    int isFinish = subtasks_obj.getInt("isFinish");
                                    if (isFinish != 0) {
                                        subtasksOver = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!subtasksOver) {
                                long startDate_long = Long.parseLong(startDate);
                                String yyyyMMdd = TimeUtils.date2String(new Date(startDate_long), "yyyyMMdd");
                                List<String> subtasks_over_list = subtasks_map.getOrDefault(eventID, new ArrayList<>());
                                if (subtasks_over_list != null) {
                                    subtasks_over_list.add(yyyyMMdd);
                                    subtasks_map.put(eventID, subtasks_over_list);
                                }
                                List<String> subtasks_data_list = subtasks_data_map.getOrDefault(eventID, new ArrayList<>());
                                if (subtasks_data_list != null) {
                                    subtasks_data_list.add(subtasks);
                                    subtasks_data_map.put(eventID, subtasks_data_list);
                                }
                                try {
                                    JSONArray subtasks_array = new JSONArray(subtasks);
                                    for (int i = 0; i < subtasks_array.length(); i++) {// 遍历
                                        JSONObject subtask_object = subtasks_array.getJSONObject(i);
                                        subtask_object.put("isFinish", 0);
                                        subtasks_array.put(i, subtask_object);
                                    }
                                    subtasks = subtasks_array.toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Only the first row per ID builds an Event, starting with ut 0 and state 0, and
                // its tips are read now because clearEventOfOld2New empties T_EventTip.
                boolean haveCopyID = haveCopyID_map.getOrDefault(eventID, false);
                if (!haveCopyID) {
                    haveCopyID_map.put(eventID, true);
                    Event event = new Event();
                    event.setTitle(title);
                    event.setStartDate(new Date(Long.parseLong(startDate)));
                    event.setEndDate(new Date(Long.parseLong(endDate)));
                    event.setAllDay(isAllDay.equals("1"));
                    event.setRepeatEvent(repeatEvent);
                    event.setRemindEvent(remindEvent);
                    event.setClassifyEvent(classifyEvent);
                    event.setShowOnList(showOnList.equals("1"));
                    event.setFinishWork(Integer.parseInt(finishState));
                    event.setPeriod(isPeriod.equals("1"));
                    event.setClassifyID(classifyID);
                    event.setEventID(eventID);
                    event.setOffDay(false);
                    event.setImportantState(Integer.parseInt(importantState));
                    event.setTomatoSecond(Integer.parseInt(tomatoSecond));
                    event.setTomatoTotalSeconds(Integer.parseInt(tomatoTotalSeconds));
                    event.setTomatoTotalTimes(Integer.parseInt(tomatoTotalTimes));
                    event.setUt(0);
                    event.setState(0);
                    event.setShowOnCalendar(showOnCalendar.equals("1"));
                    event.setSubtasks(subtasks);
                    event.setTags(tags);
                    event.setType(Integer.parseInt(type));
                    event.setBgColor(bgColor);
                    event.setIcon(icon);
                    events.add(event);

                    List<EventTip> eventTip = getEventTips(eventID);
                    if (eventTip != null && eventTip.size() > 0) {
                        eventTips_map.put(eventID, eventTip);
                    }
                }
            }
        }
        // The events and their tips are already in memory, so the tables can be cleared before
        // reinsertion.
        clearEventOfOld2New();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (Event event : events) {
                // Reinserts each event with its finish and give-up days and per-day subtasks,
                // restores its tips without syncing, and feeds its focus records back through
                // addEventTomatoRecord when tomatoSecond is positive, so repeating events regain
                // their per-day details.
                addOneEventOldToNew(event, qsgDB, repeatOne_map.getOrDefault(event.getEventID(), ""), repeatTwo_map.getOrDefault(event.getEventID(), ""),
                        subtasks_map.getOrDefault(event.getEventID(), null), subtasks_data_map.getOrDefault(event.getEventID(), null));
                List<EventTip> tips = eventTips_map.get(event.getEventID());
                if (tips != null && tips.size() > 0) {
                    for (EventTip tip : tips) {
                        addEventTip(tip, false);
                    }
                }
                if (event.getTomatoSecond() > 0) {
                    List<TomatoRecord> records = getEventTomatoRecord2(event.getEventID());
                    for (TomatoRecord record : records) {
                        addEventTomatoRecord(record);
                    }
                }
            }
        }
        cursor_cat.close();
        cursor.close();
        cursor_oldEvent.close();
        writOpenCount.decrementAndGet();
    }


    /**
     * 清空所有数据
     */
    public void clearAllData() {
        SupportSQLiteDatabase qsgDB = getWritDateBase();
        qsgDB.beginTransaction();
        try {
            // Empties every listed table except the default category row with ID 0, in one
            // transaction; if any statement throws, none of the deletes is committed.
            qsgDB.execSQL("Delete FROM T_Check_In");
            qsgDB.execSQL("Delete FROM T_Check_In_Repeat");
            qsgDB.execSQL("Delete FROM T_Classification Where ID != 0");
            qsgDB.execSQL("Delete FROM T_Event");
            qsgDB.execSQL("Delete FROM T_EventRemindTime");
            qsgDB.execSQL("Delete FROM T_EventRepeat");
            qsgDB.execSQL("Delete FROM T_EventRepeatExtension");
            qsgDB.execSQL("Delete FROM T_EventSyn");
            qsgDB.execSQL("Delete FROM T_EventTip");
            qsgDB.execSQL("Delete FROM T_EventTomato");
            qsgDB.execSQL("Delete FROM T_Tags");
            qsgDB.execSQL("Delete FROM T_TomatoTotal");
            qsgDB.execSQL("Delete FROM T_EventDelete");

            qsgDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (qsgDB != null) {
                qsgDB.endTransaction();
            }
        }
        writOpenCount.decrementAndGet();
    }

}
