/*
 * Holds a single status string and has no Parcel support.
 */
package com.talbenex.cloud.data.model.response

data class VideoStatusResponse(
        val status: String,
)
