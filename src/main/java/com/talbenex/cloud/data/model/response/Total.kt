/*
 * Keeps totals and rate as strings, so callers must parse before arithmetic.
 */
package com.talbenex.cloud.data.model.response

data class Total(
    val consumables_total: String,
    val count_total: String,
    val rate: String
)
