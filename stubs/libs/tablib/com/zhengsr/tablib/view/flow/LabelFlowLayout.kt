// Stand-in for FlowHelper's tablib (see ../adapter/LabelFlowAdapter.kt): labels laid out in rows
// that wrap; a tap selects or unselects one, up to maxSelectCount (with one, a tap moves the selection).
package com.zhengsr.tablib.view.flow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter

class LabelFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private var current: LabelFlowAdapter<*>? = null
    @set:JvmName("assignAdapter")
    var adapter: LabelFlowAdapter<*>?
        get() = current
        set(value) { value?.let { setAdapter(it) } }
    private val selected = ArrayList<Int>()
    @set:JvmName("assignMaxSelectCount")
    var maxSelectCount = 1

    fun setMaxSelectCount(count: Int) {
        maxSelectCount = count
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> setAdapter(adapter: LabelFlowAdapter<T>) {
        current = adapter
        removeAllViews()
        selected.clear()
        adapter.data.forEachIndexed { position, item ->
            val view = LayoutInflater.from(context).inflate(adapter.layoutId, this, false)
            adapter.bindView(view, item, position)
            view.setOnClickListener {
                adapter.onItemClick(view, item, position)
                if (position in selected) {
                    selected.remove(position)
                    adapter.onItemSelectState(view, false)
                } else if (maxSelectCount == 1 && selected.isNotEmpty()) {
                    // Single select: the highlight moves to the tapped label.
                    adapter.onItemSelectState(getChildAt(selected.removeAt(0)), false)
                    selected.add(position)
                    adapter.onItemSelectState(view, true)
                } else if (selected.size >= maxSelectCount) {
                    adapter.onReachMaxCount(ArrayList(selected), maxSelectCount)
                } else {
                    selected.add(position)
                    adapter.onItemSelectState(view, true)
                }
            }
            addView(view)
        }
    }

    fun setSelects(vararg positions: Int) {
        val adapter = adapter ?: return
        for (position in positions) {
            if (position in selected || position >= childCount) continue
            selected.add(position)
            adapter.onItemSelectState(getChildAt(position), true)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val params = child.layoutParams as? MarginLayoutParams
            val w = child.measuredWidth + (params?.leftMargin ?: 0) + (params?.rightMargin ?: 0)
            val h = child.measuredHeight + (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0)
            if (x + w > width - paddingRight && x > paddingLeft) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
        setMeasuredDimension(width, resolveSize(y + rowHeight + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val params = child.layoutParams as? MarginLayoutParams
            val w = child.measuredWidth + (params?.leftMargin ?: 0) + (params?.rightMargin ?: 0)
            val h = child.measuredHeight + (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0)
            if (x + w > r - l - paddingRight && x > paddingLeft) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            val left = x + (params?.leftMargin ?: 0)
            val top = y + (params?.topMargin ?: 0)
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?) = MarginLayoutParams(context, attrs)
    override fun generateDefaultLayoutParams() = MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams
    override fun generateLayoutParams(p: LayoutParams?) = MarginLayoutParams(p)
}
