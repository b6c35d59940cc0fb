/*
 * Pairs a PrintNums with a PrintStatus and parcels them by calling each part's own writeToParcel
 * and CREATOR, one after the other in a single Parcel. Nothing marks where one part ends and the
 * next begins.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class ProjectsResponse(
    val print_nums: PrintNums,
    val print_status: PrintStatus
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        print_nums.writeToParcel(out, flags)
        print_status.writeToParcel(out, flags)
    }

    // Parcelling part
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProjectsResponse> = object : Parcelable.Creator<ProjectsResponse> {
            override fun createFromParcel(parcel: Parcel): ProjectsResponse {
                // PrintNums is read first to mirror writeToParcel, which leaves the parcel
                // positioned at PrintStatus's three ints.
                return ProjectsResponse(
                    PrintNums.CREATOR.createFromParcel(parcel),
                    PrintStatus.CREATOR.createFromParcel(parcel))
            }
            override fun newArray(size: Int): Array<ProjectsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }
}
