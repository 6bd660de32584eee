/*
 * Reads events from the system calendar content provider into CalenderData records, newest start
 * time first. getCalenderSchedule checks the calendar permission group before anything else:
 * without it, it starts a permission request and returns null, and it runs the read again from the
 * callback once every permission is granted. Each cursor column is fetched through
 * cursorGetString, which turns a column the cursor does not have into an empty string. The object
 * also keeps a public refresh flag that other code can set and read.
 */
package com.syronor.qsg.util.calender

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.telephony.TelephonyManager
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.bean.Event
import java.util.Calendar

object CalendarUtil {

    private const val CALENDER_URL = "content://com.android.calendar/calendars"
    private const val CALENDER_EVENT_URL = "content://com.android.calendar/events"
    private const val CALENDER_REMINDER_URL = "content://com.android.calendar/reminders"

    private var sysCalenderEvent: List<Event>? = null
    private var sysCalenderEventUnFinish: List<Event>? = null
    private val mTm: TelephonyManager? = null

    //日历是否需要刷新
    var isNeedRefresh = false

    //获取手机日历日程
    private fun getCalenderSchedule(context: Context): List<CalenderData>? {
        // The group name "CALENDAR" is resolved by PermissionUtils. Both the check and the request
        // use it.
        if (!PermissionUtils.isGranted("CALENDAR")) {
            PermissionUtils.permissionGroup("CALENDAR")
                .callback { isAllGranted, granted, deniedForever, denied ->
                    if (isAllGranted) {
                        // This runs later, from the permission callback, after the outer call has
                        // already returned null.
                        getCalenderSchedule(context)
                    }
                }
                .request()
            // Null means the permission is still missing, which is different from an empty list
            // meaning no events were found.
            return null
        }
        val allEvents = mutableListOf<CalenderData>()

        val resolver = context.contentResolver
        val uri = Uri.parse(CALENDER_EVENT_URL)
        // A null projection returns every column. Sorting by DTSTART descending puts the latest
        // start first.
        val cursor = resolver.query(uri, null, null, null, CalendarContract.Events.DTSTART + " DESC")

        while (cursor?.moveToNext() == true) {
            val title = cursorGetString(cursor, "title") ?: ""
            val description = cursorGetString(cursor, "description") ?: ""
            val eventLocation = cursorGetString(cursor, "eventLocation") ?: ""
            val startTime = cursorGetString(cursor, "dtstart") ?: ""
            val endTime = cursorGetString(cursor, "dtend") ?: ""

            //获取星期数
            val week = TimeUtils.getValueByCalendarField(startTime.toLong(), Calendar.DAY_OF_WEEK).toString()

            // The end time falls back to the start time, so a row with no dtend gets the same
            // start and end. The week value is DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday.
            allEvents.add(CalenderData(title, startTime, if (endTime.isEmpty()) startTime else endTime, description, eventLocation, week))
        }
        cursor?.close()
        return allEvents
    }

    /**
     * getColumnIndex gives -1 for an absent column, which maps to "". A present column holding
     * null returns null, and callers replace that with "".
     */
    private fun cursorGetString(cursor: Cursor, columnName: String): String? {
        val index = cursor.getColumnIndex(columnName)
        return if (index >= 0) {
            cursor.getString(index)
        } else {
            ""
        }
    }

    fun getSysCalendar(context: Context): List<Event>? {
        return null
    }

}
