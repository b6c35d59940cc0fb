/*
 * Mutable Parcelable record for a file entry: name, size text, optional uri, url, progress,
 * status, id and modelName, with defaults of empty string or 0 for the last five.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

data class FileInfoBean (
    var filename: String,
    var fileSize: String,
    var uri: String?,
    var url: String = "",
    var progress: Int = 0,
    var status: Int = 0,
    var id: Int = 0,
    var modelName: String = ""
) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filename)
        parcel.writeString(fileSize)
        // uri is the only nullable field; writeString accepts null, and the matching read below
        // skips the !! assertion, so null survives the round trip.
        parcel.writeString(uri)
        parcel.writeString(url)
        parcel.writeInt(progress)
        parcel.writeInt(status)
        parcel.writeInt(id)
        parcel.writeString(modelName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileInfoBean> = object : Parcelable.Creator<FileInfoBean> {
            override fun createFromParcel(parcel: Parcel): FileInfoBean {
                // Strings other than uri use !!, so a null there throws NullPointerException
                // during unparceling.
                return FileInfoBean(
                   parcel.readString()!!,
                   parcel.readString()!!,
                   parcel.readString(),
                   parcel.readString()!!,
                   parcel.readInt(),
                   parcel.readInt(),
                   parcel.readInt(),
                   parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<FileInfoBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
