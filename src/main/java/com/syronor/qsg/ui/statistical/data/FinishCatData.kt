/*
 * Holds one slice of a category breakdown: an int color, a name, a count and a fractional percent.
 * It is made Parcelable by hand, writing and reading the four fields in one fixed order.
 */
package com.syronor.qsg.ui.statistical.data

import android.os.Parcel
import android.os.Parcelable

data class FinishCatData(val color:Int,val name:String,val count:Int,val percent:Float):Parcelable{
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<FinishCatData> = object : Parcelable.Creator<FinishCatData> {
            override fun createFromParcel(parcel: Parcel): FinishCatData {
                // Reads the fields in the same order writeToParcel writes them, so changing the
                // order on either side misreads the data; the !! throws if no string is read back.
                return FinishCatData(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<FinishCatData?> {
                return arrayOfNulls(size);
            }
        }
    }

    /**
     * Returning 0 means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(color)
        dest.writeString(name)
        dest.writeInt(count)
        dest.writeFloat(percent)
    }


}
