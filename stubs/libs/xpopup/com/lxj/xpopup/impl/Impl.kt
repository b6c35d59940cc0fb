// Stand-in for XPopup (see ../XPopup.kt): the ready-made popups the app uses.
package com.lxj.xpopup.impl

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener
import com.talbenex.cloud.R

/** A popup shown under the anchor view, over the rest of the screen. */
open class PartShadowPopupView(context: Context) : AttachPopupView(context)

open class FullScreenPopupView(context: Context) : BasePopupView(context) {
    override val contentHeight = ViewGroup.LayoutParams.MATCH_PARENT
}

/** Title, content and two buttons, from the layout given or XPopup's own. */
class ConfirmPopupView(context: Context, private val bindLayoutId: Int) : CenterPopupView(context) {
    private var title: CharSequence? = null
    private var content: CharSequence? = null
    private var cancelText: CharSequence? = null
    private var confirmText: CharSequence? = null
    private var confirmListener: OnConfirmListener? = null
    private var cancelListener: OnCancelListener? = null
    var isHideCancel = false

    override fun getImplLayoutId() = if (bindLayoutId != 0) bindLayoutId else R.layout._xpopup_center_impl_confirm

    init {
        addInnerContent()
    }

    fun setTitleContent(title: CharSequence?, content: CharSequence?) = apply { this.title = title; this.content = content }
    fun setCancelText(text: CharSequence?) = apply { cancelText = text }
    fun setConfirmText(text: CharSequence?) = apply { confirmText = text }

    fun setListener(confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?) = apply {
        this.confirmListener = confirmListener
        this.cancelListener = cancelListener
    }

    override fun onCreate() {
        findViewById<TextView>(R.id.tv_title)?.apply { text = title; visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE }
        findViewById<TextView>(R.id.tv_content)?.text = content
        findViewById<TextView>(R.id.tv_cancel)?.apply {
            if (!cancelText.isNullOrEmpty()) text = cancelText
            visibility = if (isHideCancel) View.GONE else View.VISIBLE
            setOnClickListener { cancelListener?.onCancel(); dismiss() }
        }
        findViewById<TextView>(R.id.tv_confirm)?.apply {
            if (!confirmText.isNullOrEmpty()) text = confirmText
            setOnClickListener { confirmListener?.onConfirm(); dismiss() }
        }
    }
}

/** A list of choices at the bottom; a tap hands the choice to the listener and closes. */
class BottomListPopupView(
    context: Context, private val title: CharSequence?, private val data: Array<String>,
    private val checkedPosition: Int, private val listener: OnSelectListener?
) : BottomPopupView(context) {
    override fun onCreate() {
        // Rows are plain TextViews built in code rather than XPopup's list layout.
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            isClickable = true
        }
        val padding = (16 * resources.displayMetrics.density).toInt()
        title?.let { list.addView(TextView(context).apply { text = it; setPadding(padding, padding, padding, padding) }) }
        data.forEachIndexed { position, text ->
            list.addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                // isSelected on a plain TextView draws nothing, so the checked position looks like
                // any other row, unlike XPopup, which marks it with a check.
                isSelected = position == checkedPosition
                setPadding(padding, padding, padding, padding)
                setOnClickListener { listener?.onSelect(position, text); dismiss() }
            })
        }
        addView(list, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }
}
