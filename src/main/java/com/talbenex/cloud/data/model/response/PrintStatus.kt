/*
 * Carries three integer status values and lets Android pass them between components as a
 * Parcelable, writing and reading the ints in a fixed order.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class PrintStatus(
    val print_status_1: Int,
    val print_status_2: Int,
    val print_status_3: Int
): Parcelable {
    /**
     * The fields are written in declaration order, and createFromParcel reads them back in that
     * same order, so reordering either side silently swaps values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(print_status_1)
        writeInt(print_status_2)
        writeInt(print_status_3)
    }

    // Parcelling part
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrintStatus> = object : Parcelable.Creator<PrintStatus> {
            override fun createFromParcel(parcel: Parcel): PrintStatus {
                return PrintStatus(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<PrintStatus?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
