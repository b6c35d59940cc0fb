// Stand-in for the zhpan indicator (com.zhpan.indicator, not served): a view that knows the page
// count and the current page, and redraws when either changes.
package com.zhpan.indicator.base

import android.content.Context
import android.util.AttributeSet
import android.view.View

interface IIndicator {
    fun setPageSize(pageSize: Int)
    fun onPageSelected(position: Int)
}

open class BaseIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr), IIndicator {
    var pageSize = 0
        private set
    var currentPosition = 0
        private set

    override fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
        invalidate()
    }
}
