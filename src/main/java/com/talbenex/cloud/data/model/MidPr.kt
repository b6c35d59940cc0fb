/*
 * Holds the same three measures as Mid, with each one split into a left field and a right field
 * marked by _l and _r. writeToParcel and CREATOR use one field order, four floats and then two
 * ints, and the two sides must stay in step.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class MidPr(
    public var diameter_l: Float,
    public var diameter_r: Float,
    public var length_l: Float,
    public var length_r: Float,
    public var shape_l: Int,
    public var shape_r: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MidPr> {
        override fun createFromParcel(parcel: Parcel): MidPr {
            // The argument order matches the constructor: diameters, then lengths, then shapes,
            // with left before right in each pair.
            return MidPr(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MidPr?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {

        return 0
    }

    /**
     * This write order is the parcel layout, so changing it without also changing createFromParcel
     * breaks every read.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeFloat(this.diameter_l)
        out.writeFloat(this.diameter_r)
        out.writeFloat(this.length_l)
        out.writeFloat(this.length_r)
        out.writeInt(this.shape_l)
        out.writeInt(this.shape_r)

    }

}
