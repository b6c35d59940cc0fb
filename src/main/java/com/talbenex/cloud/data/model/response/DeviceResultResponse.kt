/*
 * Wraps a page of device records with paging data, a result code and a message, and passes it
 * through a Parcel. The list is written as a count followed by each record inline, then the Count
 * object, code and msg, and the creator reads the same sequence back.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.talbenex.cloud.data.model.Count

class DeviceResultResponse(
    val data: ArrayList<DeviceInfoResponse>,
    val pageData: Count,
    val code: Int,
    val msg: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count prefix tells the reader how many records follow. For two devices, the parcel
        // starts with 2 and then holds two full DeviceInfoResponse records.
        out.writeInt(data.size)

        data.forEach{
            it.writeToParcel(out,flags)
        }

        pageData.writeToParcel(out, flags)
        out.writeInt(code)
        out.writeString(msg)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceResultResponse> = object : Parcelable.Creator<DeviceResultResponse> {
            override fun createFromParcel(parcel: Parcel): DeviceResultResponse {

                val length = parcel.readInt()
                val _data: ArrayList<DeviceInfoResponse> = ArrayList(length)
                var num = 0
                while(num < length){
                    _data.add(DeviceInfoResponse.CREATOR.createFromParcel(parcel))
                    num++
                }

                // The loop has already read every record, so Count's fields come next, and then
                // code and msg.
                return DeviceResultResponse(_data, Count.CREATOR.createFromParcel(parcel),parcel.readInt(), parcel.readString()!!)
            }
            override fun newArray(size: Int): Array<DeviceResultResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
