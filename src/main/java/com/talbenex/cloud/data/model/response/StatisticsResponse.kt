/*
 * Pairs consumables and count lists with a Total summary; not Parcelable.
 */
package com.talbenex.cloud.data.model.response

data class StatisticsResponse(
    val consumables: List<Float>,
    val count: List<Int>,
    val total: Total
)
