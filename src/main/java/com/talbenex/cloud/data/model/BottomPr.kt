/*
 * Carries twelve values through an Android Parcel: eight Float and four Int properties, all
 * mutable. writeToParcel emits them in declaration order, and CREATOR reads them back in that same
 * order, so the two lists must change together.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class BottomPr(
    var contact_depth_l: Float,
    var contact_depth_r: Float,
    var contact_diameter_l: Float,
    var contact_diameter_r: Float,
    var contact_shape_l: Int,
    var contact_shape_r: Int,
    var thickness_l: Float,
    var thickness_r: Float,
    var touch_diameter_l: Float,
    var touch_diameter_r: Float,
    var touch_shape_l: Int,
    var touch_shape_r: Int,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is ignored; only primitive floats and ints are written, so no value here
     * can be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(contact_depth_l)
        parcel.writeFloat(contact_depth_r)
        parcel.writeFloat(contact_diameter_l)
        parcel.writeFloat(contact_diameter_r)
        parcel.writeInt(contact_shape_l)
        parcel.writeInt(contact_shape_r)
        parcel.writeFloat(thickness_l)
        parcel.writeFloat(thickness_r)
        parcel.writeFloat(touch_diameter_l)
        parcel.writeFloat(touch_diameter_r)
        parcel.writeInt(touch_shape_l)
        parcel.writeInt(touch_shape_r)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomPr> = object : Parcelable.Creator<BottomPr> {
            // Positional reads: four floats, two ints, four floats, two ints, mirroring the write
            // sequence; a reordered or missing call would shift every later value into the wrong
            // property.
            override fun createFromParcel(parcel: Parcel): BottomPr {
                return BottomPr(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readInt(),

                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt(),
                )
            }

            // Returns an all-null array of the requested size.
            override fun newArray(size: Int): Array<BottomPr?> {
                return arrayOfNulls(size)
            }
        }
    }
}
