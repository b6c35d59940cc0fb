package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What the slicer made of a model: the printer it sliced for, the height in mm, the layer count,
 * the resin used and the estimated print time in seconds.
 */
data class SliceResult(
    var estimate: Int = 0,
    var layers: Int = 0,
    var machine_name: String = "",
    var size_z: Float = 0f,
    var supplies_usage: Float = 0f
) : Parcelable {

    /**
     * Int, Int, String, Float, Float, the order writeToParcel writes. A null machine_name comes
     * back as "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readFloat()
    )

    /**
     * This order has to stay the same as the constructor's reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(estimate)
        parcel.writeInt(layers)
        parcel.writeString(machine_name)
        parcel.writeFloat(size_z)
        parcel.writeFloat(supplies_usage)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SliceResult> {
        override fun createFromParcel(parcel: Parcel) = SliceResult(parcel)
        override fun newArray(size: Int): Array<SliceResult?> = arrayOfNulls(size)
    }
}
