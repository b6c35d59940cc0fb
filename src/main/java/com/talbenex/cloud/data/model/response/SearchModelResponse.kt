/*
 * Carries one search entry, an id, a name and three integer counters, and parcels them as an int,
 * a string and then three ints. The creator reads that same sequence back, so the order in
 * writeToParcel defines the layout.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class SearchModelResponse(
    val id: Int,
    val name: String,
    val post_count: Int,
    val recommended: Int,
    val status: Int
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeString(name)
        writeInt(post_count)
        writeInt(recommended)
        writeInt(status)
    }

    // Parcelling part
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchModelResponse> = object : Parcelable.Creator<SearchModelResponse> {
            // The name is read with a non-null assertion, so a null string in the parcel throws
            // NullPointerException instead of building the object.
            override fun createFromParcel(parcel: Parcel): SearchModelResponse {
                return SearchModelResponse(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt())
            }

            override fun newArray(size: Int): Array<SearchModelResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
