/*
 * Sends named analytics events through MobclickAgent. Every public function fixes an event id and
 * builds a map with String keys, either directly or through the Int overload of onEvent, which
 * adds "type" and an optional "value". Both paths end in the map overload, the one place that
 * copies the event into Store.umLog and then sends it. Several ids are shared by overloads with
 * different key sets, e.g. "addEvent", "editEvent" and "pomodoro".
 */
package com.syronor.qsg.util.umeng

import android.content.Context
import com.syronor.qsg.MyApp
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.Store
import com.umeng.analytics.MobclickAgent
import java.util.Date

/**
 * Analytics events. Each function sends one event named after it; "type" is the caller's
 * numbered action or entrance, "value" what goes with it. With Store.umLogEnable the events are
 * also kept in Store.umLog for UMLogActivity.
 */
object UMEvents {

    /**
     * The single exit point for every event: the pair goes into Store.umLog only while
     * Store.umLogEnable is set, and is sent either way, so the log entry holds the same map
     * instance that reaches onEventObject.
     */
    private fun onEvent(eventId: String, map: HashMap<String, Any>) {
        if (Store.umLogEnable) {
            Store.umLog.add(eventId to map)
        }
        MobclickAgent.onEventObject(MyApp.myApplication, eventId, map)
    }

    /**
     * The map is typed HashMap<String, Any>, so it cannot hold null; a null value is left out
     * instead, e.g. deleteEvent(3, null) sends just {"type": 3}, while deleteEvent(3, "x") sends
     * {"type": 3, "value": "x"}.
     */
    private fun onEvent(eventId: String, type: Int, value: Any? = null) {
        val map = hashMapOf<String, Any>("type" to type)
        if (value != null) map["value"] = value
        onEvent(eventId, map)
    }

    fun activityApp(type: Int) = onEvent("activityApp", type)

    fun addAppWidgetMounted(name: String) = onEvent("addAppWidgetMounted", hashMapOf("name" to name))

    fun addClassifyOperation(type: Int) = onEvent("addClassifyOperation", type)

    /**
     * The style number travels under the "type" key, because it goes through the Int helper.
     */
    fun addDefaultListStyle(style: Int) = onEvent("addDefaultListStyle", style)

    fun addDefaultViewsStyle(style: Int) = onEvent("addDefaultViewsStyle", style)

    fun addEvent(type: Int, value: Int) = onEvent("addEvent", type, value)

    /**
     * This overload and the next two share the id "addEvent" but send different keys: {type,
     * value} here, {entrance, type, value, title} in this one, and {entrance, title} in the next.
     */
    fun addEvent(entrance: Int, type: Int, value: Int, event: Event) = onEvent(
        "addEvent",
        hashMapOf("entrance" to entrance, "type" to type, "value" to value, "title" to event.title)
    )

    fun addEvent(event: Event, entrance: Int) =
        onEvent("addEvent", hashMapOf("entrance" to entrance, "title" to event.title))

    fun addEventAction(type: Int) = onEvent("addEventAction", type)

    fun addEventIcon(type: Int, value: Any?) = onEvent("addEventIcon", type, value)

    /**
     * Works like the Int helper, with a second optional key: a null value or listName drops that
     * key instead of sending an empty string.
     */
    fun addOperationalBehaviorStatistics(type: Int, value: String?, listName: String?) {
        val map = hashMapOf<String, Any>("type" to type)
        if (value != null) map["value"] = value
        if (listName != null) map["list"] = listName
        onEvent("addOperationalBehaviorStatistics", map)
    }

    fun addPageStatisticsEnter(type: Int) = onEvent("addPageStatisticsEnter", type)

    fun addPageTomatoEnter(type: Int) = onEvent("addPageTomatoEnter", type)

    fun addSettingOptionEnter(type: Int) = onEvent("addSettingOptionEnter", type)

    fun addSettingOptionModify(type: Int) = onEvent("addSettingOptionModify", type)

    /**
     * What the time words in a new task's title were read as.
     */
    fun addString2Time(title: String, startDate: Date?, endDate: Date?, repeatType: Int) = onEvent(
        "addString2Time",
        hashMapOf(
            "title" to title,
            "start" to (startDate?.time ?: 0L),
            "end" to (endDate?.time ?: 0L),
            "repeat" to repeatType
        )
    )

    /**
     * A null name is sent as "", so "name" is always present, unlike the type/value events, which
     * drop a null value.
     */
    fun addTabbarTap(name: String?) = onEvent("addTabbarTap", hashMapOf("name" to (name ?: "")))

    fun addTagsOperation(type: Int) = onEvent("addTagsOperation", type)

    /**
     * Only title can be null here; it becomes "" so all four keys are always sent.
     */
    fun addTomatoUseInfo(type: Int, mode: Int, seconds: Long, title: String?) = onEvent(
        "addTomatoUseInfo",
        hashMapOf("type" to type, "mode" to mode, "seconds" to seconds, "title" to (title ?: ""))
    )

    fun addUseShareEnter(type: Int) = onEvent("addUseShareEnter", type)

    fun addUseShareStatistics(state: Int, type: Int) =
        onEvent("addUseShareStatistics", hashMapOf("state" to state, "type" to type))

    fun dealWithEvent(type: Int, value: Int) = onEvent("dealWithEvent", type, value)

    fun deleteEvent(type: Int, value: Any?) = onEvent("deleteEvent", type, value)

    fun editEvent(type: Int, value: Any?) = onEvent("editEvent", type, value)

    /**
     * Which fields an edit changed, from the copy taken before it and the edited event.
     */
    fun editEvent(context: Context, before: Event, after: Event) {
        // Names are collected in a fixed order using != (equals for objects), so a changed title
        // plus changed tags gives "title,tags".
        val changed = mutableListOf<String>()
        if (before.title != after.title) changed.add("title")
        // Start and end share one "date" entry, so changing either or both adds it once.
        if (before.startDate != after.startDate || before.endDate != after.endDate) changed.add("date")
        if (before.classifyID != after.classifyID) changed.add("classify")
        if (before.importantState != after.importantState) changed.add("important")
        if (before.tags != after.tags) changed.add("tags")
        if (before.remindEvent != after.remindEvent) changed.add("remind")
        if (before.repeatEvent != after.repeatEvent) changed.add("repeat")
        // An edit that touches none of the seven checked fields sends no event at all.
        if (changed.isNotEmpty()) {
            onEvent("editEvent", hashMapOf("changed" to changed.joinToString(",")))
        }
    }

    /**
     * changes: the numbers of the changed parts; content: e.g. "old title-new title".
     */
    fun editEvent1(type: Int, changes: List<Int>, content: String = "") = onEvent(
        "editEvent1",
        hashMapOf("type" to type, "changes" to changes.joinToString(","), "content" to content)
    )

    fun finishEvent(type: Int) = onEvent("finishEvent", type)

    fun giveUpEvent(type: Int) = onEvent("giveUpEvent", type)

    fun habit(type: Int, value: Any?) = onEvent("habit", type, value)

    fun leftSlider(type: Int) = onEvent("leftSlider", type)

    fun listStore(type: Int, value: Any?) = onEvent("listStore", type, value)

    /**
     * The name goes out as "value" and is dropped when null.
     */
    fun listsAndLabels(type: Int, name: String?) = onEvent("listsAndLabels", type, name)

    fun moreFeatures(type: Int, value: Int) = onEvent("moreFeatures", type, value)

    fun operationalBehavior(type: Int, value: Any?) = onEvent("operationalBehavior", type, value)

    /**
     * Unlike the helper, a null value or title becomes "", so "value" and "title" are always sent.
     */
    fun pomodoro(type: Int, value: Any?, title: String?) = onEvent(
        "pomodoro",
        hashMapOf("type" to type, "value" to (value ?: ""), "title" to (title ?: ""))
    )

    /**
     * Chosen over the previous overload when a fourth argument is given; here value is a non-null
     * Int and from is sent as "" when null.
     */
    fun pomodoro(type: Int, value: Int, title: String?, from: String?) = onEvent(
        "pomodoro",
        hashMapOf("type" to type, "value" to value, "title" to (title ?: ""), "from" to (from ?: ""))
    )

    fun postponementEvent(type: Int, value: Int) = onEvent("postponementEvent", type, value)

    fun remark(type: Int) = onEvent("remark", type)

    fun review(type: Int, value: Int) = onEvent("review", type, value)

    fun settings(type: Int, value: Any?) = onEvent("settings", type, value)

    /**
     * The value is turned into a string before it reaches the map, so subtasks(1, 5) sends "value"
     * = "5"; a null value stays null and is dropped.
     */
    fun subtasks(type: Int, value: Any?) = onEvent("subtasks", type, value?.toString())

    /**
     * seconds: how long the view was shown, for types 2 and 3.
     */
    fun timelineAction(type: Int, seconds: Long) = onEvent("timelineAction", type, seconds)

    fun vip(type: Int, value: Any?) = onEvent("vip", type, value)

    /**
     * The only key is "platform"; no "type" is sent.
     */
    fun widget(platform: String) = onEvent("widget", hashMapOf("platform" to platform))
}
