/*
 * Provides one data access layer over the app database for events, their repeat rules and
 * per-occurrence extensions, notes, classification and importance, tomato records and check-ins.
 * Every DAO is looked up once when the repository is built, and every call goes through a
 * null-safe DAO reference, so a missing DAO yields a fallback value (0, -1, null or an empty list)
 * instead of an exception. Event writes go through addOneEvent or replaceOneEvent, which keep the
 * event row, its parsed EventRepeat row, its EventSyn row and its extension rows in step with the
 * event's repeatEvent JSON string. addEvent and addEventTip run their multi-table writes inside
 * one database transaction, and uploading depends on whether a USERUID is stored in shared
 * preferences.
 */
package com.syronor.qsg.db

import androidx.sqlite.db.SimpleSQLiteQuery
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.bean.CheckInRepeatBean
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.EventRepeat
import com.syronor.qsg.bean.EventRepeatExtension
import com.syronor.qsg.bean.EventSyn
import com.syronor.qsg.bean.EventTip
import com.syronor.qsg.bean.Subtask
import com.syronor.qsg.bean.TomatoRecord
import com.syronor.qsg.bean.TomatoTotal
import com.syronor.qsg.db.dao.CheckInDao
import com.syronor.qsg.db.dao.ClassifyActionDao
import com.syronor.qsg.db.dao.EventBasicActionDao
import com.syronor.qsg.db.dao.EventRepeatActionDao
import com.syronor.qsg.db.dao.EventRepeatExtensionActionDao
import com.syronor.qsg.db.dao.EventSynActionDao
import com.syronor.qsg.db.dao.EventTipActionDao
import com.syronor.qsg.db.dao.EventTomatoActionDao
import com.syronor.qsg.db.dao.ImportantActionDao
import com.syronor.qsg.db.dao.TagActionDao
import com.syronor.qsg.db.dao.TomatoTotalActionDao
import com.syronor.qsg.db.relation_bean.TomatoEventRelationBean
import com.syronor.qsg.db.relation_bean.TomatoEventTitleRelationBean
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.util.AppUtils
import com.syronor.qsg.util.jsSafeGet
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.Utils
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Date

/**
 * Open class: queryEventRepeatExtensionByFinishOrGiveUpTime(String, String) is open, and the Date
 * overload routes through it, so an override there also changes the Date-based query.
 */
open class QsgRepository {
    /**
     * Each DAO is resolved from Utils.getDatabase() when the repository is constructed. If the
     * database is null at that moment, the field stays null for the object's lifetime, because
     * nothing in this class reassigns these private fields.
     */
    private var classifyActionDao: ClassifyActionDao? = Utils.getDatabase()?.getClassifyActionDao()
    private var importantActionDao: ImportantActionDao? = Utils.getDatabase()?.getImportantActionDao()
    private var eventBasicActionDao: EventBasicActionDao? = Utils.getDatabase()?.getEventBasicActionDao()
    private var eventSynActionDao: EventSynActionDao? = Utils.getDatabase()?.getEventSynActionDao()
    private var eventTipActionDao: EventTipActionDao? = Utils.getDatabase()?.getEventTipActionDao()
    private var eventRepeatActionDao: EventRepeatActionDao? = Utils.getDatabase()?.getEventRepeatActionDao()
    private var eventRepeatExtensionActionDao: EventRepeatExtensionActionDao? = Utils.getDatabase()?.getEventRepeatExtensionActionDao()
    private var tagActionDao: TagActionDao? = Utils.getDatabase()?.getTagActionDao()
    private var eventTomatoActionDao: EventTomatoActionDao? = Utils.getDatabase()?.getEventTomatoActionDao()
    private var tomatoTotalActionDao: TomatoTotalActionDao? = Utils.getDatabase()?.getTomatoTotalActionDao()
    private var checkInDao: CheckInDao? = Utils.getDatabase()?.getCheckInDao()

    /**
     * A null event returns 0 without touching the database. Otherwise the event insert, its repeat
     * rule and its EventSyn row are written in one transaction. The result is the insert result
     * from addOneEvent, or 0 if the transaction yields null.
     */
    fun addEvent(event: Event?, needSyn: Boolean): Long {
        if (event == null) return 0L
        return Utils.getDatabase().runInTransaction<Long> {
            val addCount = addOneEvent(event, needSyn)
            // Only events with a non-empty repeatEvent string get an EventSyn row, keyed by
            // eventID and carrying the event's ut value.
            if (!event.repeatEvent.isNullOrEmpty()) {
                addEventSyn(event.eventID, event.ut)
            }
            addCount
        } ?: 0L
    }

    /**
     * Normalises the classification, decides the upload flag from the login state, inserts the row
     * and then its repeat rule, and sends the event to the server only after the local insert. It
     * returns the DAO insert result, or 0 when the DAO is null.
     */
    fun addOneEvent(event: Event, needSyn: Boolean): Long {
        // A null or empty lookup result resets classifyID to "0". This happens when the
        // classification is not stored, and also when classifyActionDao itself is null.
        val classifyID = classifyActionDao?.queryOneClassifyID(event.classifyID)
        if (classifyID.isNullOrEmpty()) {
            event.classifyID = "0"
        }

        // An empty USERUID is treated as logged out. With needSyn true, "" marks the event as
        // needing upload and makes no HTTP call, while "u1" leaves isNeedUpload as the caller set
        // it and calls HttpUtil.addEvent.
        val userUID = SharedUtil.getInstance(Utils.getContext()).getString("USERUID")
        //未登录时标记为待上传
        if (userUID.isEmpty() && needSyn) {
            // This line only ever sets the flag to true. When needSyn is false, or a user is
            // logged in, the event keeps whatever isNeedUpload value it arrived with.
            event.isNeedUpload = needSyn
        }

        // The event row is written before its repeat rule, and both are written before any network
        // call, so a failed upload never prevents the local save.
        val addCount = eventBasicActionDao?.addOneEvent(event) ?: 0L
        // The private string overload returns 0 without inserting when eventID is null or
        // repeatEvent is null or empty, so non-repeating events add no EventRepeat row.
        addEventRepeat(event.repeatEvent, event.eventID)
        //有登录时才真正意义上的上传事件
        if (userUID.isNotEmpty() && needSyn) {
            HttpUtil.addEvent(Utils.getContext(), userUID, event)
        }
        return addCount
    }

    /**
     * Unlike addOneEvent, this method sets isNeedUpload to needSyn unconditionally. It compares
     * the stored repeat string with the new one to decide which dependent rows to rebuild, then
     * writes the event row.
     */
    fun replaceOneEvent(event: Event, needSyn: Boolean): Long {
        event.isNeedUpload = needSyn
        // Null start and end dates are replaced with Date(0), the epoch, before the row is
        // written.
        if (event.startDate == null) {
            event.startDate = Date(0)
        }
        if (event.endDate == null) {
            event.endDate = Date(0)
        }
        // With a null eventID there is no lookup, so oldRepeat is null and the comparison treats
        // the event as previously non-repeating.
        val oldEvent = if (event.eventID != null) queryOneEventByEventId(event.eventID) else null
        val oldRepeat = oldEvent?.repeatEvent
        val newRepeat = event.repeatEvent

        //修改前后重复规则相同时，不做处理
        if (!StringUtils.equals(oldRepeat, newRepeat)) {
            // Non-repeating to repeating: finishWork is reset, a fresh EventSyn row and a parsed
            // EventRepeat row are added, and the method returns here without reaching the shared
            // write at the end. Note that StringUtils.equals treats null and "" as different, so
            // old null with new "" enters the outer if, matches none of the three branches, and
            // only the event row is written.
            if (oldRepeat.isNullOrEmpty() && !newRepeat.isNullOrEmpty()) {
                //修改前非重复事件，修改后重复事件，需要插入新的重复日程
                //事件完成状态重置为默认值 0
                event.finishWork = 0
                //插入一条重复事件
                addEventSyn(event.eventID, event.ut)
                //插入重复事件实体
                addEventRepeat(newRepeat, event.eventID)
                return eventBasicActionDao?.addOneEvent(event) ?: 0L
            } else if (!oldRepeat.isNullOrEmpty() && newRepeat.isNullOrEmpty()) {
                //修改前重复事件，修改后非重复事件，需要删除所有重复事件
                deleteEventSynByEventID(event.eventID)
                deleteEventRepeatByEventID(event.eventID)
                deleteRepeatExtensionByEventID(event.eventID)
            } else if (!oldRepeat.isNullOrEmpty() && !EventRepeat.isOnlyChangeFinishTime(EventRepeat.getEventRepeat(oldRepeat), EventRepeat.getEventRepeat(newRepeat))) {
                //重复规则改变
                //事件完成状态重置为默认值 0
                event.finishWork = 0
                //规则改变，删除之前的所有事件，需要删除所有重复事件
                deleteEventSynByEventID(event.eventID)
                //插入一条重复事件
                addEventSyn(event.eventID, event.ut)
                deleteEventRepeatByEventID(event.eventID)
                deleteRepeatExtensionByEventID(event.eventID)
                addEventRepeat(event.repeatEvent, event.eventID)
            }
        }
        return eventBasicActionDao?.addOneEvent(event) ?: 0L
    }

    /**
     * The string is wrapped in a SimpleSQLiteQuery with no bind arguments, so callers must pass
     * the complete SQL text, with values already inlined.
     */
    fun queryEventList(sqlStr: String): List<Event>? {
        return eventBasicActionDao?.queryEventList(SimpleSQLiteQuery(sqlStr))
    }

    fun queryEventListWithRepeat(sqlStr: String): List<Event>? {
        return eventBasicActionDao?.queryEventListWithRepeat(SimpleSQLiteQuery(sqlStr))
    }

    fun queryEventMapWithRepeatAll(): Map<String, Event>? {
        return eventBasicActionDao?.queryEventMapWithRepeatAll()
    }

    fun queryEventListUnderway(): List<Event>? {
        return eventBasicActionDao?.queryEventListUnderway()
    }

    fun queryEventListByClassifyID(classifyID: String): List<Event>? {
        return eventBasicActionDao?.queryEventListByClassifyID(classifyID)
    }

    fun queryEventListByClassifyIDWithFinishOrGiveUp(classifyIDs: List<String>): List<Event>? {
        return eventBasicActionDao?.queryEventListByClassifyIDWithFinishOrGiveUp(classifyIDs)
    }

    fun queryEventListByTagID(tagID: String): List<Event>? {
        return eventBasicActionDao?.queryEventListByTagID(tagID)
    }

    fun queryEventListByFinishOrGiveUp(): List<Event>? {
        return eventBasicActionDao?.queryEventListByFinishOrGiveUp()
    }

    /**
     * Returns "" both when the DAO is null and when the stored subtask value is null, so callers
     * cannot tell these cases apart.
     */
    fun queryOneEventSubtasksByEventId(eventId: String): String {
        return eventBasicActionDao?.queryOneEventSubtasksByEventId(eventId) ?: ""
    }

    /**
     * Parses the stored subtask JSON through Subtask.getSubtask. Returns null instead of an empty
     * list when no JSON is stored.
     */
    fun queryListEventSubtasksByEventId(eventId: String): List<Subtask>? {
        val subtaskJson = queryOneEventSubtasksByEventId(eventId)
        return if (!subtaskJson.isNullOrEmpty()) {
            Subtask.getSubtask(subtaskJson)
        } else
            null
    }

    fun updateUtEventBasic(eventID: String, ut: String): Int {
        return eventBasicActionDao?.updateUtEventBasic(eventID, ut) ?: 0
    }

    fun updateEventBgColor(eventId: String, bgColor: String): Int {
        return eventBasicActionDao?.updateEventBgColor(eventId, bgColor) ?: 0
    }

    fun updateEventSubtask(eventId: String, subtask: String): Int {
        return eventBasicActionDao?.updateEventSubtask(eventId, subtask) ?: 0
    }

    fun queryOneEventByEventId(eventID: String): Event? {
        return eventBasicActionDao?.queryOneEventByEventId(eventID)
    }

    fun queryEventIDListByBeforeStartDate(destStartDate: String, eventIDs: List<String>): List<String>? {
        return eventBasicActionDao?.queryEventIDListByBeforeStartDate(destStartDate, eventIDs)
    }

    fun queryAllEventUTByID(): Map<String, Event>? {
        return eventBasicActionDao?.queryAllEventUTByID()
    }

    fun queryAllEvent(): List<Event>? {
        return eventBasicActionDao?.queryAllEvent()
    }

    /**
     * Filters in memory after loading every event, keeping only rows whose type is 0 or 1. Returns
     * null when the DAO is null.
     */
    fun queryAllEventByTypeZeroOrOne(): List<Event>? {
        return eventBasicActionDao?.queryAllEvent()?.filter { it.type == 0 || it.type == 1 }
    }

    fun queryScheduleTaskAllEvent(): List<Event>? {
        return eventBasicActionDao?.queryScheduleTaskAllEvent()
    }

    //EventSyn的增删改查
    fun addEventSyn(eventSyn: EventSyn): Long {
        return eventSynActionDao?.addEventSyn(eventSyn) ?: 0
    }

    /**
     * Builds a new EventSyn carrying only eventID and ut, filled through setCommonData from its
     * own commonDate. A null eventID returns 0 and inserts nothing.
     */
    fun addEventSyn(eventID: String?, ut: Int): Long {
        eventID ?: return 0L
        val eventSyn = EventSyn()
        eventSyn.eventID = eventID
        eventSyn.ut = ut
        eventSyn.setCommonData(eventSyn.commonDate)
        return eventSynActionDao?.addEventSyn(eventSyn) ?: 0L
    }

    fun queryOneEventSynByEventId(eventId: String): EventSyn? {
        return eventSynActionDao?.queryOneEventSynByEventId(eventId)
    }

    fun queryListEventSynByEventId(eventId: String): List<EventSyn>? {
        return eventSynActionDao?.queryListEventSynByEventId(eventId)
    }

    fun queryEventSynListByEventIds(eventIds: List<String>): List<EventSyn>? {
        return eventSynActionDao?.queryEventSynListByEventIds(eventIds)
    }

    fun queryEventSynListWithTomatoOrNote(): List<EventSyn>? {
        return eventSynActionDao?.queryEventSynListWithTomatoOrNote()
    }

    fun queryEventSynMapWithTomatoOrNote(): Map<String, EventSyn>? {
        return eventSynActionDao?.queryEventSynMapWithTomatoOrNote()
    }

    fun queryEventSynUtListByEventIds(eventIds: List<String>): Map<String, Int>? {
        return eventSynActionDao?.queryEventSynUtListByEventIds(eventIds)
    }

    fun deleteEventSynByEventID(eventId: String): Int {
        return eventSynActionDao?.deleteEventSynByEventID(eventId) ?: 0
    }

    fun updateEventSyn(eventId: String, ut: String): Int {
        return eventSynActionDao?.updateEventSyn(eventId, ut) ?: 0
    }

    //EventRepeat的增删改查
    private fun addEventRepeat(eventRepeatString: String?, eventID: String?): Long {
        // Guard for non-repeating or unidentified events: nothing is parsed or inserted, and 0 is
        // returned.
        if (eventID == null || eventRepeatString.isNullOrEmpty()) {
            return 0
        }
        val eventRepeat = EventRepeat()
        eventRepeat.eventID = eventID
        try {
            // The integer flags isCustom, skipHolidays and distanceSelected become true only when
            // their value is exactly 1. For example, "skipHolidays":2 yields false.
            val jsonObject = JSONObject(eventRepeatString)
            eventRepeat.isCustom = jsonObject.getInt("isCustom") == 1
            eventRepeat.type = jsonObject.getInt("type")
            eventRepeat.isSkipHolidays = jsonObject.getInt("skipHolidays") == 1
            eventRepeat.repeatDistance = jsonObject.getInt("repeatDistance")
            eventRepeat.isDistanceSelected = jsonObject.getInt("distanceSelected") == 1
            eventRepeat.finishTime = EventRepeat.getFinishTimeFromJsonString(jsonObject.getString("finishTime"))
            //使用jsSafeGet兼容fixedArr不同的返回值类型
            eventRepeat.fixedArr = jsSafeGet(jsonObject, "fixedArr", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Delegates to the object overload, which also rejects an empty eventID.
        return addEventRepeat(eventRepeat)
    }

    fun queryOneEventRepeatByEventId(eventId: String): String? {
        return eventRepeatActionDao?.queryOneEventRepeatByEventId(eventId)
    }

    fun queryOneEventRepeatObjByEventId(eventId: String): EventRepeat? {
        return eventRepeatActionDao?.queryOneEventRepeatObjByEventId(eventId)
    }

    /**
     * Returns 0 without writing for a null repeat or an empty eventID. Otherwise it returns the
     * DAO insert result, or 0 when the DAO is null.
     */
    private fun addEventRepeat(repeat: EventRepeat?): Long {
        if (repeat == null || repeat.eventID.isNullOrEmpty()) {
            return 0L
        }
        return eventRepeatActionDao?.addEventRepeat(repeat) ?: 0L
    }

    fun deleteEventRepeatByEventID(eventId: String): Int {
        return eventRepeatActionDao?.deleteEventRepeatByEventID(eventId) ?: 0
    }

    //RepeatExtension的增删改查
    fun addEventRepeatExtension(eventRepeatExtension: EventRepeatExtension): Long {
        return eventRepeatExtensionActionDao?.addEventRepeatExtension(eventRepeatExtension) ?: 0L
    }

    /**
     * Finish or give-up write for one occurrence, matched by eventID and repeatStartTime. The
     * incoming finish and give-up times replace the stored ones, while an existing row's delete
     * and postpone marks are copied in so they are not lost by the write.
     */
    fun addOrUpdateEventRepeatExtensionForFinishOrGiveUp(eventRepeatExtension: EventRepeatExtension): Long {
        val oldItem = eventRepeatExtensionActionDao?.queryRepeatExtensionByEventIDAndStartTime(eventRepeatExtension.eventID, eventRepeatExtension.repeatStartTime)
        oldItem?.let {
            eventRepeatExtension.deleteStartTime = oldItem.deleteStartTime
            eventRepeatExtension.postponeTime = oldItem.postponeTime
        }
        return eventRepeatExtensionActionDao?.addEventRepeatExtension(eventRepeatExtension) ?: 0L
    }

    /**
     * Postpone write for one occurrence: an existing row's finish, give-up and delete marks are
     * carried over, so only postponeTime comes from the caller.
     */
    fun addOrUpdateEventRepeatExtensionForPostponeTime(eventRepeatExtension: EventRepeatExtension): Long {
        val oldItem = eventRepeatExtensionActionDao?.queryRepeatExtensionByEventIDAndStartTime(eventRepeatExtension.eventID, eventRepeatExtension.repeatStartTime)
        oldItem?.let {
            eventRepeatExtension.finishWorkTime = oldItem.finishWorkTime
            eventRepeatExtension.giveUpWorkTime = oldItem.giveUpWorkTime
            eventRepeatExtension.deleteStartTime = oldItem.deleteStartTime
        }
        return eventRepeatExtensionActionDao?.addEventRepeatExtension(eventRepeatExtension) ?: 0L
    }

    /**
     * Delete write for one occurrence: an existing row's finish, give-up and postpone marks are
     * carried over, so only deleteStartTime comes from the caller.
     */
    fun addOrUpdateEventRepeatExtensionForDelete(eventRepeatExtension: EventRepeatExtension): Long {
        val oldItem = eventRepeatExtensionActionDao?.queryRepeatExtensionByEventIDAndStartTime(eventRepeatExtension.eventID, eventRepeatExtension.repeatStartTime)
        oldItem?.let {
            eventRepeatExtension.finishWorkTime = oldItem.finishWorkTime
            eventRepeatExtension.giveUpWorkTime = oldItem.giveUpWorkTime
            eventRepeatExtension.postponeTime = oldItem.postponeTime
        }
        return eventRepeatExtensionActionDao?.addEventRepeatExtension(eventRepeatExtension) ?: 0L
    }

    fun deleteRepeatExtensionByEventID(eventId: String): Int {
        return eventRepeatExtensionActionDao?.deleteRepeatExtensionByEventID(eventId) ?: 0
    }

    fun queryEventIDByFinishOrGiveUpTime(startTime: String, endTime: String): List<String>? {
        return eventRepeatExtensionActionDao?.queryEventIDByFinishOrGiveUpTime(startTime, endTime)
    }

    fun queryEventRepeatExtensionByFinishOrGiveUpTime(startDate: Date, endDate: Date): List<EventRepeatExtension>? {
        // Converts the milliseconds to whole seconds before querying; for example, Date(1234567)
        // becomes "1234". It goes through the open String overload.
        return queryEventRepeatExtensionByFinishOrGiveUpTime((startDate.time / 1000).toString(), (endDate.time / 1000).toString())
    }

    open fun queryEventRepeatExtensionByFinishOrGiveUpTime(startTime: String, endTime: String): List<EventRepeatExtension>? {
        return eventRepeatExtensionActionDao?.queryEventRepeatExtensionByFinishOrGiveUpTime(startTime, endTime)
    }

    fun queryEventRepeatExtensionByFinishOrGiveUpTimeBeforeEventStartTime(startTime: String, endTime: String): List<EventRepeatExtension>? {
        return eventRepeatExtensionActionDao?.queryEventRepeatExtensionByFinishOrGiveUpTimeBeforeEventStartTime(startTime, endTime)
    }

    fun queryEventRepeatExtensionByPostponeTimeBeforeEventStartTime(startTime: String, endTime: String): List<EventRepeatExtension>? {
        return eventRepeatExtensionActionDao?.queryEventRepeatExtensionByPostponeTimeBeforeEventStartTime(startTime, endTime)
    }

    fun queryEventRepeatExtensionAll(): List<EventRepeatExtension>? {
        return eventRepeatExtensionActionDao?.queryEventRepeatExtensionAll()
    }

    fun queryEventRepeatExtensionFinishOrGiveUpAll(): List<EventRepeatExtension>? {
        return eventRepeatExtensionActionDao?.queryEventRepeatExtensionFinishOrGiveUpAll()
    }

    //eventTip增删改查相关
    fun addEventTip(eventTip: EventTip): Long {
        // The tip insert and the matching EventSyn notes update share one transaction. The result
        // is always the tip insert result, even when the EventSyn update is skipped.
        return Utils.getDatabase().runInTransaction<Long> {
            val addCount = eventTipActionDao?.addEventTip(eventTip) ?: 0L
            //同步修改eventSyn表的NotesData数据
            val eventRepeat = queryOneEventRepeatByEventId(eventTip.eventId)
            if (eventRepeat.isNullOrEmpty()) {
                //非重复事件
                return@runInTransaction addCount
            }
            // Notes are grouped per day by a yyyyMMdd key built from the tip's eventStartDate in
            // milliseconds.
            val eventStartTimeStamp = TimeUtils.millis2String(eventTip.eventStartDate, "yyyyMMdd")
            // If no EventSyn row exists for the event, the tip is saved but no notes entry is
            // created.
            val eventSyn = queryOneEventSynByEventId(eventTip.eventId)
            if (eventSyn != null) {
                var isSameDayExist = false
                eventSyn.notesDataList?.let {
                    for (notesData in it) {
                        // The loop does not stop at the first match, so every notes entry with the
                        // same day key gets the tip appended to its list.
                        if (notesData.day.equals(eventStartTimeStamp)) {
                            //如果是同一日，取出之前的记录，把当前的添加入队
                            val list = EventTip.getEventTip(notesData.notes)
                            list.add(eventTip)
                            notesData.notes = EventTip.setEventTip(list)
                            isSameDayExist = true
                        }
                    }
                }
                //当前日的备注数据不存在，新增备注
                if (!isSameDayExist) {
                    val newEventTips = mutableListOf<EventTip>()
                    newEventTips.add(eventTip)
                    val subtasks = queryListEventSubtasksByEventId(eventTip.eventId)
                    eventSyn.addNotesDate(eventStartTimeStamp, EventTip.setEventTip(newEventTips), subtasks)
                }
                // Writes the modified EventSyn back through the same insert used for new rows.
                addEventSyn(eventSyn)
            }
            addCount
        }
    }

    /*******************************************************分类//重要相关开始*****************************************************/
    fun updateClassifyIDForEvents(eventIDs: List<String>, classifyID: String): Int {
        // One DAO call is issued for each list returned by AppUtils.averageAssign(eventIDs, 500).
        // The DAO results are discarded.
        AppUtils.averageAssign(eventIDs, 500).forEach { eventIDList ->
            classifyActionDao?.updateClassifyIDForEvents(eventIDList, classifyID)
        }
        // Always returns 0, whatever number of rows was updated.
        return 0
    }

    fun queryAllClassifyIDList(): List<Classification>? {
        return classifyActionDao?.queryAllClassifyIDList()
    }

    fun queryClassifyIDList(): List<String>? {
        return classifyActionDao?.queryClassifyIDList()
    }

    fun queryEventTipByEventID(eventId: String): List<EventTip>? {
        return eventTipActionDao?.queryEventTipByEventID(eventId)
    }

    fun queryEventTipByEventIDAndDate(eventId: String, startDate: Long, endDate: Long): List<EventTip>? {
        return eventTipActionDao?.queryEventTipByEventIDAndDate(eventId, startDate, endDate)
    }

    fun queryEventTipByEventID(eventId: String, startDate: Long): List<EventTip>? {
        return eventTipActionDao?.queryEventTipByEventID(eventId, startDate)
    }

    fun updateTagUtByEventID(eventId: String, ut: String): Int {
        return tagActionDao?.updateTagUtByEventID(eventId, ut) ?: 0
    }

    fun queryTagIDList(): List<String>? {
        return tagActionDao?.queryTagIDList()
    }

    /*******************************************************分类//重要 结束*****************************************************/

    /*******************************************************importantActionDao*****************************************************/
    fun updateImportantForEvents(eventIDs: List<String>, important: String): Int {
        // One DAO call is issued for each list returned by AppUtils.averageAssign(eventIDs, 500).
        // The method always returns 0, whatever the update counts are.
        AppUtils.averageAssign(eventIDs, 500).forEach { eventIDList ->
            importantActionDao?.updateImportantForEvents(eventIDList, important)
        }
        return 0
    }

    /*******************************************************eventTomatoActionDao*****************************************************/
    fun addOneTomatoRecord(tomatoRecord: TomatoRecord): Long? {
        return eventTomatoActionDao?.addOneTomatoRecord(tomatoRecord)
    }

    fun deleteOneTomatoRecordByID(tomatoID: Int): Int {
        // Returns -1 when the DAO is null, which distinguishes it from a delete that matched 0
        // rows.
        return eventTomatoActionDao?.deleteOneTomatoRecordByID(tomatoID) ?: -1
    }

    fun queryTomatoRecordByALL(): List<TomatoRecord>? {
        return eventTomatoActionDao?.queryTomatoRecordByALL()
    }

    fun queryTomatoRecordByALLAndEventName(): List<TomatoEventTitleRelationBean>? {
        return eventTomatoActionDao?.queryTomatoRecordByALLAndEventName()
    }

    fun queryTomatoRecordByTimeInterval(timeIntervalDate: Date): List<TomatoRecord>? {
        // Drops sub-second precision but keeps milliseconds as the unit; for example, 1234567
        // becomes 1234000.
        val selectDate = (timeIntervalDate.time / 1000 * 1000)
        return eventTomatoActionDao?.queryTomatoRecordByTimeInterval(selectDate.toString())
    }

    fun queryTomatoRecordByEventId(eventId: String): List<TomatoRecord>? {
        return eventTomatoActionDao?.queryTomatoRecordByEventId(eventId)
    }

    fun queryTomatoRecordByTimeIntervalStartAndEnd(date: Date): List<TomatoRecord>? {
        // The bounds come from TimeUtil.getStartMillis and TimeUtil.getEndMillis of the given date
        // and are passed as decimal strings.
        val startTimeInterval = TimeUtil.getStartMillis(date).toString()
        val endTimeInterval = TimeUtil.getEndMillis(date).toString()
        return eventTomatoActionDao?.queryTomatoRecordByTimeIntervalStartAndEnd(startTimeInterval, endTimeInterval)
    }

    fun queryTomatoRecordByTimeIntervalStartAndEnd(startDate: Date, endDate: Date): List<TomatoRecord>? {
        val startTimeInterval = startDate.time.toString()
        val endTimeInterval = endDate.time.toString()
        return eventTomatoActionDao?.queryTomatoRecordByTimeIntervalStartAndEnd(startTimeInterval, endTimeInterval)
    }

    fun queryTomatoEventRelationBeanByDate(startDate: Date?, endDate: Date?): List<TomatoEventRelationBean>? {
        // A missing bound returns an empty list rather than null, and no query is made.
        if (startDate == null || endDate == null) {
            return ArrayList()
        }
        val startTimeInterval = startDate.time.toString()
        val endTimeInterval = endDate.time.toString()
        return eventTomatoActionDao?.queryTomatoEventRelationBeanByDate(startTimeInterval, endTimeInterval)
    }

    /*******************************************************tomatoTotalActionDao*****************************************************/
    fun queryTomatoTotalByEventID(eventId: String): TomatoTotal? {
        return tomatoTotalActionDao?.queryTomatoTotalByEventID(eventId)
    }

    fun queryTomatoTotalByEventIDAndStartTime(eventId: String, startTime: String): TomatoTotal? {
        // An empty startTime falls back to a lookup by event ID alone.
        return if (startTime.isEmpty()) {
            tomatoTotalActionDao?.queryTomatoTotalByEventID(eventId)
        } else {
            tomatoTotalActionDao?.queryTomatoTotalByEventIDAndStartTime(eventId, startTime)
        }
    }

    /**************************************************checkInActionDao***************************************************/
    fun addOneCheckIn(bean: CheckInBean): Long {
        // Returns -1 when the DAO is null, separating that case from any value the insert itself
        // returns.
        return checkInDao?.addOneCheckIn(bean) ?: -1
    }

    fun queryAllCheckIn(): List<CheckInBean>? {
        return checkInDao?.queryAllCheckIn()
    }

    fun queryOneCheckInByID(checkInID: String): CheckInBean? {
        return checkInDao?.queryOneCheckInByID(checkInID)
    }

    fun queryAllCheckInUTByID(): Map<String, Int>? {
        return checkInDao?.queryAllCheckInUTByID()
    }

    fun queryAllCheckInByStartDate(queryStartDate: Date, queryEndDate: Date): List<CheckInBean>? {
        // Both bounds are converted to whole seconds and passed as Long values; for example, 5999
        // ms becomes 5.
        val min = queryStartDate.time / 1000
        val max = queryEndDate.time / 1000
        return checkInDao?.queryAllCheckInByStartDate(min, max)
    }

    fun addOrUpdateOneCheckInRepeat(bean: CheckInRepeatBean): Long {
        return checkInDao?.addOrUpdateOneCheckInRepeat(bean) ?: -1
    }

    fun resetCheckInRepeatWithUnFinishByID(checkInID: String): Int? {
        // Yields -1 when the DAO is null, otherwise the DAO's result.
        return checkInDao?.resetCheckInRepeatWithUnFinishByID(checkInID) ?: -1
    }

    fun addOrUpdateOneCheckInRepeatByList(beanList: List<CheckInRepeatBean>): List<Long> {
        // Returns an empty list rather than null when the DAO is null.
        return checkInDao?.addOrUpdateOneCheckInRepeatByList(beanList) ?: ArrayList()
    }

    fun deleteOneCheckInRepeatByID(checkInID: String): Int {
        return checkInDao?.deleteOneCheckInRepeatByID(checkInID) ?: -1
    }

    fun deleteOneCheckInByID(checkInID: String): Int {
        return checkInDao?.deleteOneCheckInByID(checkInID) ?: -1
    }

    fun queryCheckInByStopDate(): List<CheckInBean>? {
        return checkInDao?.queryCheckInByStopDate()
    }

    fun queryAllCheckInRepeat(): List<CheckInRepeatBean>? {
        return checkInDao?.queryAllCheckInRepeat()
    }

    fun queryCheckInWithID(checkInID: String): CheckInBean? {
        return checkInDao?.queryCheckInWithID(checkInID)
    }

    fun queryCheckInRepeatWithID(checkInID: String): List<CheckInRepeatBean>? {
        return checkInDao?.queryCheckInRepeatWithID(checkInID)
    }

    fun queryCheckInRepeatWithID(checkInID: String, startRepeatDate: Long): CheckInRepeatBean? {
        return checkInDao?.queryCheckInRepeatWithID(checkInID, startRepeatDate)
    }

    /**
     * Unlike the other update methods, this returns null rather than 0 when the DAO is null.
     */
    fun updateCheckInUTByID(checkInID: String, ut: Int): Int? {
        return checkInDao?.updateCheckInUTByID(checkInID, ut)
    }

    /**
     * Returns null when the DAO is null. Otherwise it returns the DAO's result for the whole ID
     * list.
     */
    fun updateCheckInUTByIDs(checkInIDs: List<String>, ut: Int): Int? {
        return checkInDao?.updateCheckInUTByIDs(checkInIDs, ut)
    }
}
