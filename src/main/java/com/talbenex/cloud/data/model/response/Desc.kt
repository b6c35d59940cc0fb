/*
 * Carries a user's avatar, thumbnail and nickname strings between Android components through a
 * Parcel.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class Desc(
    val avatar: String,
    val thumbnail: String,
    val user_nickname: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(avatar)
        out.writeString(thumbnail)
        out.writeString(user_nickname)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Desc> = object : Parcelable.Creator<Desc> {
            // Reads the three strings back in the order writeToParcel wrote them. The !! throws if
            // any of them reads as null, so each field must hold a string when written.
            override fun createFromParcel(parcel: Parcel): Desc {
                return Desc(
                    avatar = parcel.readString()!!,
                    thumbnail = parcel.readString()!!,
                    user_nickname = parcel.readString()!!
                )
            }


            override fun newArray(size: Int): Array<Desc?> {
                return arrayOfNulls(size)
            }
        }
    }
}
