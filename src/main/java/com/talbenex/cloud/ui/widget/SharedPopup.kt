/*
 * A bottom share sheet that hands taps to the ClickItem set through setOnClick. A row's index in
 * the id list is the type passed to click, and copy link goes to click2 with 0.
 */
package com.talbenex.cloud.ui.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.talbenex.cloud.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * The share sheet of a model: click gets 0 WeChat chat, 1 Moments, 2 QQ, 3 Weibo; click2 gets 0
 * for copying the link.
 */
class SharedPopup(context: Context) : BottomPopupView(context) {
    /**
     * Because this is lateinit, setOnClick must be called before any share row is tapped, or the
     * tap throws.
     */
    lateinit var item: ClickItem

    override fun onCreate() {
        super.onCreate()
        listOf(R.id.share_wechat, R.id.share_moments, R.id.share_qq, R.id.share_weibo).forEachIndexed { type, id ->
            findViewById<View>(id).setOnClickListener { item.click(type) }
        }
        findViewById<View>(R.id.copy_link).setOnClickListener { item.click2(0) }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    fun setOnClick(item: ClickItem) {
        this.item = item
    }

    override fun getImplLayoutId(): Int {
        return R.layout.shared_popup
    }

    interface ClickItem {
        fun click(type: Int)
        fun click2(type: Int)
    }
}
