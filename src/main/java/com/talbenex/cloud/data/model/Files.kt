/*
 * Makes a record of four strings parcelable so it can cross Android Parcel boundaries;
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class Files(
    val name: String,
    val size: String,
    val url: String,
    val img_url: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Files> {
        override fun createFromParcel(parcel: Parcel): Files {
            // Reads follow the write order in writeToParcel, and each !! makes a null string in
            // the parcel throw NullPointerException.
            return Files(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Files?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(size)
        out.writeString(url)
        out.writeString(img_url)
    }
}
