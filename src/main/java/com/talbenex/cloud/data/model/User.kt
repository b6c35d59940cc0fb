/*
 * Parcels the profile so it can be passed between screens. The parcel constructor and
 * writeToParcel share one field order: id, five strings, sex, two more strings, then the label
 * list.
 */
package com.talbenex.cloud.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The signed-in account's profile, as the server returns it and as it is sent back whole when
 * edited. sex is 1 or 2.
 */
data class User(
    var id: Int = 0,
    var user_nickname: String = "",
    var avatar: String = "",
    var user_email: String = "",
    var country: String = "",
    var city: String = "",
    var sex: Int = 0,
    var professional: String = "",
    var signature: String = "",
    var label: ArrayList<String>? = null
) : Parcelable {

    /**
     * Null strings come back as empty strings, so a parcelled User never holds null text. label
     * can still be null, because createStringArrayList returns null for a list that
     * writeStringList wrote as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(user_nickname)
        parcel.writeString(avatar)
        parcel.writeString(user_email)
        parcel.writeString(country)
        parcel.writeString(city)
        parcel.writeInt(sex)
        parcel.writeString(professional)
        parcel.writeString(signature)
        // label must stay last, because the reader takes it with createStringArrayList at the end
        // of the stream.
        parcel.writeStringList(label)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User = User(parcel)
        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}
