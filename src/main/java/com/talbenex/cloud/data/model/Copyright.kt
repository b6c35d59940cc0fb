/*
 * Parcelable holder for four strings and an int id, written and read in declaration order.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class Copyright(
    val code: String,
    val jump_url: String,
    val icon_img: String,
    val desc: String,
    val id: Int
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(jump_url)
        parcel.writeString(icon_img)
        parcel.writeString(desc)
        parcel.writeInt(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Copyright> = object : Parcelable.Creator<Copyright> {
            // Each readString is asserted non-null with !!, so a parcel carrying a null string
            // here throws NullPointerException; writes from this class never produce null, since
            // the properties are non-null String.
            override fun createFromParcel(parcel: Parcel): Copyright {
                return Copyright(
                   parcel.readString()!!,
                   parcel.readString()!!,
                   parcel.readString()!!,
                   parcel.readString()!!,
                   parcel.readInt()
                )
            }

            // Creates an all-null array of the given size.
            override fun newArray(size: Int): Array<Copyright?> {
                return arrayOfNulls(size)
            }
        }
    }
}
