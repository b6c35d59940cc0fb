/*
 * Eleven primitive settings, named with _l and _r suffixes, travel through an Android Parcel.
 * writeToParcel and createFromParcel share one fixed sequence, and since the parcel carries no
 * field names, position alone identifies each value.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class HollowPr(
    var thickness_l: Float,
    var thickness_r: Float,
    var infill_l: Int,
    var infill_r: Int,
    var pattern_type_l: Int,
    var pattern_type_r: Int,
    var pattern_diameter_r: Float,
    var pattern_spacing_l: Float,
    var pattern_spacing_r: Float,
    var pattern_inverse_l: Int,
    var pattern_inverse_r: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HollowPr> {
        override fun createFromParcel(parcel: Parcel): HollowPr {
            // The order of the positional arguments maps reads to constructor parameters as two
            // floats, four ints, three floats and two ints, mirroring writeToParcel; a new field
            // must go in at the same position in both places.
            return HollowPr(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HollowPr?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(thickness_l)
        out.writeFloat(thickness_r)
        out.writeInt(infill_l)
        out.writeInt(infill_r)
        out.writeInt(pattern_type_l)
        out.writeInt(pattern_type_r)
        out.writeFloat(pattern_diameter_r)
        out.writeFloat(pattern_spacing_l)
        out.writeFloat(pattern_spacing_r)
        out.writeInt(pattern_inverse_l)
        out.writeInt(pattern_inverse_r)
    }

}
