/*
 * Bundles ten values (anti_max, format, name, pixel, res_x, res_y, size_x, size_y, size_z and
 * suffix) into an immutable record that can be written to an Android Parcel and rebuilt from one.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class MachineData(
    val anti_max: Int,
    val format: String,
    val name: String,
    val pixel: Float,
    val res_x: Int,
    val res_y: Int,
    val size_x: Float,
    val size_y: Float,
    val size_z: Float,
    val suffix: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MachineData> {
        override fun createFromParcel(parcel: Parcel): MachineData {
            // The named arguments only label constructor parameters; the read calls still run top
            // to bottom, so their order, not the names, must match writeToParcel. A null for
            // format, name or suffix throws at the !!.
            return MachineData(
                anti_max = parcel.readInt(),
                format = parcel.readString()!!,
                name = parcel.readString()!!,
                pixel = parcel.readFloat(),
                res_x = parcel.readInt(),
                res_y = parcel.readInt(),
                size_x = parcel.readFloat(),
                size_y = parcel.readFloat(),
                size_z = parcel.readFloat(),
                suffix = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MachineData?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(anti_max)
        out.writeString(format)
        out.writeString(name)
        out.writeFloat(pixel)
        out.writeInt(res_x)
        out.writeInt(res_y)
        out.writeFloat(size_x)
        out.writeFloat(size_y)
        out.writeFloat(size_z)
        out.writeString(suffix)
    }

}
