/*
 * Bundles heavy, light and medium SliceSupport sets and parcels them one after another in that
 * order. Each set writes its own presence flags, so any of its parts may be null.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class SliceSupports(
    var heavy: SliceSupport,
    var light: SliceSupport,
    var medium: SliceSupport
):Parcelable {
    /**
     * It reads three sets in the same order writeToParcel writes them, and swapping any two would
     * mix up heavy, light and medium.
     */
    constructor(parcel: Parcel) : this(
        SliceSupport.CREATOR.createFromParcel(parcel),
        SliceSupport.CREATOR.createFromParcel(parcel),
        SliceSupport.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        heavy.writeToParcel(parcel,flags)
        light.writeToParcel(parcel,flags)
        medium.writeToParcel(parcel,flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SliceSupports> {
        override fun createFromParcel(parcel: Parcel): SliceSupports {
            return SliceSupports(parcel)
        }

        override fun newArray(size: Int): Array<SliceSupports?> {
            return arrayOfNulls(size)
        }
    }
}
