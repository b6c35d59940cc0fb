/*
 * Parcelable holder for an Int count and two Long upload sizes; unlike the data classes here it is
 * a plain class, so equals falls back to reference identity.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

class Count(val count:Int,val uploadsize_used:Long,val uploadsize_total:Long) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeLong(uploadsize_used)
        parcel.writeLong(uploadsize_total)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Count> = object : Parcelable.Creator<Count> {
            // Reads Int, Long, Long in the order writeToParcel wrote them; any mismatch would
            // misread the following bytes.
            override fun createFromParcel(parcel: Parcel): Count {
                return Count(
                   parcel.readInt(),
                   parcel.readLong(),
                   parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<Count?> {
                return arrayOfNulls(size)
            }
        }
    }
}
