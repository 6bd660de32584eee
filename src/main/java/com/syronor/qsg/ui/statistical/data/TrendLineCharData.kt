/*
 * Holds one point of the trend line chart, a date with planned and finished counts plus a flag for
 * whole-month points, and makes it Parcelable by hand. writeToParcel writes date, total, finish
 * and isMonth in that order, and Creator reads them back in that same order, so both sides must
 * change together.
 */
package com.syronor.qsg.ui.statistical.data

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * 趋势的折线图数据实体类
 */
data class TrendLineCharData(
    // data
    val date: Date,
    val total: Int,
    val finish: Int,

    // ui
    val isMonth: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(date)
        out.writeInt(total)
        out.writeInt(finish)
        // The flag travels as an int, written as 1 or 0, and the reader treats any nonzero value
        // as true.
        out.writeInt(if (isMonth) 1 else 0)
    }

    class Creator : Parcelable.Creator<TrendLineCharData> {
        override fun createFromParcel(parcel: Parcel): TrendLineCharData {
            // 读取数据
            val date = parcel.readSerializable() as Date
            val total = parcel.readInt()
            val finish = parcel.readInt()
            val isMonth = parcel.readInt() != 0
            return TrendLineCharData(date, total, finish, isMonth)
        }

        override fun newArray(size: Int): Array<TrendLineCharData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
