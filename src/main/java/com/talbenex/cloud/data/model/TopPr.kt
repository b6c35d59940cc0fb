/*
 * Holds a lower and an upper bound for five support-top values (angle, contact depth, contact
 * diameter, diameter and length) and parcels them as ten Floats. The parcel constructor reads in
 * the same order that writeToParcel writes, so the two must change together.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The slicer's allowed range (l lowest, r highest) for each support-top value of Top.
 */
data class TopPr(
    var angle_l: Float = 0f,
    var angle_r: Float = 0f,
    var contact_depth_l: Float = 0f,
    var contact_depth_r: Float = 0f,
    var contact_diameter_l: Float = 0f,
    var contact_diameter_r: Float = 0f,
    var diameter_l: Float = 0f,
    var diameter_r: Float = 0f,
    var length_l: Float = 0f,
    var length_r: Float = 0f
) : Parcelable {

    /**
     * Each readFloat fills the next constructor parameter, so the declaration order is also the
     * order on the wire.
     */
    constructor(parcel: Parcel) : this(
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
     * Each pair goes low value then high value, matching the declaration order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(angle_l)
        parcel.writeFloat(angle_r)
        parcel.writeFloat(contact_depth_l)
        parcel.writeFloat(contact_depth_r)
        parcel.writeFloat(contact_diameter_l)
        parcel.writeFloat(contact_diameter_r)
        parcel.writeFloat(diameter_l)
        parcel.writeFloat(diameter_r)
        parcel.writeFloat(length_l)
        parcel.writeFloat(length_r)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TopPr> {
        override fun createFromParcel(parcel: Parcel) = TopPr(parcel)
        override fun newArray(size: Int): Array<TopPr?> = arrayOfNulls(size)
    }
}
