package com.syronor.qsg.ui.setting.appwidget

import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.base.BaseActivity
import java.util.Calendar
import java.util.Date

class AppWidgetActivity2 : BaseActivity() {

    companion object {
        /**
         * 获取Mock的周日历数据
         */
        fun getDataCalendarWeekImage(): List<Event> {
            val date4 = Calendar.getInstance()
            // Which Sunday this lands on follows the Calendar's first day of week for the default
            // locale, so it can fall before or after today. The time fields are then zeroed to
            // give that Sunday's midnight.
            date4[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
            date4[Calendar.SECOND] = 0
            date4[Calendar.MINUTE] = 0
            date4[Calendar.HOUR_OF_DAY] = 0
            date4[Calendar.MILLISECOND] = 0
            val timeInMillis = date4.timeInMillis
            // Days are stepped in fixed 86 400 000 ms units, not calendar days. startTime is
            // Sunday midnight plus one day (Monday 00:00), and endTime is one millisecond earlier,
            // Sunday's last millisecond.
            val startTime = timeInMillis + 86400000L
            val endTime = startTime - 1
            // Each startTimeX below is timeInMillis plus n days, and each endTimeX is 1 ms before
            // it. For example, n = 2 gives Tuesday 00:00 and Monday's last millisecond. For n = 5,
            // startTimeSaturday is Friday 00:00 and endTimeSaturday is Thursday's last
            // millisecond. The events below depend on these values, not on the names.
            val startTimeMonday = timeInMillis + 2 * 86400000L
            val endTimeMonday = startTimeMonday - 1
            val startTimeTuesday = timeInMillis + 3 * 86400000L
            val endTimeTuesday = startTimeTuesday - 1
            val startTimeFriday = timeInMillis + 6 * 86400000L
            val endTimeFriday = startTimeFriday - 1
            val startTimeWednesday = timeInMillis + 4 * 86400000L
            val endTimeWednesday = startTimeWednesday - 1
            val startTimeSaturday = timeInMillis + 5 * 86400000L
            val endTimeSaturday = startTimeSaturday - 1
            // Seven days after Sunday midnight, minus 1 ms, is Saturday's last millisecond, which
            // closes the week.
            val endTimeSunday = timeInMillis + 7 * 86400000L - 1
            // Events are added grouped by day, Sunday to Saturday, 22 in all. Each spans exactly
            // one day except the birthday party.
            val arrayList: MutableList<Event> = ArrayList()

            // Sunday
            val event = Event()
            // eventID takes a "#RRGGBB"-form string here. The same string recurs across events
            // (every meeting, every yoga), so it is not unique within the list.
            event.eventID = "#62CC85"
            // Titles are read from the application's resources, so MyApp.myApplication must be set
            // before this runs, and the text follows the current locale.
            event.title = MyApp.myApplication.getString(R.string.msg_meeting)
            event.startDate = Date(timeInMillis)
            event.endDate = Date(endTime)
            arrayList.add(event)
            val event1 = Event()
            event1.eventID = "#F573C4"
            event1.title = MyApp.myApplication.getString(R.string.msg_yoga)
            event1.startDate = Date(timeInMillis)
            event1.endDate = Date(endTime)
            arrayList.add(event1)
            val event4 = Event()
            event4.eventID = "#46A6FA"
            event4.title = MyApp.myApplication.getString(R.string.msg_pick_up_laundry)
            event4.startDate = Date(timeInMillis)
            event4.endDate = Date(endTime)
            arrayList.add(event4)
            val event23 = Event()
            event23.eventID = "#8F99B0"
            event23.title = MyApp.myApplication.getString(R.string.msg_watch_movie)
            event23.startDate = Date(timeInMillis)
            event23.endDate = Date(endTime)
            arrayList.add(event23)
            //Monday
            val eventMonday = Event()
            eventMonday.eventID = "#62CC85"
            eventMonday.title = MyApp.myApplication.getString(R.string.msg_meeting)
            eventMonday.startDate = Date(startTime)
            eventMonday.endDate = Date(endTimeMonday)
            arrayList.add(eventMonday)
            val eventMonday2 = Event()
            eventMonday2.eventID = "#F573C4"
            eventMonday2.title = MyApp.myApplication.getString(R.string.msg_yoga)
            eventMonday2.startDate = Date(startTime)
            eventMonday2.endDate = Date(endTimeMonday)
            arrayList.add(eventMonday2)
            val eventMonday3 = Event()
            eventMonday3.eventID = "#AA72E0"
            eventMonday3.title = MyApp.myApplication.getString(R.string.msg_calling)
            eventMonday3.startDate = Date(startTime)
            eventMonday3.endDate = Date(endTimeMonday)
            arrayList.add(eventMonday3)

            // Tuesday
            val eventTuesday = Event()
            eventTuesday.eventID = "#62CC85"
            eventTuesday.title = MyApp.myApplication.getString(R.string.msg_meeting)
            eventTuesday.startDate = Date(startTimeMonday)
            eventTuesday.endDate = Date(endTimeTuesday)
            arrayList.add(eventTuesday)
            val eventTuesday2 = Event()
            eventTuesday2.eventID = "#F573C4"
            eventTuesday2.title = MyApp.myApplication.getString(R.string.msg_yoga)
            eventTuesday2.startDate = Date(startTimeMonday)
            eventTuesday2.endDate = Date(endTimeTuesday)
            arrayList.add(eventTuesday2)

            // Wednesday
            val eventWednesday = Event()
            eventWednesday.eventID = "#68BFCC"
            eventWednesday.title = MyApp.myApplication.getString(R.string.msg_birthday_party)
            // This runs from Wednesday 00:00 (startTimeTuesday) to Friday's last millisecond
            // (endTimeFriday), so it is the one event spanning three days.
            eventWednesday.startDate = Date(startTimeTuesday)
            eventWednesday.endDate = Date(endTimeFriday)
            arrayList.add(eventWednesday)
            val eventWednesday2 = Event()
            eventWednesday2.eventID = "#62CC85"
            eventWednesday2.title = MyApp.myApplication.getString(R.string.msg_meeting)
            eventWednesday2.startDate = Date(startTimeTuesday)
            eventWednesday2.endDate = Date(endTimeWednesday)
            arrayList.add(eventWednesday2)
            val eventWednesday3 = Event()
            eventWednesday3.eventID = "#F573C4"
            eventWednesday3.title = MyApp.myApplication.getString(R.string.msg_yoga)
            eventWednesday3.startDate = Date(startTimeTuesday)
            eventWednesday3.endDate = Date(endTimeWednesday)
            arrayList.add(eventWednesday3)

            // Thursday
            val eventThursday = Event()
            eventThursday.eventID = "#62CC85"
            eventThursday.title = MyApp.myApplication.getString(R.string.msg_meeting)
            // startTimeWednesday to endTimeSaturday is Thursday 00:00 to Thursday's last
            // millisecond.
            eventThursday.startDate = Date(startTimeWednesday)
            eventThursday.endDate = Date(endTimeSaturday)
            arrayList.add(eventThursday)
            val eventThursday2 = Event()
            eventThursday2.eventID = "#F573C4"
            eventThursday2.title = MyApp.myApplication.getString(R.string.msg_yoga)
            eventThursday2.startDate = Date(startTimeWednesday)
            eventThursday2.endDate = Date(endTimeSaturday)
            arrayList.add(eventThursday2)

            // Friday
            val eventFriday = Event()
            eventFriday.eventID = "#62CC85"
            eventFriday.title = MyApp.myApplication.getString(R.string.msg_meeting)
            // startTimeSaturday to endTimeFriday is Friday 00:00 to Friday's last millisecond.
            eventFriday.startDate = Date(startTimeSaturday)
            eventFriday.endDate = Date(endTimeFriday)
            arrayList.add(eventFriday)
            val eventFriday2 = Event()
            eventFriday2.eventID = "#F573C4"
            eventFriday2.title = MyApp.myApplication.getString(R.string.msg_yoga)
            eventFriday2.startDate = Date(startTimeSaturday)
            eventFriday2.endDate = Date(endTimeFriday)
            arrayList.add(eventFriday2)
            val eventFriday3 = Event()
            eventFriday3.eventID = "#AA72E0"
            eventFriday3.title = MyApp.myApplication.getString(R.string.msg_make_bed)
            eventFriday3.startDate = Date(startTimeSaturday)
            eventFriday3.endDate = Date(endTimeFriday)
            arrayList.add(eventFriday3)
            val eventFriday4 = Event()
            eventFriday4.eventID = "#46A6FA"
            eventFriday4.title = MyApp.myApplication.getString(R.string.msg_review_book)
            eventFriday4.startDate = Date(startTimeSaturday)
            eventFriday4.endDate = Date(endTimeFriday)
            arrayList.add(eventFriday4)

            // Saturday
            val eventSaturday = Event()
            eventSaturday.eventID = "#62CC85"
            eventSaturday.title = MyApp.myApplication.getString(R.string.msg_meeting)
            // startTimeFriday to endTimeSunday covers all of Saturday.
            eventSaturday.startDate = Date(startTimeFriday)
            eventSaturday.endDate = Date(endTimeSunday)
            arrayList.add(eventSaturday)
            val eventSaturday2 = Event()
            eventSaturday2.eventID = "#F0B858"
            eventSaturday2.title = MyApp.myApplication.getString(R.string.msg_make_a_launch)
            eventSaturday2.startDate = Date(startTimeFriday)
            eventSaturday2.endDate = Date(endTimeSunday)
            arrayList.add(eventSaturday2)
            val eventSaturday23 = Event()
            eventSaturday23.eventID = "#8F99B0"
            eventSaturday23.title = MyApp.myApplication.getString(R.string.msg_watch_movie)
            eventSaturday23.startDate = Date(startTimeFriday)
            eventSaturday23.endDate = Date(endTimeSunday)
            arrayList.add(eventSaturday23)
            val eventSaturday3 = Event()
            eventSaturday3.eventID = "#F573C4"
            eventSaturday3.title = MyApp.myApplication.getString(R.string.msg_yoga)
            eventSaturday3.startDate = Date(startTimeFriday)
            eventSaturday3.endDate = Date(endTimeSunday)
            arrayList.add(eventSaturday3)
            return arrayList
        }

        /**
         * 获取象限预览的示例任务
         * @param type 象限类型
         */
        fun getDataQuadrantImage(type: Int): List<Event> {
            // Only title is set on these events. Type 2, and any other value not matched below,
            // returns an empty list.
            val events = ArrayList<Event>()

            //重要且紧急
            if (type == 0) {
                val event1 = Event()
                event1.title = MyApp.myApplication.getString(R.string.msg_data_yoga)
                events.add(event1)

                val event2 = Event()
                event2.title = MyApp.myApplication.getString(R.string.msg_package_delivery)
                events.add(event2)

                val event3 = Event()
                event3.title =
                    MyApp.myApplication.getString(R.string.msg_complete_the_language_homework)
                events.add(event3)

                val event4 = Event()
                event4.title = MyApp.myApplication.getString(R.string.msg_pick_up_laundry)
                events.add(event4)

                val event5 = Event()
                event5.title = MyApp.myApplication.getString(R.string.msg_reciting_textbooks)
                events.add(event5)
            } else if (type == 1) { //重要不紧急
                val event1 = Event()
                event1.title = MyApp.myApplication.getString(R.string.msg_yoga)
                events.add(event1)

                val event2 = Event()
                event2.title = MyApp.myApplication.getString(R.string.msg_statistics_homework)
                events.add(event2)

                val event3 = Event()
                event3.title = MyApp.myApplication.getString(R.string.msg_hotel_reservation)
                events.add(event3)
            } else if (type == 3) {//不重要不紧急
                val event1 = Event()
                event1.title = MyApp.myApplication.getString(R.string.msg_meeting)
                events.add(event1)

                val event2 = Event()
                event2.title = MyApp.myApplication.getString(R.string.msg_go_out_for_food)
                events.add(event2)

                val event3 = Event()
                event3.title = MyApp.myApplication.getString(R.string.msg_make_a_launch)
                events.add(event3)

                val event4 = Event()
                event4.title = MyApp.myApplication.getString(R.string.msg_yoga)
                events.add(event4)

                val event5 = Event()
                event5.title = MyApp.myApplication.getString(R.string.msg_before_sleep_listening)
                events.add(event5)
            }

            return events
        }

        /**
         * 获取日视图预览的示例任务
         * @param type 预览类型
         * @param isShowFinish 是否包含已完成的任务
         */
        fun getDataCalendarDayImage(
            type: Int,
            isShowFinish: Boolean = true
        ): List<Event> {
            // Types other than 1 and 2 return an empty list.
            val events = ArrayList<Event>()
            if (type == 1) {
                // The finished entry (finishWork = 1) goes first, then the unfinished one. Without
                // isShowFinish only the unfinished entry is returned. Neither entry has dates.
                if (isShowFinish) {
                    val event1 = Event()
                    event1.title = MyApp.myApplication.getString(R.string.msg_none_time)
                    event1.finishWork = 1
                    events.add(event1)
                    val event2 = Event()
                    event2.title = MyApp.myApplication.getString(R.string.msg_none_time)
                    event2.finishWork = 0
                    events.add(event2)
                } else {
                    val event2 = Event()
                    event2.title = MyApp.myApplication.getString(R.string.msg_none_time)
                    event2.finishWork = 0
                    events.add(event2)
                }
            } else if (type == 2) {//日历日
                // These are fixed instants, not relative to today. The four events are back to
                // back, each starting where the previous one ends: 30 min, 30 min, 3 h and 1.5 h,
                // 5.5 h in total.
                val event1 = Event()
                event1.title = MyApp.myApplication.getString(R.string.msg_appwidget_event1)
                event1.startDate = Date(1668038400000)
                event1.endDate = Date(1668040200000)
                events.add(event1)

                val event2 = Event()
                event2.title = MyApp.myApplication.getString(R.string.msg_appwidget_event2)
                event2.startDate = Date(1668040200000)
                event2.endDate = Date(1668042000000)
                events.add(event2)

                val event3 = Event()
                event3.title = MyApp.myApplication.getString(R.string.msg_appwidget_event3)
                event3.startDate = Date(1668042000000)
                event3.endDate = Date(1668052800000)
                events.add(event3)

                val event4 = Event()
                event4.title = MyApp.myApplication.getString(R.string.msg_appwidget_event4)
                event4.startDate = Date(1668052800000)
                event4.endDate = Date(1668058200000)
                events.add(event4)
            }
            return events
        }
    }

}
