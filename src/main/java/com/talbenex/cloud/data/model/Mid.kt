/*
 * Holds a diameter, a length and an integer shape code, and writes them to an Android Parcel so
 * the object can be passed between components.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class Mid(
    public var diameter: Float,
    public var length: Float,
    public var shape: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Mid> {
        override fun createFromParcel(parcel: Parcel): Mid {
            // Reads must follow the order in writeToParcel, which is two floats and then an int,
            // because both leading values are floats and a swap would go unnoticed.
            return Mid(parcel.readFloat(),parcel.readFloat(),parcel.readInt())
        }

        override fun newArray(size: Int): Array<Mid?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeFloat(this.diameter)
        out.writeFloat(this.length)
        out.writeInt(this.shape)

    }

}
