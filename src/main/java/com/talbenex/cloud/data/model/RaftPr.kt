/*
 * Left and right variant of Raft, in which angle, inner thickness, shape and thickness are each
 * stored twice, as _l and _r. The parcel layout is four floats, then two ints, then two floats,
 * with left before right in each pair.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class RaftPr(
    public var angle_l: Float,
    public var angle_r: Float,
    public var inner_thickness_l: Float,
    public var inner_thickness_r: Float,
    public var shape_l: Int,
    public var shape_r: Int,
    public var thickness_l: Float,
    public var thickness_r: Float
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<RaftPr> {
        override fun createFromParcel(parcel: Parcel): RaftPr {
            // The positions follow the constructor, so the seventh and eighth reads become
            // thickness_l and thickness_r, after the two shape ints.
            return RaftPr(parcel.readFloat(),parcel.readFloat(),parcel.readFloat(),parcel.readFloat(),parcel.readInt(),parcel.readInt(),parcel.readFloat(),parcel.readFloat())
        }

        override fun newArray(size: Int): Array<RaftPr?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {

        return 0
    }

    /**
     * Any field added or moved here has to change the same way in createFromParcel, or every value
     * after it shifts.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {

        out.writeFloat(this.angle_l)
        out.writeFloat(this.angle_r)
        out.writeFloat(this.inner_thickness_l)
        out.writeFloat(this.inner_thickness_r)
        out.writeInt(this.shape_l)
        out.writeInt(this.shape_r)
        out.writeFloat(this.thickness_l)
        out.writeFloat(this.thickness_r)
    }

}
