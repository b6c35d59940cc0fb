/*
 * A shadowed dropdown that offers three sort orders. The chosen index lives in the companion pos,
 * which the adapter reads to highlight a row, so a reopened popup still shows the last choice. A
 * tap updates pos, sets click only when the choice changes, and dismisses the popup; callers read
 * click and position.
 */
package com.talbenex.cloud.ui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbenex.cloud.R
import com.lxj.xpopup.impl.PartShadowPopupView

class ModelSortPopup(context: Context) : PartShadowPopupView(context) {
    var click= false
    val position :Int get()= pos

    companion object{
        /**
         * Starts at 0, so the first option is selected by default.
         */
        var pos = 0
    }

    override fun onCreate() {
        super.onCreate()
        val list=  arrayOf(
            context.getString(R.string.max_sign),
            context.getString(R.string.max_download),
            context.getString(R.string.new_upload,)
        ).toMutableList()
       val adapter = ModelSortPopupAdapter(list)
       findViewById<RecyclerView>(R.id.popup_recyclerView).layoutManager = LinearLayoutManager(context)
       findViewById<RecyclerView>(R.id.popup_recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            run {
                // Tapping the selected row just dismisses; with pos 0, tapping row 2 sets pos to 2
                // and click to true.
                if (position!=pos){
                    pos = position
                    click = true
                }
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.model_sort_popup
    }

}
