/*
 * Holds a list of ModelInfoResponse items plus a Count, a code and a message, and parcels them as
 * a length-prefixed list followed by the other fields. writeToParcel and createFromParcel walk the
 * same sequence, and the leading count tells the reader how many items to pull before Count
 * begins.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talbenex.cloud.data.model.Count

class SearchResultResponse(
    val data: ArrayList<ModelInfoResponse>,
    val pageData: Count,
    val code: Int,
    val msg: String
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        val count = data.size
        // The size goes first as the list's length prefix; for example, three items are written as
        // 3 followed by three item payloads.
        writeInt(count)
        for (i in 0 until count) {
            data[i].writeToParcel(out, flags)
        }
        pageData.writeToParcel(out, flags)
        writeInt(code)
        writeString(msg)
    }

    // Parcelling part
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResultResponse> = object : Parcelable.Creator<SearchResultResponse> {
            override fun createFromParcel(parcel: Parcel): SearchResultResponse {
                // The stored count drives the read loop and presizes the list; a count of 0 skips
                // the loop and moves straight on to Count, then the code and msg, read in the
                // order they were written.
                val size = parcel.readInt()
                val data = ArrayList<ModelInfoResponse>(size)
                for (i in 0 until size) {
                    data.add(ModelInfoResponse.CREATOR.createFromParcel(parcel))
                }
                return SearchResultResponse(
                    data,
                    Count.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SearchResultResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
