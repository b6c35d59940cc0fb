// Stand-in for XPopup (see ../XPopup.kt): the popup base. show() lays the popup over the
// activity's content, with a shadow behind it; dismiss() takes it away once the current message is
// done, as the library's does after its closing animation, so the fields keep their focus meanwhile.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.XPopupCallback

class PopupInfo {
    var hasShadowBg = true
    var isDismissOnTouchOutside = true
    var isDismissOnBackPressed = true
    var autoOpenSoftInput = false
    var isDestroyOnDismiss = false
    var maxHeight = 0
    var popupWidth = 0
    var popupPosition: PopupPosition? = null
    var atView: View? = null
    var callback: XPopupCallback? = null
}

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    var popupInfo: PopupInfo? = null
    private var created = false
    var isShow = false
        private set

    protected open fun getImplLayoutId(): Int = 0
    protected open fun onCreate() {}
    protected open fun getMaxHeight(): Int = popupInfo?.maxHeight ?: 0
    protected open fun getPopupWidth(): Int = popupInfo?.popupWidth ?: 0

    /** Where the popup's own content goes, and how it is placed over the screen. */
    protected open val contentGravity = Gravity.CENTER
    protected open val contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    private fun activity(): Activity {
        var c = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c as Activity
    }

    private var inflated = false

    /** Inflates the popup's own content once; a confirm popup does it as it is built. */
    protected fun addInnerContent() {
        if (inflated || getImplLayoutId() == 0) return
        inflated = true
        val width = getPopupWidth().takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT
        val content = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
        content.isClickable = true
        val params = LayoutParams(width, contentHeight, contentGravity)
        popupInfo?.atView?.let { anchor ->
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            params.topMargin = location[1] + anchor.height
        }
        addView(content, params)
    }

    fun show(): BasePopupView {
        if (isShow) return this
        if (!created) {
            created = true
            addInnerContent()
            setOnClickListener { if (popupInfo?.isDismissOnTouchOutside != false) dismiss() }
            popupInfo?.callback?.onCreated(this)
            onCreate()
        }
        if (popupInfo?.hasShadowBg != false) setBackgroundColor(Color.parseColor("#7F000000"))
        val decor = activity().window.decorView as ViewGroup
        (parent as ViewGroup?)?.removeView(this)
        decor.addView(this, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        isShow = true
        popupInfo?.callback?.onShow(this)
        return this
    }

    open fun dismiss() {
        if (!isShow) return
        post { if (!isShow) (parent as ViewGroup?)?.removeView(this) }
        isShow = false
        popupInfo?.callback?.onDismiss(this)
    }
}

open class CenterPopupView(context: Context) : BasePopupView(context)

open class BottomPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity = Gravity.BOTTOM
}

/** Placed under the view given to Builder.atView. */
open class AttachPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity = Gravity.TOP
}
