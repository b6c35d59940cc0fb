/*
 * Parcels the three status counts as Ints in numeric order, so the counts survive being put in a
 * Bundle.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * How many of the user's print projects are printing (1), completed (2) and terminated (3).
 */
data class PrintNums(
    var print_nums_1: Int = 0,
    var print_nums_2: Int = 0,
    var print_nums_3: Int = 0
) : Parcelable {

    /**
     * Reads print_nums_1, _2 and _3 in the order they were written. All three are Ints, so a
     * mismatch would not fail; it would only put the counts under the wrong labels.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(print_nums_1)
        parcel.writeInt(print_nums_2)
        parcel.writeInt(print_nums_3)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PrintNums> {
        override fun createFromParcel(parcel: Parcel) = PrintNums(parcel)
        override fun newArray(size: Int): Array<PrintNums?> = arrayOfNulls(size)
    }
}
