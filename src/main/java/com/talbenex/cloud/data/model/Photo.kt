/*
 * Writes a photo entry of three strings, name, size and url, to a Parcel. More reads and writes
 * lists of these entries through CREATOR and writeToParcel.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class Photo(
    public val name: String,
    public val size: String,
    public val url: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo {
            // The strings are read in the order writeToParcel writes them, which is name, size,
            // url, and !! asserts that each one is present.
            return Photo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(name)
        out.writeString(size)
        out.writeString(url)
    }

}
