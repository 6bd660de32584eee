/*
 * Holds an optional year, month and day, with month counted from 1. It builds them from Calendar
 * or Date values and turns them back into a Date by filling any missing part from today. Each part
 * is parceled as a presence int followed by its value when present. The Creator reads the three
 * pairs back in the same year, month, day order.
 */
package com.syronor.qsg.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.syronor.qsg.util.TimeUtil
import java.util.Calendar
import java.util.Date

@SuppressLint("ParcelCreator")
data class YMDBean(
    val year: Int?,
    val month: Int?,
    val day: Int?
) : Parcelable {

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<YMDBean> = Creator()

        fun getDefault(): YMDBean {
            val cal: Calendar = Calendar.getInstance()
            // Calendar.MONTH is zero-based, so adding 1 stores January as 1, matching getYMDBean.
            return YMDBean(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DATE)
            )
        }

        fun getYMDBean(cal: Calendar): YMDBean {
            return YMDBean(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DATE)
            )
        }

        fun getYMDBean(date: Date): YMDBean {
            // A fresh Calendar in the default time zone is set to the date, so the Calendar
            // overload's field extraction is reused.
            val cal: Calendar = Calendar.getInstance()
            cal.time = date
            return getYMDBean(cal)
        }
    }

    class Creator : Parcelable.Creator<YMDBean> {

        override fun createFromParcel(parcel: Parcel): YMDBean {
            return with(parcel) {
                YMDBean(
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null
                )
            }
        }

        override fun newArray(size: Int): Array<YMDBean?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            if (year == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(year)
            }

            if (month == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(month)
            }

            if (day == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(day)
            }
        }

    }

    // Missing parts fall back to today's date
    fun getDate(): Date {
        val cur = getDefault()
        // Each missing part falls back independently, so YMDBean(null, 3, null) gives March of the
        // current year with today's day of month.
        val y = year ?: cur.year!!
        val m = month ?: cur.month!!
        val d = day ?: cur.day!!
        return TimeUtil.getDate(y, m, d)
    }

    fun getTime(): Long {
        return getDate().time
    }

    /**
     * Passes the month to TimeUtil.timeFormat2, and returns null when no month is set.
     */
    fun getMonth_2(): String? {
        return if (month == null) null else TimeUtil.timeFormat2(month)
    }
}
