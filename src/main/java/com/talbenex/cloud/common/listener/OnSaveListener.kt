package com.talbenex.cloud.common.listener

/**
 * What CategoryPopup hands back on save: the chosen category's index and the sort's index.
 */
fun interface OnSaveListener {
    /**
     * Because this is a fun interface, a lambda taking the two indexes can be passed.
     */
    fun onSave(categoryIndex: Int, sortIndex: Int)
}
