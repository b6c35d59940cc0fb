/*
 * Pairs a Data payload with a numeric code and message string.
 */
package com.talbenex.cloud.data.model.response

data class PrintStatisticsResponse(
    val code: Int,
    val `data`: Data,
    val msg: String
)
