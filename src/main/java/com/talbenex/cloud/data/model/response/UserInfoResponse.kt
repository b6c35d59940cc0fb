/*
 * Pairs a token with its User, and @Parcelize generates the Parcel code.
 */
package com.talbenex.cloud.data.model.response

import android.os.Parcelable
import com.talbenex.cloud.data.model.User
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserInfoResponse(
    val token: String,
    val user: User
) : Parcelable
