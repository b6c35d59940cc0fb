/*
 * Works like SliceParam and carries the same numeric fields, but adds material_name and
 * machine_name strings. The strings are written after material_tid and before the AdvancedControl
 * presence flag. The private Parcel constructor mirrors writeToParcel step for step, and CREATOR
 * exposes that constructor for unparceling. Both names are non-null properties, so the writer
 * always stores real strings. When reading, the !! on readString makes a missing or null string
 * throw instead of producing a half-built object.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class SliceParams(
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
    var material_name: String,
    var machine_name: String,
    var advanced_control: AdvancedControl?,
) : Parcelable {
    /**
     * The two readString calls come directly after material_tid, matching where writeToParcel puts
     * the names; swapping them would silently exchange material and machine names.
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
        parcel.readString()!!,
        parcel.readString()!!,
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
        // material_name must be written before machine_name so the reader assigns each string to
        // the right property.
        parcel.writeString(material_name)
        parcel.writeString(machine_name)
        // The 0 or 1 flag lets the reader decide whether to call AdvancedControl.CREATOR; without
        // it the reader cannot tell null from data.
        if (advanced_control == null)
        {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            advanced_control!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires this static CREATOR so the framework can rebuild SliceParams instances,
     * and arrays of them, from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SliceParams> {
        override fun createFromParcel(parcel: Parcel): SliceParams {
            return SliceParams(parcel)
        }

        override fun newArray(size: Int): Array<SliceParams?> {
            return arrayOfNulls(size)
        }
    }
}
