package com.syronor.qsg.util;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.R;
import com.syronor.qsg.bean.Classification;
import com.syronor.qsg.bean.Event;
import com.syronor.qsg.bean.Subtask;
import com.syronor.qsg.bean.Tag;
import com.syronor.qsg.http.HttpUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide holder of the read and write databases and their open counters; the static
 * updateXtoY methods migrate a database passed to them.
 */
public class DBOpenHelper {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile DBOpenHelper helper;

	private static Context context;

	private SupportSQLiteDatabase readDateBase;
	private SupportSQLiteDatabase writDateBase;

	/**
	 * 写数据库的打开计数
	 */
	public AtomicInteger writOpenCount = new AtomicInteger(0);
	/**
	 * 读数据库的打开计数
	 */
	public AtomicInteger readOpenCount = new AtomicInteger(0);

	private final List<Long> sHoliday = new ArrayList<>();
	private final List<Long> eHoliday = new ArrayList<>();

	public static DBOpenHelper getInstance() {
		if (helper == null) {
			synchronized(DBOpenHelper.class) {
				if (helper == null) {
					// context is captured only when the singleton is first created.
					context = Utils.getContext();
					helper = new DBOpenHelper();
				}
			}
		}
		return helper;
	}

	/**
	 * The argument is ignored; this returns the same instance as getInstance().
	 */
	public static DBOpenHelper getInstance(Context context) {
		return getInstance();
	}

	/**
	 * 3,600,000 ms; ONEDAYLENGTH is 86,400,000 ms.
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
		// The table is rebuilt by rename, create, copy and drop; the copy has to run before
		// Temp_Event is dropped.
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
		// SELECT * copies Temp_Event columns by position into these 21 named columns, so the old
		// table's column order must match this list exactly; showOnCalendar is left NULL on every
		// copied row.
		String insertData = "insert into T_Event(title,startDate,endDate,isAllDay,repeatEvent,remindEvent," +
				"classifyEvent,showOnList,finishWork,isPeriod,classifyID,eventID,isOffDay,importantState,tomatoSecond," +
				"tomatoTotalSeconds,tomatoTotalTimes,ut,state,repeatEventStartDate,repeatEventEndDate) " +
				"SELECT * from Temp_Event";
		sqLiteDatabase.execSQL(insertData);
		String dropSQL = "DROP table Temp_Event";
		sqLiteDatabase.execSQL(dropSQL);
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
		// Any exception is printed and swallowed. Without setTransactionSuccessful, endTransaction
		// rolls back, and IF NOT EXISTS makes a re-run harmless.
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
			// The insert names 22 columns and SELECT * must supply 22 in the same order, including
			// the showOnCalendar column added in version 2.
			String insertData = "insert into T_Event(title,startDate,endDate,isAllDay,repeatEvent,remindEvent," +
					"classifyEvent,showOnList,finishWork,isPeriod,classifyID,eventID,isOffDay,importantState,tomatoSecond," +
					"tomatoTotalSeconds,tomatoTotalTimes,ut,state,repeatEventStartDate,repeatEventEndDate,showOnCalendar) " +
					"SELECT * from Temp_Event";
			sqLiteDatabase.execSQL(insertData);
			// Copied rows get an empty string rather than NULL for subtask.
			String updateSQL = "UPDATE T_Event SET subtask=?";
			sqLiteDatabase.execSQL(updateSQL, new Object[]{""});
			String dropSQL = "DROP table Temp_Event";
			sqLiteDatabase.execSQL(dropSQL);
			Event event = new Event();
			event.setTitle(context.getString(R.string.have_subtask_event));
			// The id is the time 4 minutes ahead (HOURLENGTH / 15 = 240,000 ms), formatted as
			// yyyyMMddHHmmss.
			event.setEventID(TimeUtils.date2String(new Date(System.currentTimeMillis() + HOURLENGTH / 15), "yyyyMMddHHmmss"));
			// Integer division floors epoch milliseconds to the start of the UTC day, e.g.
			// 90,000,000 / 86,400,000 * 86,400,000 = 86,400,000.
			Date timeStart = new Date(System.currentTimeMillis() / ONEDAYLENGTH * ONEDAYLENGTH +
					((System.currentTimeMillis() % ONEDAYLENGTH >= 16 * System.currentTimeMillis()) ?
							16 * System.currentTimeMillis() : -8 * HOURLENGTH));
			event.setStartDate(timeStart);
			event.setEndDate(timeStart);
			event.setFinishWork(0);
			List<Subtask> subtaskList = new ArrayList<>();
			// The ids are the current milliseconds plus 0, 1 and 2, so the three subtasks get
			// distinct ids even within the same millisecond.
			Subtask subtask = new Subtask(System.currentTimeMillis() + "", context.getResources().getString(R.string.subtask_left_scroll), timeStart.getTime(), 0);
			Subtask subtask1 = new Subtask((System.currentTimeMillis() + 1) + "", context.getResources().getString(R.string.subtask_right_scroll), timeStart.getTime(), 0);
			Subtask subtask2 = new Subtask((System.currentTimeMillis() + 2) + "", context.getResources().getString(R.string.subtask_drag), timeStart.getTime(), 0);
			subtaskList.add(subtask);
			subtaskList.add(subtask1);
			subtaskList.add(subtask2);
			event.setSubtasks(Subtask.setSubtask(subtaskList));
			// This insert runs after T_Event has been rebuilt, so the subtask column it fills
			// already exists.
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
		String boxName = context.getResources().getString(R.string.box);
		String classifyEvent = Classification.getClassification(new Classification(boxName, "#46A6FA", "0", 0));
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
					"  \"showOnCalendar\" integer, \n" +
					"  \"subtask\" text, \n" +
					"  \"tags\" text, \n" +
					"  \"type\" integer,\n" +
					"  \"needUpload\" integer,\n" +
					" 'finishTs' integer\n" +
					");";
			sqLiteDatabase.execSQL(createEventTable);
			// Columns are listed on both sides because Temp_Event still has repeatEventStartDate
			// and repeatEventEndDate, which the new table no longer has; those values are dropped
			// here.
			String insertData = "insert into T_Event(title,startDate,endDate,isAllDay,repeatEvent,remindEvent," +
					"classifyEvent,showOnList,finishWork,isPeriod,classifyID,eventID,isOffDay,importantState,tomatoSecond," +
					"tomatoTotalSeconds,tomatoTotalTimes,ut,state,showOnCalendar,subtask) " +
					"SELECT title,startDate,endDate,isAllDay,repeatEvent,remindEvent," +
					"classifyEvent,showOnList,finishWork,isPeriod,classifyID,eventID,isOffDay,importantState,tomatoSecond," +
					"tomatoTotalSeconds,tomatoTotalTimes,ut,state,showOnCalendar,subtask from Temp_Event";
			sqLiteDatabase.execSQL(insertData);
			// New columns get defaults for existing rows: tags "" and type 0. needUpload and
			// finishTs stay NULL.
			String updateSQL = "UPDATE T_Event SET tags=?,type=?";
			sqLiteDatabase.execSQL(updateSQL, new Object[]{"", 0});
			// Rows in classification 0 are pointed at the inbox classification built above with
			// colour #46A6FA.
			updateSQL = "UPDATE T_Event SET classifyEvent=? where classifyID=0";
			sqLiteDatabase.execSQL(updateSQL, new Object[]{classifyEvent});
			// Rows with classifyID -2 keep their ids. For every other row, the same old-to-new id
			// is applied to T_Event, T_EventTomato, T_TomatoTotal and T_EventTip so the tables
			// still refer to each other.
			String queryEvent = "SELECT * FROM T_Event WHERE classifyID!=-2";
			try (Cursor cursor = sqLiteDatabase.query(queryEvent)) {
				while (cursor.moveToNext()) {
					Event event = getInstance().getEvent(cursor);
					String oId = event.getEventID();
					String oCId = event.getClassifyID();
					String subtask = event.getSubtasks();
					String id = ConvertUtils.convertOldId(oId);
					String cId = ConvertUtils.convertOldId(oCId);
					try {
						// Converted subtask ids are written back only if parsing succeeds; if it
						// throws, the error is printed and the original subtask string is stored
						// unchanged.
						if (subtask.length() > 0) {
							List<Subtask> subtaskList = Subtask.getSubtask(subtask);
							for (Subtask subtask1 : subtaskList) {
								if (subtask1 == null) {
									return;
								}
								String oSId = subtask1.subtaskId;
								String sId = ConvertUtils.convertOldId(oSId);
								subtask1.subtaskId = sId;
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
			try (Cursor clsCursor = sqLiteDatabase.query(queryCls)) {
				while (clsCursor.moveToNext()) {
					String oId = clsCursor.getString(0);
					String id = ConvertUtils.convertOldId(oId);
					sqLiteDatabase.execSQL("UPDATE T_Classification SET ID=? WHERE ID=?",
							new String[]{id, oId});
				}
			}
			// The name of ID 0 is reset to the box name in the current language.
			updateSQL = "UPDATE T_Classification SET name=?,color=? where ID=0";
			sqLiteDatabase.execSQL(updateSQL, new Object[]{boxName, "#46A6FA"});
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
		return getAllClassifications(false);
	}

	/**
	 * Classification "0" always comes first and is marked selected; the rest are ordered by idx
	 * and then ID descending, and ID -2 is left out.
	 */
	public List<Classification> getAllClassifications(boolean needAdjustMultyLanguageData) {
		SupportSQLiteDatabase sqLiteDatabase = getReadDateBase();
		// A null database returns an empty list and leaves readOpenCount untouched.
		if (sqLiteDatabase == null) {
			return new ArrayList<>();
		}
		List<Classification> classificationList = new ArrayList<>();
		Classification classification = getClassficationByID("0");
		classificationList.add(classification);
		// Fields are read by position 0 to 7, so reordering the T_Classification columns shifts
		// every field read here.
		Cursor cursor = sqLiteDatabase.query("SELECT * FROM \"T_Classification\" WHere ID!=0 and ID!=-2 ORDER BY idx, ID DESC");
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
		// Decremented once, after the cursor is closed, on every path that got a database.
		readOpenCount.decrementAndGet();
		if(needAdjustMultyLanguageData){
			adjustInvalidData(classificationList);
		}
		return classificationList;
	}

	/**
	 * Only ID "0" is renamed, swapping "Inbox" and "收集箱" to match the current language; the change
	 * lives in the list only and is never written to the database.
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
		SupportSQLiteDatabase sqLiteDatabase = getReadDateBase();
		if (sqLiteDatabase == null) {
			return new ArrayList<>();
		}
		List<Classification> classificationList = new ArrayList<>();
		Classification classification = getClassficationByID("0");
		classificationList.add(classification);
		// Same as getAllClassifications but limited to type 0, with no language adjustment.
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
		// This is an upsert by ID. When the row exists, every event's classifyEvent copy for that
		// ID is rewritten so it matches; state is only set on insert.
		SupportSQLiteDatabase sqLiteDatabase = getWritDateBase();
		String synID = SharedUtil.getInstance(context).getString("USERUID");
		try {
			sqLiteDatabase.beginTransaction();
			String sql = "SELECT * FROM T_Classification WHERE ID=?";
			Cursor cursor = sqLiteDatabase.query(sql, new String[]{classification.getID()});
			String tempSql;
			String ut = classification.getUt();
			int t = needSyn ? 1 : 0;
			if (cursor.moveToNext()) {
				tempSql = "UPDATE T_Classification SET name=?,color=?,idx=?,ut=?,needUpload=?,type=? where ID=?";
				sqLiteDatabase.execSQL(tempSql, new Object[]{classification.getName(),
						classification.getColor(), classification.getIdx(), classification.getUt(), t,
						classification.getType(), classification.getID()});
				tempSql = "UPDATE T_Event SET classifyEvent=? WHERE classifyID=?";
				String string = Classification.getClassification(classification);
				sqLiteDatabase.execSQL(tempSql, new Object[]{string, classification.getID()});
			} else {
				tempSql = "INSERT INTO T_Classification (name,color,ID,idx,ut,state,needUpload,type) VALUES (?,?,?,?,?,?,?,?)";
				sqLiteDatabase.execSQL(tempSql, new Object[]{classification.getName(),
						classification.getColor(), classification.getID(), classification.getIdx(), classification.getUt(),
						classification.getState(), t, classification.getType()});
			}
			sqLiteDatabase.setTransactionSuccessful();
			// This runs after setTransactionSuccessful, so a failure in the sync call or the
			// preference write is caught but does not undo the database change already marked for
			// commit.
			if (synID.length() > 0 && needSyn) {
				HttpUtil.updateClassification(context, synID, classification.getID(), classification.getName(),
						String.valueOf(classification.getIdx()), ut, classification.getColor(), classification.getType());
			} else if (needSyn) {
				// With no user id, the ID is appended as "id," to offLineMenuIds for a later sync
				// instead of being sent now.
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
		// Runs whether or not the body threw, because the exception is caught above.
		writOpenCount.decrementAndGet();
	}

	/**
	 * 更新一个Tag
	 *
	 * @param tag     要更新的Tag
	 * @param needSyn 是否需要同步
	 */
	public void updateTagByID(Tag tag, boolean needSyn) {
		// This is an upsert by ID. There is no catch, so an exception rolls back the transaction
		// and propagates to the caller.
		SupportSQLiteDatabase sqLiteDatabase = getWritDateBase();
		String userUid = SharedUtil.getInstance(context).getString("USERUID");
		try {
			sqLiteDatabase.beginTransaction();
			String sql = "SELECT * FROM T_Tags WHERE ID=?";
			Cursor cursor = sqLiteDatabase.query(sql, new String[]{tag.getID()});
			String tempSql;
			int t = needSyn ? 1 : 0;
			if (cursor.moveToNext()) {
				// Only the update path sets the flag on the Tag object; on insert the row gets t
				// but the object keeps its old value.
				tag.setNeedUpload(needSyn);
				tempSql = "UPDATE T_Tags SET name=?,color=?,idx=?,ut=?,needUpload=? where ID=?";
				sqLiteDatabase.execSQL(tempSql, new Object[]{tag.getName(),
						tag.getColor(), tag.getIdx(), tag.getUt(), t,
						tag.getID()});
			} else {
				tempSql = "INSERT INTO T_Tags (name,color,ID,idx,ut,state,needUpload) VALUES (?,?,?,?,?,?,?)";
				sqLiteDatabase.execSQL(tempSql, new Object[]{tag.getName(),
						tag.getColor(), tag.getID(), tag.getIdx(), tag.getUt(),
						tag.getState(), t});
			}
			cursor.close();
			sqLiteDatabase.setTransactionSuccessful();
			if (userUid.length() > 0 && needSyn) {
				String ut = tag.getUt();
				HttpUtil.updateTag(context, userUid, tag.getID(), tag.getName(), String.valueOf(tag.getIdx()), ut, tag.getColor());
			} else if (needSyn) {
				// With no user id, the tag ID is queued in offLineTagIds as "id," for a later
				// sync.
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

}
