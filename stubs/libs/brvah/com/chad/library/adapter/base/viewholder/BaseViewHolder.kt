// Stand-in for BaseRecyclerViewAdapterHelper 3.x (see ../BaseQuickAdapter.kt): a row's views,
// looked up by id, with chained setters.
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun <T : View> getView(viewId: Int): T = itemView.findViewById(viewId)
        ?: throw IllegalStateException("No view found with id $viewId")

    fun setText(viewId: Int, value: CharSequence?) = apply { getView<TextView>(viewId).text = value }

    fun setText(viewId: Int, strId: Int) = apply { getView<TextView>(viewId).setText(strId) }

    fun setTextColor(viewId: Int, color: Int) = apply { getView<TextView>(viewId).setTextColor(color) }
    fun setTextColorRes(viewId: Int, colorRes: Int) = setTextColor(viewId, itemView.context.getColor(colorRes))

    fun setImageResource(viewId: Int, imageResId: Int) = apply { getView<ImageView>(viewId).setImageResource(imageResId) }

    fun setBackgroundResource(viewId: Int, backgroundRes: Int) = apply { getView<View>(viewId).setBackgroundResource(backgroundRes) }

    fun setVisible(viewId: Int, isVisible: Boolean) =
        apply { getView<View>(viewId).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE }

    fun setGone(viewId: Int, isGone: Boolean) =
        apply { getView<View>(viewId).visibility = if (isGone) View.GONE else View.VISIBLE }
}
