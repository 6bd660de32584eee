/*
 * Holds one row of an event table: a color kept as a String rather than an int, a name, a count
 * and a percent. It is made Parcelable by writing and reading the fields in one fixed order.
 */
package com.syronor.qsg.ui.statistical.data

import android.os.Parcel
import android.os.Parcelable

//  事件表格数据
data class FinishEventData(val color:String,val name:String,val count:Int,
                           val percent:Float):Parcelable{
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<FinishEventData> = object : Parcelable.Creator<FinishEventData> {
            override fun createFromParcel(parcel: Parcel): FinishEventData {
                // Reads the two strings, then the int, then the float, matching the order of
                // writeToParcel; the !! throws if a string is read back as null.
                return FinishEventData(parcel.readString()!!, parcel.readString()!!,
                    parcel.readInt(),parcel.readFloat())
            }

            override fun newArray(size: Int): Array<FinishEventData?> {
                return arrayOfNulls(size);
            }
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(color)
        dest.writeString(name)
        dest.writeInt(count)
        dest.writeFloat(percent)
    }

}
