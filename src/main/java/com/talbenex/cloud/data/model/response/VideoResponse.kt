/*
 * Holds the four strings of a video reply and has no Parcel support.
 */
package com.talbenex.cloud.data.model.response

data class VideoResponse(
    val code: String,
    val desc: String,
    val nonce: String,
    val url: String
)
