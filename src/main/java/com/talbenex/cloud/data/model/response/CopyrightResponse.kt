package com.talbenex.cloud.data.model.response

import com.talbenex.cloud.data.model.Copyright

data class CopyrightResponse(
    val desc: String,
    val list: List<Copyright>,
    val title: String
)
