/*
 * Holds a label with its id and status, and flattens it into a Parcel as an int followed by two
 * strings.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class LabelResponse(val id: Int, val label: String, val status: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(label)
        parcel.writeString(status)
    }

    companion object CREATOR : Parcelable.Creator<LabelResponse> {
        override fun createFromParcel(parcel: Parcel): LabelResponse {
            // The values are read in the order writeToParcel wrote them. The !! holds because both
            // strings come from non-null fields.
            return LabelResponse(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LabelResponse?> {
            return arrayOfNulls(size)
        }
    }

}
