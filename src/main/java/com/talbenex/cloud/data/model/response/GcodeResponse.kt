/*
 * Pairs a gcode job id with its slice result.
 */
package com.talbenex.cloud.data.model.response

import com.talbenex.cloud.data.model.SliceResult

data class GcodeResponse(val id: Int, val slice_result: SliceResult)
