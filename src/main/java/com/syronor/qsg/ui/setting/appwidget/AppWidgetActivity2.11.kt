package com.syronor.qsg.ui.setting.appwidget

import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.CalendarEventItem
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.base.BaseActivity
import java.util.Date

/**
 * Only the companion member is defined here, so the list can be built without an instance of this
 * activity.
 */
class AppWidgetActivity2 : BaseActivity() {
    companion object {
        /**
         * Returns a fixed list of 35 CalendarEventItem, one per consecutive day from 1648396800000
         * ms to 1651334400000 ms. Each date is 86,400,000 ms (24 h) after the previous one, e.g.
         * 1648396800000 + 86400000 = 1648483200000, and 34 steps of that size separate the first
         * and last entries. Nothing is read from storage, so every call yields the same dates and
         * event layout, built from new objects each time.
         */
        fun getDataCalendarMouthImage(): List<CalendarEventItem> {
            // Every index from 0 to 34 is assigned below, so filterNotNull drops nothing here and
            // only turns the Array<CalendarEventItem?> into a List. If an index were left
            // unassigned it would be dropped without error, the list would shrink, and every later
            // day would move up one position.
            return arrayOfNulls<CalendarEventItem>(35).apply {
                this[0] = CalendarEventItem().apply {
                    // Single-day events in this list use the item's own date as both startDate and
                    // endDate.
                    date = Date(1648396800000)
                    events.addAll(
                        arrayOfNulls<Event>(4).apply {
                            this[0] = Event().also {
                                // In these entries title and eventID hold the same string. eventID
                                // is not unique across the list, e.g. "#46A6FA" appears on many
                                // different days.
                                it.title = "#62CC85"
                                it.eventID = "#62CC85"
                                it.startDate = Date(1648396800000)
                                it.endDate = Date(1648396800000)
                            }
                            this[1] = Event().also {
                                it.title = "#F0B858"
                                it.eventID = "#F0B858"
                                it.startDate = Date(1648396800000)
                                it.endDate = Date(1648396800000)
                            }
                            this[2] = Event().also {
                                it.title = "#F56868"
                                it.eventID = "#F56868"
                                it.startDate = Date(1648396800000)
                                it.endDate = Date(1648396800000)
                            }
                            this[3] = Event().also {
                                it.title = "#46A6FA"
                                it.eventID = "#46A6FA"
                                it.startDate = Date(1648396800000)
                                it.endDate = Date(1648396800000)
                            }
                        }.filterNotNull()
                    )
                }
                this[1] = CalendarEventItem().apply {
                    date = Date(1648483200000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1648483200000)
                            it.endDate = Date(1648483200000)
                        }
                    )
                }
                this[2] = CalendarEventItem().apply {
                    date = Date(1648569600000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1648569600000)
                            it.endDate = Date(1648569600000)
                        }
                    )
                }
                this[3] = CalendarEventItem().apply {
                    date = Date(1648656000000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1648656000000)
                            it.endDate = Date(1648656000000)
                        }
                    )
                }
                this[4] = CalendarEventItem().apply {
                    date = Date(1648742400000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1648742400000)
                            it.endDate = Date(1648742400000)
                        }
                    )
                }
                this[5] = CalendarEventItem().apply {
                    date = Date(1648828800000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1648828800000)
                            it.endDate = Date(1648828800000)
                        }
                    )
                }
                // Entries 6 to 8 and 26 to 34 set a date but add no events, so their events stay
                // as CalendarEventItem creates them.
                this[6] = CalendarEventItem().apply {
                    date = Date(1648915200000)
                }
                this[7] = CalendarEventItem().apply {
                    date = Date(1649001600000)
                }
                this[8] = CalendarEventItem().apply {
                    date = Date(1649088000000)
                }
                this[9] = CalendarEventItem().apply {
                    date = Date(1649174400000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1649174400000)
                            it.endDate = Date(1649174400000)
                        }
                    )
                }
                this[10] = CalendarEventItem().apply {
                    date = Date(1649260800000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1649260800000)
                            it.endDate = Date(1649260800000)
                        }
                    )
                }
                this[11] = CalendarEventItem().apply {
                    date = Date(1649347200000)
                    events.addAll(
                        arrayOfNulls<Event>(2).apply {
                            this[0] = Event().also {
                                it.title = "#46A6FA"
                                it.eventID = "#46A6FA"
                                it.startDate = Date(1649347200000)
                                it.endDate = Date(1649347200000)
                            }
                            // This event runs from 1649347200000 to 1649520000000, two days later
                            // (172,800,000 ms). It is repeated as a separate Event in entries 11,
                            // 12 and 13. Each copy keeps the full start and end rather than only
                            // the day it is listed under.
                            this[1] = Event().also {
                                it.title = "#F0B858"
                                it.eventID = "#F0B858"
                                it.startDate = Date(1649347200000)
                                it.endDate = Date(1649520000000)
                            }
                        }.filterNotNull()
                    )
                }
                this[12] = CalendarEventItem().apply {
                    date = Date(1649433600000)
                    events.add(
                        Event().also {
                            it.title = "#F0B858"
                            it.eventID = "#F0B858"
                            // startDate here is the day before this item's date, because the event
                            // is the same two-day span as in entry 11.
                            it.startDate = Date(1649347200000)
                            it.endDate = Date(1649520000000)
                        }
                    )
                }
                this[13] = CalendarEventItem().apply {
                    date = Date(1649520000000)
                    events.add(
                        Event().also {
                            it.title = "#F0B858"
                            it.eventID = "#F0B858"
                            it.startDate = Date(1649347200000)
                            it.endDate = Date(1649520000000)
                        }
                    )
                }
                this[14] = CalendarEventItem().apply {
                    date = Date(1649606400000)
                    events.addAll(
                        arrayOfNulls<Event>(2).apply {
                            this[0] = Event().also {
                                // From here on titles come from MyApp.myApplication.getString,
                                // evaluated each time the function runs. They follow the resources
                                // and locale of that instance at call time, while eventID stays a
                                // fixed string that does not change with the title.
                                it.title = MyApp.myApplication.getString(R.string.msg_meeting)
                                it.eventID = "#62CC85"
                                it.startDate = Date(1649606400000)
                                it.endDate = Date(1649606400000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_yoga)
                                it.eventID = "#F573C4"
                                it.startDate = Date(1649606400000)
                                it.endDate = Date(1649606400000)
                            }
                        }.filterNotNull()
                    )
                }
                this[15] = CalendarEventItem().apply {
                    date = Date(1649692800000)
                    events.addAll(
                        arrayOfNulls<Event>(2).apply {
                            this[0] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_meeting)
                                it.eventID = "#62CC85"
                                it.startDate = Date(1649692800000)
                                it.endDate = Date(1649692800000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_yoga)
                                it.eventID = "#F573C4"
                                it.startDate = Date(1649692800000)
                                it.endDate = Date(1649692800000)
                            }
                        }.filterNotNull()
                    )
                }
                this[16] = CalendarEventItem().apply {
                    date = Date(1649779200000)
                    events.addAll(
                        arrayOfNulls<Event>(2).apply {
                            this[0] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_meeting)
                                it.eventID = "#62CC85"
                                it.startDate = Date(1649779200000)
                                it.endDate = Date(1649779200000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_calling)
                                it.eventID = "#F56868"
                                it.startDate = Date(1649779200000)
                                it.endDate = Date(1649779200000)
                            }
                        }.filterNotNull()
                    )
                }
                this[17] = CalendarEventItem().apply {
                    date = Date(1649865600000)
                    events.addAll(
                        arrayOfNulls<Event>(3).apply {
                            this[0] = Event().also {
                                // Spans 1649865600000 to 1650038400000, two steps of 86,400,000
                                // ms. It is repeated as the first event in entries 17, 18 and 19,
                                // each time with the same range.
                                it.title = MyApp.myApplication.getString(R.string.msg_birthday_party)
                                it.eventID = "#F56868"
                                it.startDate = Date(1649865600000)
                                it.endDate = Date(1650038400000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_meeting)
                                it.eventID = "#62CC85"
                                it.startDate = Date(1649865600000)
                                it.endDate = Date(1649865600000)
                            }
                            this[2] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_yoga)
                                it.eventID = "#F573C4"
                                it.startDate = Date(1649865600000)
                                it.endDate = Date(1649865600000)
                            }
                        }.filterNotNull()
                    )
                }
                this[18] = CalendarEventItem().apply {
                    date = Date(1649952000000)
                    events.addAll(
                        arrayOfNulls<Event>(3).apply {
                            this[0] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_birthday_party)
                                it.eventID = "#F56868"
                                // Starts one day before this item's date; it is the same span that
                                // begins in entry 17.
                                it.startDate = Date(1649865600000)
                                it.endDate = Date(1650038400000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_meeting)
                                it.eventID = "#62CC85"
                                it.startDate = Date(1649952000000)
                                it.endDate = Date(1649952000000)
                            }
                            this[2] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_yoga)
                                it.eventID = "#F573C4"
                                it.startDate = Date(1649952000000)
                                it.endDate = Date(1649952000000)
                            }
                        }.filterNotNull()
                    )
                }
                this[19] = CalendarEventItem().apply {
                    date = Date(1650038400000)
                    events.addAll(
                        arrayOfNulls<Event>(6).apply {
                            this[0] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_birthday_party)
                                it.eventID = "#F56868"
                                // Ends on this item's date; this is the last of the three entries
                                // that carry the span.
                                it.startDate = Date(1649865600000)
                                it.endDate = Date(1650038400000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_data_yoga)
                                it.eventID = "#68BFCC"
                                it.startDate = Date(1650038400000)
                                it.endDate = Date(1650038400000)
                            }
                            this[2] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_make_bed)
                                it.eventID = "#46A6FA"
                                it.startDate = Date(1650038400000)
                                it.endDate = Date(1650038400000)
                            }
                            this[3] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_review_book)
                                it.eventID = "#46A6FA"
                                it.startDate = Date(1650038400000)
                                it.endDate = Date(1650038400000)
                            }
                            this[4] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_calling)
                                it.eventID = "#F56868"
                                it.startDate = Date(1650038400000)
                                it.endDate = Date(1650038400000)
                            }
                            this[5] = Event().also {
                                it.title = "0"
                                it.eventID = "0"
                                it.startDate = Date(1650038400000)
                                it.endDate = Date(1650038400000)
                            }
                        }.filterNotNull()
                    )
                }
                this[20] = CalendarEventItem().apply {
                    date = Date(1650124800000)
                    events.addAll(
                        arrayOfNulls<Event>(4).apply {
                            this[0] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_pick_up_laundry)
                                it.eventID = "#46A6FA"
                                it.startDate = Date(1650124800000)
                                it.endDate = Date(1650124800000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_make_a_launch)
                                it.eventID = "#F0B858"
                                it.startDate = Date(1650124800000)
                                it.endDate = Date(1650124800000)
                            }
                            this[2] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_watch_movie)
                                it.eventID = "#8F99B0"
                                it.startDate = Date(1650124800000)
                                it.endDate = Date(1650124800000)
                            }
                            this[3] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_yoga)
                                it.eventID = "#F573C4"
                                it.startDate = Date(1650124800000)
                                it.endDate = Date(1650124800000)
                            }
                        }.filterNotNull()
                    )
                }
                this[21] = CalendarEventItem().apply {
                    date = Date(1650211200000)
                    events.add(
                        Event().also {
                            it.title = "#62CC85"
                            it.eventID = "#62CC85"
                            it.startDate = Date(1650211200000)
                            it.endDate = Date(1650211200000)
                        }
                    )
                }
                this[22] = CalendarEventItem().apply {
                    date = Date(1650297600000)
                    events.add(
                        Event().also {
                            it.title = "#62CC85"
                            it.eventID = "#62CC85"
                            it.startDate = Date(1650297600000)
                            it.endDate = Date(1650297600000)
                        }
                    )
                }
                this[23] = CalendarEventItem().apply {
                    date = Date(1650384000000)
                    events.add(
                        Event().also {
                            it.title = "#62CC85"
                            it.eventID = "#62CC85"
                            it.startDate = Date(1650384000000)
                            it.endDate = Date(1650384000000)
                        }
                    )
                }
                this[24] = CalendarEventItem().apply {
                    date = Date(1650470400000)
                    events.add(
                        Event().also {
                            it.title = "#62CC85"
                            it.eventID = "#62CC85"
                            it.startDate = Date(1650470400000)
                            it.endDate = Date(1650470400000)
                        }
                    )
                }
                this[25] = CalendarEventItem().apply {
                    date = Date(1650556800000)
                    events.add(
                        Event().also {
                            it.title = "#62CC85"
                            it.eventID = "#62CC85"
                            it.startDate = Date(1650556800000)
                            it.endDate = Date(1650556800000)
                        }
                    )
                }
                // Remaining days hold only a date, written on one line each; their dates continue
                // the 86,400,000 ms steps up to index 34.
                this[26] = CalendarEventItem().apply { date = Date(1650643200000) }
                this[27] = CalendarEventItem().apply { date = Date(1650729600000) }
                this[28] = CalendarEventItem().apply { date = Date(1650816000000) }
                this[29] = CalendarEventItem().apply { date = Date(1650902400000) }
                this[30] = CalendarEventItem().apply { date = Date(1650988800000) }
                this[31] = CalendarEventItem().apply { date = Date(1651075200000) }
                this[32] = CalendarEventItem().apply { date = Date(1651161600000) }
                this[33] = CalendarEventItem().apply { date = Date(1651248000000) }
                this[34] = CalendarEventItem().apply { date = Date(1651334400000) }
            }.filterNotNull()
        }
    }
}
