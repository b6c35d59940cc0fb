// Stand-in for XPopup (com.lxj.xpopup, not served): popups shown over the activity's window,
// built by XPopup.Builder. Members the app calls only.
package com.lxj.xpopup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.interfaces.XPopupCallback

object XPopup {
    class Builder(private val context: Context) {
        private val info = PopupInfo()

        fun hasShadowBg(has: Boolean) = apply { info.hasShadowBg = has }
        fun dismissOnTouchOutside(dismiss: Boolean) = apply { info.isDismissOnTouchOutside = dismiss }
        fun dismissOnBackPressed(dismiss: Boolean) = apply { info.isDismissOnBackPressed = dismiss }
        fun autoOpenSoftInput(open: Boolean) = apply { info.autoOpenSoftInput = open }
        fun isDestroyOnDismiss(destroy: Boolean) = apply { info.isDestroyOnDismiss = destroy }
        fun maxHeight(height: Int) = apply { info.maxHeight = height }
        fun popupWidth(width: Int) = apply { info.popupWidth = width }
        fun popupPosition(position: PopupPosition) = apply { info.popupPosition = position }
        fun atView(view: View) = apply { info.atView = view }
        // Drag, focus, centring and animation do not change how the stand-in shows a popup.
        fun enableDrag(enable: Boolean) = this
        fun isRequestFocus(request: Boolean) = this
        fun isCenterHorizontal(center: Boolean) = this
        fun popupAnimation(animation: Any?) = this
        fun setPopupCallback(callback: XPopupCallback) = apply { info.callback = callback }

        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.popupInfo = info
            return popupView
        }

        fun asConfirm(
            title: CharSequence?, content: CharSequence?, cancelBtnText: CharSequence?, confirmBtnText: CharSequence?,
            confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?, isHideCancel: Boolean, bindLayoutId: Int = 0
        ): ConfirmPopupView {
            // The content is inflated in this constructor, before popupInfo is set, so popupWidth
            // and atView from the builder do not size or place a confirm popup here, unlike
            // XPopup, which applies them.
            val popup = ConfirmPopupView(context, bindLayoutId)
            popup.setTitleContent(title, content)
            popup.setCancelText(cancelBtnText)
            popup.setConfirmText(confirmBtnText)
            popup.setListener(confirmListener, cancelListener)
            popup.isHideCancel = isHideCancel
            popup.popupInfo = info
            return popup
        }

        fun asConfirm(title: CharSequence?, content: CharSequence?, confirmListener: OnConfirmListener?) =
            asConfirm(title, content, null, null, confirmListener, null, false)

        /**
         * iconIds, enableDrag and both layout ids are dropped here, unlike XPopup, which shows the
         * icons, lets the list be dragged and inflates the given layouts.
         */
        fun asBottomList(
            title: CharSequence?, data: Array<String>, iconIds: IntArray?, checkedPosition: Int, enableDrag: Boolean,
            selectListener: OnSelectListener?, bindLayoutId: Int = 0, bindItemLayoutId: Int = 0
        ): BottomListPopupView {
            val popup = BottomListPopupView(context, title, data, checkedPosition, selectListener)
            popup.popupInfo = info
            return popup
        }
    }
}
