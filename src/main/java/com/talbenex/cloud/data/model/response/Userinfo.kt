/*
 * Two-string record parceled by hand: writeToParcel writes avatar and then user_nickname, and
 * CREATOR reads them back in that order.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcel
import android.os.Parcelable

data class Userinfo(
    val avatar: String,
    val user_nickname: String
):Parcelable{

    companion object CREATOR : Parcelable.Creator<Userinfo> {
        override fun createFromParcel(inParcel: Parcel): Userinfo {
            // Both reads use !!, so a null string in the parcel throws instead of building a
            // Userinfo.
            return Userinfo(inParcel!!.readString()!!, inParcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Userinfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel?, flags: Int) {
        out!!.writeString(avatar)
        out!!.writeString(user_nickname)
    }
    override fun describeContents(): Int {
        return 0
    }
}
