// Stand-in for SmartRefreshLayout (see ../SmartRefreshLayout.kt): the layout's interface.
package com.scwang.smart.refresh.layout.api

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

interface RefreshLayout {
    fun setEnableLoadMore(enabled: Boolean): RefreshLayout
    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener?): RefreshLayout
    fun finishRefresh(): RefreshLayout
}
