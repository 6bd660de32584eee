/*
 * Holds a title plus an optional icon, icon colour, selection flag and text colour, and copies
 * them into an Android Parcel and back. Both directions handle the fields in one fixed order, so
 * that order is the contract between writeToParcel and CREATOR.
 */
package com.syronor.qsg.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * isSelect and textColor are var, so a value changed after construction is what the next
 * writeToParcel sends.
 */
data class BaseBottomData(
    val title: String,
    val icon: Int?,
    val iconColor: Int? = null,
    var isSelect: Boolean? = null,
    var textColor: Int? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseBottomData> {
            override fun createFromParcel(parcel: Parcel): BaseBottomData {
                // Reads the title, then for each nullable field a presence int where 0 means null,
                // followed by the value only when that int is not 0. Changing the order on either
                // side shifts every later read.
                return BaseBottomData(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The stored 0 or 1 turns back into false or true, and any other non-zero
                        // value also reads as true.
                        parcel.readInt() != 0
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    }
                )
            }

            override fun newArray(size: Int): Array<BaseBottomData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // A null field costs one int and a set field costs two. For example, icon = 5 writes 1
        // then 5, while icon = null writes only 0.
        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(icon)
        }
        if (iconColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(iconColor)
        }
        if (isSelect == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSelect == false) 0 else 1)
        }
        if (textColor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(textColor!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
