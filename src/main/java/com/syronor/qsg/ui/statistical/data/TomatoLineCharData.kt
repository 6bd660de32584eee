/*
 * Holds one point of a line chart: a Date, an int value named second, and a flag named isMonth. It
 * is Parcelable, storing the Date as a Serializable and the flag as an int.
 */
package com.syronor.qsg.ui.statistical.data

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class TomatoLineCharData(val date: Date, val second: Int, val isMonth:Boolean=false):Parcelable {
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<TomatoLineCharData> = object : Parcelable.Creator<TomatoLineCharData> {
            override fun createFromParcel(parcel: Parcel): TomatoLineCharData {
                // The flag is read back as true for any nonzero int, which matches the 1 or 0
                // written below; the Date cast depends on writeToParcel writing the date first.
                return TomatoLineCharData(parcel.readSerializable() as Date,parcel.readInt(),parcel.readInt()!=0)
            }

            override fun newArray(size: Int): Array<TomatoLineCharData?> {
                return arrayOfNulls(size);
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the date, then the value, then the flag, the same order createFromParcel reads
        // them in.
        dest.writeSerializable(date)
        dest.writeInt(second)
        dest.writeInt(if (isMonth) 1 else 0)
    }

}
