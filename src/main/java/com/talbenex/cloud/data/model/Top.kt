/*
 * Holds seven numeric settings for the top part and parcels them in declaration order as five
 * floats and two ints. The Parcel constructor and writeToParcel must keep the same order and
 * types.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class Top(
    var angle: Float,
    var contact_depth: Float,
    var contact_diameter: Float,
    var contact_shape: Int,
    var diameter: Float,
    var length: Float,
    var shape: Int
):Parcelable {
    /**
     * Reads happen by position: the first float goes to angle, the fourth value is an int for
     * contact_shape, and the last int is for shape.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(angle)
        parcel.writeFloat(contact_depth)
        parcel.writeFloat(contact_diameter)
        // contact_shape and shape are ints, while every other field is a float, so changing a
        // field's type means changing both methods.
        parcel.writeInt(contact_shape)
        parcel.writeFloat(diameter)
        parcel.writeFloat(length)
        parcel.writeInt(shape)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Top> {
        override fun createFromParcel(parcel: Parcel): Top {
            return Top(parcel)
        }

        override fun newArray(size: Int): Array<Top?> {
            return arrayOfNulls(size)
        }
    }
}
