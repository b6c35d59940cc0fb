/*
 * Groups project, order, gcode and printer ids with a type string and optional settings.
 */
package com.talbenex.cloud.data.model.request

import com.talbenex.cloud.data.model.response.Settings

class SendOrderRequest(
    val project_id: Int,
    val gcode_id: String,
    val printer_id: String,
    val order_id: Int,
    val type: String,
    val settings: Settings?
)
