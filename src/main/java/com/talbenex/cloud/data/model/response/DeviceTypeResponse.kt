/*
 * Carries a device type description, its material list and its slice settings, and flattens them
 * to and from an Android Parcel. A Parcel stores no field names, so writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order. The material list is stored
 * as a count followed by each entry.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class DeviceTypeResponse(val desc: String,
                              val id: Int,
                              val machine_type: Int,
                              val material: ArrayList<Material>,
                              val slice: Slice,
                              val type: String,
                              val img: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeInt(id)
        parcel.writeInt(machine_type)
        // The count goes first so that createFromParcel knows how many Material entries to read
        // back. For two materials, the parcel holds 2 and then both entries in list order.
        parcel.writeInt(material.size)
        material.forEach {
            it.writeToParcel(parcel, flags)
        }
        slice.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(img)
    }

    companion object CREATOR : Parcelable.Creator<DeviceTypeResponse> {
        override fun createFromParcel(parcel: Parcel): DeviceTypeResponse {
            return DeviceTypeResponse(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                ArrayList<Material>().apply {
                    // This runs zero times when the stored count is 0, which gives an empty list.
                    repeat(parcel.readInt()) {
                        add(Material.CREATOR.createFromParcel(parcel))
                    }
                },
                Slice.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DeviceTypeResponse?> {
            return arrayOfNulls(size)
        }
    }
}
