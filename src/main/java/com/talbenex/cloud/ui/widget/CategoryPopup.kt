/*
 * Shows a popup with two single-choice label rows, four fixed sort options and the caller's
 * categories, and reports the chosen indices on save. Choices live in companion fields, so values
 * from setCid, setSort or taps carry over to the next popup. onCreate fills both rows, restores
 * the stored choices, and wires the save button to call the listener and then dismiss.
 */
package com.talbenex.cloud.ui.widget

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.talbenex.cloud.R
import com.talbenex.cloud.common.listener.OnSaveListener
import com.lxj.xpopup.impl.PartShadowPopupView
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter
import com.zhengsr.tablib.view.flow.LabelFlowLayout

class CategoryPopup(context: Context,
                    var mDataList: ArrayList<String>,
                    var cidList: ArrayList<String>) : PartShadowPopupView(context) {

    // Selection state is shared across popup instances
    companion object{
        var category_index: Int = 0
        var sort_index: Int = 0
        var cid: String = ""
    }

    /**
     * A label's position in this list is the sort index reported on save, from 0 for recommend to
     * 3 for newest upload.
     */
    val list =  mutableListOf(context.getString(R.string.recommend), context.getString(R.string.max_sign), context.getString(R.string.max_download), context.getString(R.string.new_upload))
    lateinit var listener: OnSaveListener

    override fun onCreate() {
        super.onCreate()

        val sortAdapter = object :LabelFlowAdapter<String>(R.layout.item_select_category,list) {
            override fun onItemSelectState(view: View?, isSelected: Boolean) {
                super.onItemSelectState(view, isSelected)
            }

            override fun bindView(view: View?, data: String?, position: Int) {
                setText(view, R.id.category_name, data)
            }

            override fun onItemClick(view: View?, data: String?, position: Int) {
                super.onItemClick(view, data, position)
                sort_index = position
            }
        }
        findViewById<LabelFlowLayout>(R.id.label_sort).maxSelectCount = 1
        findViewById<LabelFlowLayout>(R.id.label_sort).setAdapter(sortAdapter)
        findViewById<LabelFlowLayout>(R.id.label_sort).setSelects(sort_index)

        val categoryAdapter = object :LabelFlowAdapter<String>(R.layout.item_select_category,mDataList) {
            override fun onItemSelectState(view: View?, isSelected: Boolean) {
                super.onItemSelectState(view, isSelected)
            }

            override fun bindView(view: View?, data: String?, position: Int) {
                setText(view, R.id.category_name, data)
            }

            override fun onItemClick(view: View?, data: String?, position: Int) {
                super.onItemClick(view, data, position)
                // mDataList and cidList are read at the same position, so they must line up; if
                // cidList is shorter, tapping a later label throws.
                cid = cidList[position]
                category_index = position
            }
        }
        // The category is restored from the stored id, not the stored index, so it follows the id
        // if the list order changes; indexOf gives -1 when the id is not in cidList.
        category_index = cidList.indexOf(cid)
        findViewById<LabelFlowLayout>(R.id.label_category).maxSelectCount = 1
        findViewById<LabelFlowLayout>(R.id.label_category).setAdapter(categoryAdapter)
        findViewById<LabelFlowLayout>(R.id.label_category).setSelects(category_index)
        findViewById<ImageView>(R.id.category_save)
            .setOnClickListener {
                // listener is lateinit, so tapping save before setOnSaveListener throws.
                listener.onSave(category_index, sort_index)
                dismiss()
            }
    }

    /**
     * Writes shared companion state, so the value reaches every later popup; it must be set before
     * onCreate to be shown as selected.
     */
    fun setCid(id: String){
        cid = id
    }

    fun setSort(index: Int){
        sort_index = index
    }

    fun setOnSaveListener(listen: OnSaveListener){
        this.listener = listen
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_category
    }
}
