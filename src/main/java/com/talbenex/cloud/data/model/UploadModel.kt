package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Where the server wants one model file sent: UploadManager PUTs the file's bytes to url.
 */
data class UploadModel(var url: String = "") : Parcelable {

    /**
     * The url is the only field written, so createFromParcel reads one string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UploadModel> {
        /**
         * A null read becomes "".
         */
        override fun createFromParcel(parcel: Parcel) = UploadModel(parcel.readString() ?: "")
        override fun newArray(size: Int): Array<UploadModel?> = arrayOfNulls(size)
    }
}
