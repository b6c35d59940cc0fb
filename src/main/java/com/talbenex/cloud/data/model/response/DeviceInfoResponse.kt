/*
 * Holds one device record and flattens it into an Android Parcel, then rebuilds it through
 * CREATOR. The parcel stores no field names, so writeToParcel and createFromParcel must visit all
 * fifteen fields in the same order and with the same types; adding, removing or reordering a field
 * means changing both together.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class DeviceInfoResponse(
    val device_status: Int,
    val create_time: Long,
    val description: String,
    val id: String,
    val key: String,
    val model: String,
    val name: String,
    val ready_status: Int,
    val status: Int,
    val type: String,
    val user_id: Int,
    val img: String,
    val is_printing: Int,
    val reason: String,
    val msg: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is int, long, five strings, two ints, string, int, string, int, two strings.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(device_status)
        out.writeLong(create_time)
        out.writeString(description)
        out.writeString(id)
        out.writeString(key)
        out.writeString(model)
        out.writeString(name)
        out.writeInt(ready_status)
        out.writeInt(status)
        out.writeString(type)
        out.writeInt(user_id)
        out.writeString(img)
        out.writeInt(is_printing)
        out.writeString(reason)
        out.writeString(msg)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceInfoResponse> = object : Parcelable.Creator<DeviceInfoResponse> {
            override fun createFromParcel(parcel: Parcel): DeviceInfoResponse {
                // Kotlin evaluates these arguments left to right, so each read takes the value
                // written at the matching position. The !! would throw on a null string, but
                // writeToParcel never writes null because every string field is non-null.
                return DeviceInfoResponse(parcel.readInt(), parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(),parcel.readInt(),parcel.readString()!!,parcel.readInt(),parcel.readString()!!,parcel.readInt(),parcel.readString()!!,parcel.readString()!!
                )
            }
            override fun newArray(size: Int): Array<DeviceInfoResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
