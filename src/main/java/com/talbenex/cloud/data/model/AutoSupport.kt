/*
 * Parcelable holder for automatic support settings. writeToParcel stores six values in declared
 * order, float, float, int, int, int, float. createFromParcel reads the same types in the same
 * order to rebuild the object. Any field added, removed or reordered must change both methods
 * together.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class AutoSupport(
    var angle: Float,
    var density: Float,
    var fill_type: Int,
    var hollow_mesh: Int,
    var type: Int,
    var min_length: Float
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(angle)
        parcel.writeFloat(density)
        parcel.writeInt(fill_type)
        parcel.writeInt(hollow_mesh)
        parcel.writeInt(type)
        parcel.writeFloat(min_length)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutoSupport> {
        override fun createFromParcel(parcel: Parcel): AutoSupport {
            // Order must match writeToParcel exactly. For example, reading min_length before type
            // would turn the float's bits into an int.
            return AutoSupport(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<AutoSupport?> {
            return arrayOfNulls(size)
        }
    }
}
