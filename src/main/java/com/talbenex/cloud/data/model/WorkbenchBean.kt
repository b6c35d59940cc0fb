package com.talbenex.cloud.data.model

/**
 * One entry of a grid or menu: its picture (a drawable or mipmap id) and its title.
 */
data class WorkbenchBean(val image: Int, val title: String)
