/*
 * Describes one device record, with its status flags, identifiers and nested SliceData, and can be
 * passed between Android components as a Parcel. writeToParcel and CREATOR must stay in step. Both
 * handle sixteen values in the same order, and SliceData is written inline last through its own
 * writeToParcel rather than as a tagged nested Parcelable.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class DeviceDetailsResponse(
    val create_time: Long,
    val description: String,
    val device_status: Int,
    val is_printing: Int,
    val id: String,
    val img: String,
    val key: String,
    val model: String,
    val msg: String,
    val name: String,
    val nonce: String,
    val ready_status: Int,
    val status: Int,
    val type: String,
    val user_id: Int,
    val slice_data: SliceData
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(create_time)
        out.writeString(description)
        out.writeInt(device_status)
        out.writeInt(is_printing)
        out.writeString(id)
        out.writeString(img)
        out.writeString(key)
        out.writeString(model)
        out.writeString(msg)
        out.writeString(name)
        out.writeString(nonce)
        out.writeInt(ready_status)
        out.writeInt(status)
        out.writeString(type)
        out.writeInt(user_id)
        // SliceData's fields go straight after user_id with no length or type marker. This is why
        // createFromParcel hands the same parcel to SliceData.CREATOR at exactly this point.
        slice_data.let { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceDetailsResponse> =
            object : Parcelable.Creator<DeviceDetailsResponse> {
                override fun createFromParcel(parcel: Parcel): DeviceDetailsResponse {
                    // Each !! throws if a string reads as null. A new field needs its read
                    // inserted at the same position as its write, or every later value shifts.
                    return DeviceDetailsResponse(
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        SliceData.CREATOR.createFromParcel(parcel),
                    )
                }

                override fun newArray(size: Int): Array<DeviceDetailsResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
