// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout; the served kernel is built on
// the old support library): pull to refresh through the served androidx SwipeRefreshLayout, with
// the listener and switches the app calls. Members the app calls only.
package com.scwang.smart.refresh.layout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs), RefreshLayout {

    var isEnableLoadMore = true
        private set

    override fun setEnableLoadMore(enabled: Boolean): RefreshLayout {
        isEnableLoadMore = enabled
        return this
    }

    override fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener?): RefreshLayout {
        // onLoadMore is never called here; the library calls it on a pull up at the end.
        setOnRefreshListener { listener?.onRefresh(this) }
        return this
    }

    override fun finishRefresh(): RefreshLayout {
        isRefreshing = false
        return this
    }
}
