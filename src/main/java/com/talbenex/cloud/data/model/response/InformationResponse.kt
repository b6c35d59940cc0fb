/*
 * Holds one message record, with its sender, status, type, link and a nested Desc, and converts it
 * to and from an Android Parcel. The values are written one after another with no names.
 * createFromParcel therefore reads them back in exactly the order writeToParcel writes them,
 * ending with the nested Desc.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class InformationResponse(val content: String,
                               val create_time: Long,
                               val from: String,
                               val from_id: Int,
                               val id: Int,
                               val status: Int,
                               val title: String,
                               val type: Int,
                               val url: String,
                               val user_id: Int,
                               val desc: Desc) : Parcelable {


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        // create_time is written as a long, so createFromParcel has to use readLong at this
        // position. Reading an int instead would shift every field after it.
        parcel.writeLong(create_time)
        parcel.writeString(from)
        parcel.writeInt(from_id)
        parcel.writeInt(id)
        parcel.writeInt(status)
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeString(url)
        parcel.writeInt(user_id)
        // Desc writes its own fields last, so Desc.CREATOR reads from this same parcel position at
        // the end of createFromParcel.
        desc.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InformationResponse> {
        override fun createFromParcel(parcel: Parcel): InformationResponse {
            // Every string field is non-null, so each string written here is non-null and the !!
            // holds for parcels that writeToParcel produced.
            return InformationResponse(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                Desc.CREATOR.createFromParcel(parcel)
            )
        }


        override fun newArray(size: Int): Array<InformationResponse?> {
            return arrayOfNulls(size)
        }
    }

}
