/*
 * Reports a gcode job's id, its progress value and its slice result.
 */
package com.talbenex.cloud.data.model.response

import com.talbenex.cloud.data.model.SliceResult

data class GcodeStatusResponse(val id: Int, val progress: Int, val slice_result: SliceResult)
