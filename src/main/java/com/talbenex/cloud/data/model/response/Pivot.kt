/*
 * Parcels the two ids as Ints, category_id then object_id, using the same constructor,
 * writeToParcel and CREATOR pattern as the other models.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Joins a category to a model on the server.
 */
data class Pivot(
    var category_id: Int = 0,
    var object_id: Int = 0
) : Parcelable {

    /**
     * The order must match writeToParcel. Both fields are Ints, so swapping one side would
     * silently swap the ids rather than fail.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(category_id)
        parcel.writeInt(object_id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Pivot> {
        override fun createFromParcel(parcel: Parcel) = Pivot(parcel)
        override fun newArray(size: Int): Array<Pivot?> = arrayOfNulls(size)
    }
}
