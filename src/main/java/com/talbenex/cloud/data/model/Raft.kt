/*
 * Writes an angle, an inner thickness, an integer shape and a thickness to a Parcel. The int sits
 * third in the stream, between floats, in both the write and the read.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class Raft(
    public var angle: Float,
    public var inner_thickness: Float,
    public var shape: Int,
    public var thickness: Float
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Raft> {
        override fun createFromParcel(parcel: Parcel): Raft {
            // Reads float, float, int, float to mirror writeToParcel. A Parcel stores no field
            // names, so position alone decides which value goes into which field.
            return Raft(parcel.readFloat(),parcel.readFloat(),parcel.readInt(),parcel.readFloat())
        }

        override fun newArray(size: Int): Array<Raft?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {

        out.writeFloat(this.angle)
        out.writeFloat(this.inner_thickness)
        out.writeInt(this.shape)
        out.writeFloat(this.thickness)


    }

}
