/*
 * Carries a lower and an upper limit for each print setting and makes them Parcelable so they can
 * travel in a Bundle. The parcel constructor and writeToParcel must walk the sixteen fields in the
 * same order and with the same types: two Ints first, then fourteen Floats. CREATOR is what
 * Android uses to rebuild instances.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The allowed range (l lowest, r highest) of each print setting, from the printer or the slicer.
 */
data class SlicePerfect(
    var bottom_layers_l: Int = 0,
    var bottom_layers_r: Int = 0,
    var bottom_time_l: Float = 0f,
    var bottom_time_r: Float = 0f,
    var off_time_l: Float = 0f,
    var off_time_r: Float = 0f,
    var on_time_l: Float = 0f,
    var on_time_r: Float = 0f,
    var z_down_speed_l: Float = 0f,
    var z_down_speed_r: Float = 0f,
    var z_thick_l: Float = 0f,
    var z_thick_r: Float = 0f,
    var z_up_height_l: Float = 0f,
    var z_up_height_r: Float = 0f,
    var z_up_speed_l: Float = 0f,
    var z_up_speed_r: Float = 0f
) : Parcelable {

    /**
     * Reads back in exactly the order that writeToParcel writes. Adding, removing or reordering a
     * field on one side only would shift every later value into the wrong property, with no error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat()
    )

    /**
     * The two bottom-layer counts go as Ints and everything after them as Floats. The flags
     * argument is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bottom_layers_l)
        parcel.writeInt(bottom_layers_r)
        parcel.writeFloat(bottom_time_l)
        parcel.writeFloat(bottom_time_r)
        parcel.writeFloat(off_time_l)
        parcel.writeFloat(off_time_r)
        parcel.writeFloat(on_time_l)
        parcel.writeFloat(on_time_r)
        parcel.writeFloat(z_down_speed_l)
        parcel.writeFloat(z_down_speed_r)
        parcel.writeFloat(z_thick_l)
        parcel.writeFloat(z_thick_r)
        parcel.writeFloat(z_up_height_l)
        parcel.writeFloat(z_up_height_r)
        parcel.writeFloat(z_up_speed_l)
        parcel.writeFloat(z_up_speed_r)
    }

    /**
     * No file descriptors are held, so no special contents flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * machinery looks up. newArray returns an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<SlicePerfect> {
        override fun createFromParcel(parcel: Parcel) = SlicePerfect(parcel)
        override fun newArray(size: Int): Array<SlicePerfect?> = arrayOfNulls(size)
    }
}
