/*
 * Carries a file name, slice parameters, matrix and mirror strings, and optional slice-support
 * settings as one request object.
 */
package com.talbenex.cloud.data.model.request

import com.talbenex.cloud.data.model.SliceParam
import com.talbenex.cloud.data.model.SliceSupport

class GcodeRequest(
    val filename: String,
    val slice_param: SliceParam,
    val matrix: String,
    val mirror: String,
    val slice_support: SliceSupport?
)
