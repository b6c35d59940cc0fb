// Stand-in for FlowHelper's tablib (com.zhengsr.tablib, not served): the labels of a
// LabelFlowLayout and what a tap on one does. Members the app calls only.
package com.zhengsr.tablib.view.adapter

import android.view.View
import android.widget.TextView

abstract class LabelFlowAdapter<T>(val layoutId: Int, val data: List<T>) {
    abstract fun bindView(view: View, data: T, position: Int)

    open fun onItemClick(view: View, data: T?, position: Int) {}

    /** A label's state changed: the view is marked selected or not. */
    open fun onItemSelectState(view: View, selected: Boolean) {
        view.isSelected = selected
    }

    open fun onReachMaxCount(selectedList: MutableList<Int>?, maxCount: Int) {}

    fun setText(view: View, id: Int, text: String?) {
        view.findViewById<TextView>(id).text = text
    }
}
