/*
 * Wraps a single thumbnail string as a Parcelable. writeToParcel writes only that string, and
 * CREATOR reads it back.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class MoreInfo(val thumbnail: String) : Parcelable {
        companion object CREATOR : Parcelable.Creator<MoreInfo> {
            override fun createFromParcel(parcel: Parcel): MoreInfo {
                // The !! relies on writeToParcel having written the non-null thumbnail.
                return MoreInfo(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<MoreInfo?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(thumbnail)
        }
    }
