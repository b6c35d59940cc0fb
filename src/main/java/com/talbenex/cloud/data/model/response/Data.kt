/*
 * Pairs a list of column names with the rows under them.
 */
package com.talbenex.cloud.data.model.response

data class Data(
    val columns: List<String>,
    val rows: List<Row>
)
