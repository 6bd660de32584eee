/*
 * Wraps a single float value for one bar of a bar chart and makes it Parcelable. Only that one
 * float is written and read back, so the parcel format is just the value itself.
 */
package com.syronor.qsg.ui.statistical.data

import android.os.Parcel
import android.os.Parcelable

//  柱状数据
data class FinishEventBarChartData(val data:Float): Parcelable {
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<FinishEventBarChartData> = object : Parcelable.Creator<FinishEventBarChartData> {
            override fun createFromParcel(parcel: Parcel): FinishEventBarChartData {
                // Reads back the single float written by writeToParcel.
                return FinishEventBarChartData(parcel.readFloat())
            }

            override fun newArray(size: Int): Array<FinishEventBarChartData?> {
                return arrayOfNulls(size);
            }
        }
    }

    override fun describeContents(): Int {
        return 0

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(data)
    }

}
