/*
 * Holds six numeric settings in a mutable record that Android can pass through a Parcel, with
 * writeToParcel writing three floats and three ints in declaration order.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class Hollow(
    var thickness: Float,
    var infill: Int,
    var pattern_type: Int,
    var pattern_diameter: Float,
    var pattern_spacing: Float,
    var pattern_inverse: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Hollow> {
        override fun createFromParcel(parcel: Parcel): Hollow {
            // Each read must match the type and position of the matching write; Parcel stores
            // these primitives without type tags, so swapping a readFloat and readInt would
            // reinterpret the bytes rather than fail.
            return Hollow(
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Hollow?> {
            return arrayOfNulls(size)
        }

    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(thickness)
        out.writeInt(infill)
        out.writeInt(pattern_type)
        out.writeFloat(pattern_diameter)
        out.writeFloat(pattern_spacing)
        out.writeInt(pattern_inverse)
    }

}
