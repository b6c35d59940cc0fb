/*
 * A centered XPopup dialog for renaming a slice file. It inflates rename_slice_popup and reports
 * the typed text to the listener.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.content.Context
import android.widget.EditText
import com.lxj.xpopup.core.CenterPopupView
import com.talbenex.cloud.R

/**
 * 切片文件改名弹窗
 */
class CustomPopup(context: Context, private val listener: OnNameSelectListener) : CenterPopupView(context) {

    interface OnNameSelectListener {
        fun onNameSelect(name: String)
    }

    override fun getImplLayoutId(): Int = R.layout.rename_slice_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<android.view.View>(R.id.rename_cancel).setOnClickListener { dismiss() }
        // Confirm passes the raw text, untrimmed and possibly empty, and does not dismiss the
        // popup. Closing it after a confirm is left to the listener.
        findViewById<android.view.View>(R.id.rename_confirm).setOnClickListener {
            listener.onNameSelect(findViewById<EditText>(R.id.et_input).text.toString())
        }
    }
}
