/*
 * A bottom sheet that lists publish, edit and delete actions for one named model, with the publish
 * row carrying a switch. Taps are forwarded to the ClickItem given to setOnClick. That call must
 * come before any tap, because item is lateinit and reading it earlier throws. The switch state
 * and the last clicked row live in companion fields shared by every instance and read by
 * ModelEditAdapter. setCheck changes that state and rebinds the list.
 */
package com.talbenex.cloud.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbenex.cloud.R
import com.lxj.xpopup.core.BottomPopupView

class ModelEditBottomPopup(
    context: Context,
    private val isOpen: Boolean,
    val name: String
) :
    BottomPopupView(context) {
    val adapter: ModelEditAdapter by lazy {
        ModelEditAdapter(
            ArrayList()
        )
    }
    lateinit var item: ClickItem
    var click = false
    /**
     * Reads the shared companion field, so every instance reports the last clicked row, or -1
     * before any click.
     */
    val position: Int get() = pos

    companion object {
        var pos: Int = -1
        var isCheck = false
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // The constructor value is copied into the shared field before the list is bound, so row 0
        // shows it.
        isCheck = isOpen
        findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.model_edit_name) + name
        // The order fixes the positions passed to item.click: 0 publish (with switch), 1 edit, 2
        // delete.
        val list = arrayOf(
            context.getString(R.string.public_tv),
            context.getString(R.string.edit_model),
            context.getString(R.string.delete_model)
        ).asList()
        adapter.setList(list)
        findViewById<RecyclerView>(R.id.popup_recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.popup_recyclerView).adapter = adapter
        // A row tap records its position and forwards it, but the popup stays open.
        adapter.setOnItemClickListener { _, _, position ->
            pos = position
            item.click(pos)
        }
        // The switch must be registered as a child click view, or its taps never reach the child
        // listener below.
        adapter.addChildClickViewIds(R.id.model_is_publish_switch)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.model_is_publish_switch) {
                // A switch tap only notifies the caller; the shared state changes only through
                // setCheck.
                item.clickSwitch()
            }
        }
        //取消按钮
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

    }

    fun setCheck(isCheck: Boolean) {
        Companion.isCheck = isCheck
        // All rows are rebound so the switch reflects the new value.
        adapter.notifyDataSetChanged()
    }

    fun setOnClick(item: ClickItem) {
        this.item = item
    }

    override fun getImplLayoutId(): Int {
        return R.layout.model_edit_bottom_popup
    }

    interface ClickItem {
        fun click(position: Int)
        fun clickSwitch()
    }
}
