/*
 * Holds twelve Float settings and one Int, trans_layers, as a mutable data class that Android can
 * pass through a Parcel. A Parcel carries no field names, so writeToParcel and
 * CREATOR.createFromParcel must agree exactly on the order and type of every field.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class SettingsAdv(
    var z_up_height_b0: Float,
    var z_up_height_b1: Float,
    var z_up_speed_b0: Float,
    var z_up_speed_b1: Float,
    var z_down_speed_b0: Float,
    var z_down_speed_b1: Float,
    var z_up_height_n0: Float,
    var z_up_height_n1: Float,
    var z_up_speed_n0: Float,
    var z_up_speed_n1: Float,
    var z_down_speed_n0: Float,
    var z_down_speed_n1: Float,
    var trans_layers: Int,
) : Parcelable {
    /**
     * Writes the fields in declaration order: the twelve floats first, then trans_layers as an
     * Int. Adding, removing or reordering a field here without the same change in createFromParcel
     * shifts every later read, so values land in the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(z_up_height_b0)
        out.writeFloat(z_up_height_b1)
        out.writeFloat(z_up_speed_b0)
        out.writeFloat(z_up_speed_b1)
        out.writeFloat(z_down_speed_b0)
        out.writeFloat(z_down_speed_b1)
        out.writeFloat(z_up_height_n0)
        out.writeFloat(z_up_height_n1)
        out.writeFloat(z_up_speed_n0)
        out.writeFloat(z_up_speed_n1)
        out.writeFloat(z_down_speed_n0)
        out.writeFloat(z_down_speed_n1)
        out.writeInt(trans_layers)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettingsAdv> {
        /**
         * Reads by position only, relying on Kotlin evaluating constructor arguments left to
         * right, so the n-th readFloat fills the n-th float property.
         */
        override fun createFromParcel(parcel: Parcel): SettingsAdv {
            return SettingsAdv(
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
                parcel.readInt()
            )
        }

        /**
         * Returns an array of nulls of the requested size, as the Creator contract requires for
         * array reads.
         */
        override fun newArray(size: Int): Array<SettingsAdv?> {
            return arrayOfNulls(size)
        }
    }
}
