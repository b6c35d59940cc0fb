/*
 * Plain three-column record; the middle column is typed Any, so it accepts any value.
 */
package com.talbenex.cloud.data.model.response

data class Row(
    val 日期: String,
    val 次数: Any,
    val 耗材: String
)
