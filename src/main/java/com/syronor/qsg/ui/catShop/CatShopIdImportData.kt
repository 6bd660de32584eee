/*
 * Builds event-import data from JSON and lets it be parcelled and re-dated. `get` parses the
 * classification, turns each event's second offsets into absolute milliseconds from `minDate`, and
 * can shift the events back by a day count. Instances are Parcelable: a presence flag is written
 * before the nullable `minDate` and event list. `setMinDate` shifts every event, and its repeat
 * finish time, from cached original values. `upDateCat` reloads the classification for the events.
 * The private caches are not written to the parcel, so a recreated instance starts with them
 * empty.
 */
package com.syronor.qsg.ui.catShop

import android.os.Parcel
import android.os.Parcelable

import com.syronor.qsg.bean.Classification
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.EventRepeat
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.tagIsNotEmpty
import com.syronor.qsg.util.getIntOrNull
import com.syronor.qsg.util.getLongOrDefault
import com.syronor.qsg.util.getLongOrNull

import java.util.Calendar
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

data class CatShopIdImportData(
    var minDate: Long? = null,
    val events: List<Event>? = null,
    var cat: Classification? = null
) : Parcelable {

    /**
     * Reads in the same order `writeToParcel` writes: flag then long, then flag, count and each
     * event, then the classification.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else arrayListOf<Event?>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(CatShopIdImportData::class.java.classLoader))
            }
        } as List<Event>,
        parcel.readParcelable(CatShopIdImportData::class.java.classLoader)
    )

    /**
     * `minDate` as it was on the first `setMinDate` call; every later shift is measured from it.
     */
    private var defaultMinDate: Long? = null
    /**
     * Original start, end and repeat-finish millis per eventID, recorded the first time each event
     * is shifted, so repeated calls do not add shifts together.
     */
    private val defaultStartDate = mutableMapOf<String, Long>()
    private val defaultEndDate = mutableMapOf<String, Long>()
    private val defaultFinishDate = mutableMapOf<String, Long>()

    // Moves the events to the given date, keeping the time of day of the original minDate
    fun setMinDate(minDate: Long) {
        val currentMinDate = this.minDate ?: return
        // Caching the first base makes a second call with the same date give the same result
        // instead of moving the events again.
        val baseMinDate = defaultMinDate ?: currentMinDate.also { defaultMinDate = it }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = baseMinDate
        val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // Hour and minute come from the base, the rest from the new value: a 9:30 base and a new
        // date two days later gives 9:30 on that day, a diff of about two days.
        calendar.timeInMillis = minDate
        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        calendar[Calendar.MINUTE] = minute
        val diff = calendar.timeInMillis - baseMinDate
        events?.forEach {
            // Events without both dates are skipped and never cached.
            if (it.startDate == null || it.endDate == null) return@forEach
            if (defaultStartDate[it.eventID] == null && defaultEndDate[it.eventID] == null) {
                defaultStartDate[it.eventID!!] = it.startDate.time
                defaultEndDate[it.eventID!!] = it.endDate.time
            }
            it.startDate = Date((defaultStartDate[it.eventID] ?: 0L) + diff)
            it.endDate = Date((defaultEndDate[it.eventID] ?: 0L) + diff)
            // The repeat finish time gets the same diff; `setRepeatEvent` stores the changed
            // repeat back on the event.
            if (it.repeatEvent.tagIsNotEmpty) {
                val repeat = EventRepeat.getEventRepeat(it.repeatEvent)
                if (repeat.finishTime != null) {
                    if (defaultFinishDate[it.eventID] == null) defaultFinishDate[it.eventID!!] =
                        repeat.finishTime.time
                    repeat.finishTime = Date((defaultFinishDate[it.eventID] ?: 0L) + diff)
                    it.setRepeatEvent(repeat)
                }
            }
        }
    }

    /**
     * Looks up the current category id once per event and replaces `cat` with the result, then
     * gives each event that id and object; with no events `cat` is left as it is.
     */
    fun upDateCat() {
        events?.forEach {
            cat =
                DBOpenHelper.getInstance()
                    .getClassficationByID(cat?.id)
            it.classifyID = cat?.id
            it.setClassifyEvent(cat)
        }
    }

    /**
     * The 0/1 flags let the constructor restore null versus a value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (minDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(minDate!!)
        }
        if (events == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(events.size)
            events.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        parcel.writeParcelable(cat, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatShopIdImportData> =
            object : Parcelable.Creator<CatShopIdImportData> {
                override fun createFromParcel(parcel: Parcel): CatShopIdImportData {
                    return CatShopIdImportData(parcel)
                }

                override fun newArray(size: Int): Array<CatShopIdImportData?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * JSON start and end dates are offsets in seconds. For example, minDate 1,000,000,000,000,
         * startDate 3600 and count 2 give 1,000,000,000,000 + 3,600,000 − 172,800,000. Without
         * `minDate` both dates are epoch 0, and the type defaults to 1.
         */
        private fun getEvent(
            jsonObject: JSONObject,
            minDate: Long?,
            tempId: String,
            count: Int
        ): Event {
            return Event.getEvent(jsonObject).apply {
                eventID = tempId
                type = jsonObject.getIntOrNull("type") ?: 1
                if (minDate != null) {
                    startDate = Date(
                        minDate + jsonObject.getLongOrDefault("startDate", 0L) * 1000 - 24 * 60 * 60 * 1000L * count
                    )
                    endDate = Date(
                        minDate + jsonObject.getLongOrDefault("endDate", 0L) * 1000 - 24 * 60 * 60 * 1000L * count
                    )
                } else {
                    startDate = Date(0)
                    endDate = Date(0)
                }
            }
        }

        @Throws(JSONException::class)
        fun get(jo: JSONObject, data: CatShopData): CatShopIdImportData {
            val cat = Classification.getClassification(
                JSONObject(jo.getString("cat")),
                data.id
            )
            val events = mutableListOf<Event>()
            // `minDate` arrives in seconds and is stored in milliseconds.
            val minDate = jo.getLongOrNull("minDate")?.let { it * 1000 }
            val jsonArray = jo.getJSONArray("events")
            var lastCount = 0
            // The earliest event `startDate` gives the day count: its day of year minus one, so an
            // earliest date of January 3 gives a count of 2. If no event has a `startDate`, the
            // count stays 0.
            if (data.is_change_date == 1) {
                var min = Long.MAX_VALUE
                repeat(jsonArray.length()) {
                    val timeInMillis = JSONObject(jsonArray.get(it).toString()).getLongOrNull("startDate")
                    if (timeInMillis != null) {
                        min = minOf(timeInMillis, min)
                    }
                }
                if (min != Long.MAX_VALUE) {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = min * 1000
                    lastCount = calendar.get(Calendar.DAY_OF_YEAR) - 1
                }
            }
            // Ids count down. With three events, JSON index 0 gets "3" and index 2 gets "1".
            repeat(jsonArray.length()) {
                events.add(
                    getEvent(
                        JSONObject(jsonArray.get(it).toString()),
                        minDate,
                        (jsonArray.length() - it).toString(),
                        lastCount
                    )
                )
            }
            // After reversal the list is in reverse JSON order with ids ascending from "1".
            events.reverse()
            return CatShopIdImportData(minDate, events, cat)
        }
    }
}
