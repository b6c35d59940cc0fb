/*
 * Shows toasts centred on screen through ToastUtils, using a TextView inflated from the toast
 * layout. Each public overload turns plain text, a string resource or a format string with
 * arguments into text, then passes it with a long or short flag to one private show.
 */
package com.talbenex.cloud.ui.widget

import android.annotation.SuppressLint
import android.view.Gravity
import android.widget.TextView

import androidx.annotation.StringRes

import com.talbenex.cloud.R
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils

object CustomToast {

    @SuppressLint("RtlHardcoded")
    private fun show(text: CharSequence, length:Boolean) {
        // Inflated again on every call; the cast requires the layout's root view to be a TextView.
        val toastView = ViewUtils.layoutId2View(R.layout.toast) as TextView
        toastView.text = text
        ToastUtils.make().apply {
            setGravity(Gravity.CENTER, 0,0 )
            setDurationIsLong(length)
            show(toastView)
        }
    }

    fun showShort(text: CharSequence) = show(text, false)

    fun showLong(text: CharSequence)  = show(text, true)

    /**
     * Cancels through ToastUtils rather than through a reference kept here.
     */
    fun cancel() = ToastUtils.cancel()

    fun showShort(@StringRes resId: Int) = show(StringUtils.getString(resId), false)

    fun showLong(@StringRes resId: Int) = show(StringUtils.getString(resId), true)

    fun showShort(@StringRes resId: Int, vararg args: Any) = show(StringUtils.getString(resId, *args), false)

    fun showLong(@StringRes resId: Int, vararg args: Any) = show(StringUtils.getString(resId, *args), true)

    fun showShort(format: String, vararg args: Any) = show(StringUtils.format(format, *args), false)

    fun showLong(format: String, vararg args: Any) = show(StringUtils.format(format, *args), true)

}
