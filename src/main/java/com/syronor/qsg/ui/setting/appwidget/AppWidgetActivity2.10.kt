package com.syronor.qsg.ui.setting.appwidget

import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.base.BaseActivity
import java.util.Date

class AppWidgetActivity2 : BaseActivity() {

    companion object {
        // Sample calendar events for one week, one list per day; the event ID holds the colour.
        fun getDataCalendarWeekImage2(): MutableList<MutableList<Event>> {
            // Each call builds new lists and new Event objects, so a caller may sort, add or
            // remove items without affecting later calls. The outer list holds seven day lists, in
            // day order.
            return mutableListOf(
                mutableListOf(
                    Event().apply {
                        eventID = "#F56868"
                        // Titles are looked up through the application context at call time, so
                        // they follow the app's current locale. The result is not cached, so a
                        // locale change shows up on the next call.
                        title = MyApp.myApplication.getString(R.string.msg_english_listening)
                        // Times are epoch milliseconds. Most events span 3,600,000 ms, which is
                        // one hour (1649642400000 - 1649638800000).
                        startDate = Date(1649638800000L)
                        endDate = Date(1649642400000L)
                    }, Event().apply {
                        eventID = "#F573C4"
                        title = MyApp.myApplication.getString(R.string.msg_sports)
                        // This starts 3,600,000 ms after the previous event ends, which leaves a
                        // one-hour gap in the day.
                        startDate = Date(1649646000000L)
                        endDate = Date(1649649600000L)
                    }, Event().apply {
                        eventID = "#8F99B0"
                        title = MyApp.myApplication.getString(R.string.msg_afternoon_tea)
                        // This starts exactly when the previous event ends, so the two touch
                        // without overlapping. Within every day list, events are in ascending
                        // start order and never overlap.
                        startDate = Date(1649649600000L)
                        endDate = Date(1649653200000L)
                    }, Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        // Start equals end, a zero-length event. Any code that sizes blocks by
                        // duration gets zero for these, so keep a few to exercise that case.
                        startDate = Date(1649655600000L)
                        endDate = Date(1649655600000L)
                    }
                ), mutableListOf(
                    Event().apply {
                        eventID = "#F0B858"
                        title = MyApp.myApplication.getString(R.string.msg_quiz)
                        // Each day list's first event starts 86,400,000 ms (one day) after the
                        // previous list's first event, except where noted. For example,
                        // 1649638800000 + 86,400,000 = 1649725200000.
                        startDate = Date(1649725200000L)
                        endDate = Date(1649728800000L)
                    }, Event().apply {
                        eventID = "#46A6FA"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649728800000L)
                        endDate = Date(1649732400000L)
                    }, Event().apply {
                        eventID = "#F0B858"
                        title = MyApp.myApplication.getString(R.string.msg_math)
                        startDate = Date(1649732400000L)
                        endDate = Date(1649736000000L)
                    }, Event().apply {
                        eventID = "#68BFCC"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649739600000L)
                        endDate = Date(1649743200000L)
                    }
                ), mutableListOf(
                    Event().apply {
                        eventID = "#62CC85"
                        title = MyApp.myApplication.getString(R.string.msg_morning_reading)
                        startDate = Date(1649811600000L)
                        endDate = Date(1649815200000L)
                    }, Event().apply {
                        eventID = "#62CC85"
                        title = MyApp.myApplication.getString(R.string.msg_biology_class)
                        startDate = Date(1649818800000L)
                        endDate = Date(1649822400000L)
                    }, Event().apply {
                        eventID = "#F573C4"
                        title = MyApp.myApplication.getString(R.string.msg_math)
                        // This zero-length event starts 1,800,000 ms (half an hour) after the
                        // previous one ends, so it does not sit on an hour boundary.
                        startDate = Date(1649824200000L)
                        endDate = Date(1649824200000L)
                    }, Event().apply {
                        eventID = "#62CC85"
                        title = MyApp.myApplication.getString(R.string.msg_rest)
                        startDate = Date(1649826000000L)
                        endDate = Date(1649829600000L)
                    }, Event().apply {
                        eventID = "#F573C4"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649830800000L)
                        endDate = Date(1649830800000L)
                    }
                ), mutableListOf(
                    Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649898000000L)
                        endDate = Date(1649901600000L)
                    }, Event().apply {
                        eventID = "#46A6FA"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649901600000L)
                        endDate = Date(1649905200000L)
                    }, Event().apply {
                        eventID = "#68BFCC"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649905200000L)
                        endDate = Date(1649908800000L)
                    }, Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_sports)
                        startDate = Date(1649912400000L)
                        endDate = Date(1649916000000L)
                    }, Event().apply {
                        eventID = "#46A6FA"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649916000000L)
                        endDate = Date(1649919600000L)
                    }
                ), mutableListOf(
                    Event().apply {
                        eventID = "#8F99B0"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        // This day starts one hour later than the pattern gives: 1649638800000 + 4
                        // × 86,400,000 = 1649984400000, plus 3,600,000 = 1649988000000.
                        startDate = Date(1649988000000L)
                        endDate = Date(1649991600000L)
                    }, Event().apply {
                        eventID = "#46A6FA"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649993400000L)
                        // This is another zero-length event, set 1,800,000 ms after the previous
                        // event ends and 1,800,000 ms before the next one starts.
                        endDate = Date(1649993400000L)
                    }, Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649995200000L)
                        endDate = Date(1649998800000L)
                    }, Event().apply {
                        eventID = "#62CC85"
                        title = MyApp.myApplication.getString(R.string.msg_moral)
                        startDate = Date(1649998800000L)
                        endDate = Date(1650002400000L)
                    }
                ), mutableListOf(
                    Event().apply {
                        eventID = "#68BFCC"
                        title = MyApp.myApplication.getString(R.string.msg_sports)
                        startDate = Date(1650070800000L)
                        endDate = Date(1650074400000L)
                    }, Event().apply {
                        eventID = "#62CC85"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1650074400000L)
                        endDate = Date(1650078000000L)
                    }, Event().apply {
                        eventID = "#62CC85"
                        title = MyApp.myApplication.getString(R.string.msg_sports)
                        startDate = Date(1650081600000L)
                        endDate = Date(1650085200000L)
                    }, Event().apply {
                        eventID = "#68BFCC"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1650085200000L)
                        endDate = Date(1650088800000L)
                    }, Event().apply {
                        eventID = "#46A6FA"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1650088800000L)
                        endDate = Date(1650092400000L)
                    }
                ), mutableListOf(
                    Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        // This last day's first start is 1649638800000 + 6 × 86,400,000 =
                        // 1650157200000, which puts it back on the one-day pattern.
                        startDate = Date(1650157200000L)
                        endDate = Date(1650160800000L)
                    }, Event().apply {
                        eventID = "#F0B858"
                        title = MyApp.myApplication.getString(R.string.msg_math)
                        startDate = Date(1650164400000L)
                        endDate = Date(1650168000000L)
                    }, Event().apply {
                        eventID = "#F573C4"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1650168000000L)
                        endDate = Date(1650171600000L)
                    }, Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_math)
                        startDate = Date(1650171600000L)
                        endDate = Date(1650175200000L)
                    }, Event().apply {
                        eventID = "#68BFCC"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1650175200000L)
                        endDate = Date(1650178800000L)
                    }
                )
            )
        }
    }
}
