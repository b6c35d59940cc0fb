package com.talbenex.cloud.ui.widget.section

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbenex.cloud.R

import com.talbenex.cloud.data.model.response.CopyrightResponse
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils

class CopyrightPopup(context: Context, val response: CopyrightResponse) : BottomPopupView(context) {
    /**
     * The adapter starts empty and is built on first use; onCreate fills it from response.list.
     */
    val adapter: CopyrightAdapter by lazy { CopyrightAdapter(ArrayList()) }

    override fun getImplLayoutId(): Int {
        return com.talbenex.cloud.R.layout.layout_copyright_popup
    }

    override fun getMaxHeight(): Int {
        // Caps the sheet at 60% of the app's height, so long lists scroll inside it.
        return (XPopupUtils.getAppHeight(context) * 0.60F).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title).text = response.title
        findViewById<TextView>(com.talbenex.cloud.R.id.desc).text = response.desc
        // The rows are set before the adapter is attached to the RecyclerView, so the first layout
        // already shows every entry.
        adapter.setList(response.list)
        findViewById<RecyclerView>(com.talbenex.cloud.R.id.recyclerView_copy).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(com.talbenex.cloud.R.id.recyclerView_copy).adapter = adapter
        findViewById<ImageView>(com.talbenex.cloud.R.id.btnCancel).setOnClickListener { dismiss() }
    }
}
