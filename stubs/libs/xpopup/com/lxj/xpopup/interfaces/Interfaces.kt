// Stand-in for XPopup (see ../XPopup.kt): the listeners.
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

/**
 * XPopup's callback also has beforeShow, beforeDismiss and onBackPressed, which are absent here.
 */
interface XPopupCallback {
    fun onCreated(popupView: BasePopupView?)
    fun onShow(popupView: BasePopupView?)
    fun onDismiss(popupView: BasePopupView?)
}

open class SimpleCallback : XPopupCallback {
    override fun onCreated(popupView: BasePopupView?) {}
    override fun onShow(popupView: BasePopupView?) {}
    override fun onDismiss(popupView: BasePopupView?) {}
}

fun interface OnConfirmListener {
    fun onConfirm()
}

fun interface OnCancelListener {
    fun onCancel()
}

fun interface OnSelectListener {
    fun onSelect(position: Int, text: String)
}
