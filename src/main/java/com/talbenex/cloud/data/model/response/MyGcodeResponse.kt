package com.talbenex.cloud.data.model.response

/**
 * One slice file in the user's list. size is in bytes, create_time in seconds, and slice_result
 * holds the slicer's SliceResult as JSON text.
 */
data class MyGcodeResponse(
    val id: String,
    val name: String,
    val source: String,
    val size: Double,
    val create_time: Long,
    val img_url: String,
    val status: Int,
    val slice_result: String
)
