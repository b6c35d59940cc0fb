/*
 * Parcels the two strings, img first and then name. The read side must keep the same order.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * A resin a device type can print with: its name and picture.
 */
data class Material(
    var img: String = "",
    var name: String = ""
) : Parcelable {

    /**
     * A null string in the parcel becomes an empty string, so both fields are non-null after
     * reading.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(img)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Material> {
        override fun createFromParcel(parcel: Parcel) = Material(parcel)
        override fun newArray(size: Int): Array<Material?> = arrayOfNulls(size)
    }
}
