/*
 * Wraps a single PrinterData so it can travel through a Parcel. It writes nothing of its own, so
 * its parcel bytes are exactly what PrinterData writes, and reading them back goes through
 * PrinterData.CREATOR alone.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class SliceData(
    val printer_data: PrinterData,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        printer_data.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SliceData> {
        override fun createFromParcel(parcel: Parcel): SliceData {
            return SliceData(
                PrinterData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SliceData?> {
            return arrayOfNulls(size)
        }
    }
}
