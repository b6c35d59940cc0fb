/*
 * Parcels the category's id and name as two strings, id first.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * A model category from the server; id is sent back as the upload's "categories" field.
 */
data class ModelCategoriesResponse(
    var id: String = "",
    var name: String = ""
) : Parcelable {

    /**
     * Both reads fall back to an empty string. Arguments are evaluated left to right, so id takes
     * the first value and name the second.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ModelCategoriesResponse> {
        override fun createFromParcel(parcel: Parcel) = ModelCategoriesResponse(parcel)
        override fun newArray(size: Int): Array<ModelCategoriesResponse?> = arrayOfNulls(size)
    }
}
