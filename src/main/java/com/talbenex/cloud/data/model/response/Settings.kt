/*
 * Parcels seven print settings: bottom_layers as an Int, then six Floats. Each field shares its
 * base name with an _l/_r pair in SlicePerfect, which also holds a z_thick range that has no
 * counterpart here.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

/**
 * The print settings sent to a printer with an order, and reported back in its messages.
 */
data class Settings(
    var bottom_layers: Int = 0,
    var bottom_time: Float = 0f,
    var off_time: Float = 0f,
    var on_time: Float = 0f,
    var z_down_speed: Float = 0f,
    var z_up_height: Float = 0f,
    var z_up_speed: Float = 0f
) : Parcelable {

    /**
     * bottom_layers must be read first and as an Int. Every later value is a Float, in the order
     * writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bottom_layers)
        parcel.writeFloat(bottom_time)
        parcel.writeFloat(off_time)
        parcel.writeFloat(on_time)
        parcel.writeFloat(z_down_speed)
        parcel.writeFloat(z_up_height)
        parcel.writeFloat(z_up_speed)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Settings> {
        override fun createFromParcel(parcel: Parcel) = Settings(parcel)
        override fun newArray(size: Int): Array<Settings?> = arrayOfNulls(size)
    }
}
