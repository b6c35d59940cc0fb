/*
 * Bottom sheet for picking a device type from a horizontal list. The pick is stored in the
 * top-level devicePosition, which DevicePopupAdapter reads when it binds rows. A row tap writes
 * the index and redraws the list. setPosition can set the index beforehand, and confirm closes the
 * sheet and passes the index to the OnConfirmListener. setOnChangeListener must be called before
 * confirm is tapped, because listener is lateinit and would throw if unset.
 */
package com.talbenex.cloud.ui.widget.section

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.DeviceTypeResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.BottomPopupView
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * Declared at file level, so the value outlives each popup. A new DeviceTypePopup starts with the
 * previous pick unless setPosition changes it.
 */
var devicePosition = 0
class DeviceTypePopup(context: Context, var list: List<DeviceTypeResponse>): BottomPopupView(context) {

    val adapter: DevicePopupAdapter by lazy { DevicePopupAdapter(ArrayList()) }
    lateinit var listener: OnConfirmListener
    override fun getImplLayoutId(): Int {
        return R.layout.device_type_popup
    }

    override fun onCreate() {
        // The rows are loaded from list each time onCreate runs.
        adapter.setList(list)
        findViewById<SwipeRecyclerView>(R.id.device_recyclerview).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<SwipeRecyclerView>(R.id.device_recyclerview).adapter = adapter

        findViewById<TextView>(R.id.title).text = context.getString(R.string.select_device)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The stored index changes and the whole list is redrawn, so the picked row shows
                // its name.
                devicePosition = position
                adapter.notifyDataSetChanged()
            }
        })
        findViewById<ImageView>(R.id.btnCancel).setOnClickListener{ dismiss()}
        // Confirm dismisses and hands the picked position to the listener.
        findViewById<ImageView>(R.id.btnConfirm).setOnClickListener {
            dismiss()
            listener.onChanged(devicePosition)
        }
    }

    interface OnConfirmListener{
        fun onChanged(position: Int)
    }

    fun setOnChangeListener(changedListener: OnConfirmListener){
        listener = changedListener
    }

    /**
     * Call before the sheet is shown so the first draw marks index i. The index is not
     * range-checked, so a value outside the list marks no row.
     */
    fun setPosition(i: Int){
        devicePosition = i
    }
}
