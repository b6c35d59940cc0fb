/*
 * Carries one set of slicing parameters, plus an optional AdvancedControl, across Android Parcels.
 * writeToParcel writes the scalar fields in declaration order. It then writes an int presence
 * flag, followed by the nested AdvancedControl only when one exists. The private Parcel
 * constructor reads the same sequence back, and CREATOR hands that constructor to the framework.
 * Reordering, adding or removing a field on one side alone shifts every later read onto the wrong
 * bytes.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class SliceParam(
    var anti_count: Int,
    var bottom_layers: Int,
    var bottom_time: Float,
    var off_time: Float,
    var on_time: Float,
    var z_down_speed: Float,
    var z_thick: Float,
    var z_up_height: Float,
    var z_up_speed: Float,
    var machine_tid: Int,
    var material_tid: Int,
    var advanced_control: AdvancedControl?,
) : Parcelable {
    /**
     * Reads must match writeToParcel exactly in order and type, because a Parcel stores values
     * positionally with no field names.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else AdvancedControl.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(anti_count)
        parcel.writeInt(bottom_layers)
        parcel.writeFloat(bottom_time)
        parcel.writeFloat(off_time)
        parcel.writeFloat(on_time)
        parcel.writeFloat(z_down_speed)
        parcel.writeFloat(z_thick)
        parcel.writeFloat(z_up_height)
        parcel.writeFloat(z_up_speed)
        parcel.writeInt(machine_tid)
        parcel.writeInt(material_tid)
        // The leading int tells the reader whether AdvancedControl bytes follow: 0 means null and
        // nothing more is read, and 1 means AdvancedControl.CREATOR consumes the rest.
        if (advanced_control == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            advanced_control!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SliceParam> {
        override fun createFromParcel(parcel: Parcel): SliceParam {
            return SliceParam(parcel)
        }

        /**
         * Returns an array of nulls that the framework fills when it unparcels arrays of
         * SliceParam.
         */
        override fun newArray(size: Int): Array<SliceParam?> {
            return arrayOfNulls(size)
        }
    }
}
