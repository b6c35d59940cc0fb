/*
 * A list footer that SwipeRecyclerView drives through its LoadMoreView callbacks. onLoading shows
 * the spinner, and onLoadFinish hides the footer while more pages remain or shows the end text.
 * onWaitToLoadMore and onLoadError show a tip without the spinner. A tap on the footer calls the
 * lambda set through setmLoadMoreListener, not the library's listener.
 */
package com.talbenex.cloud.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.talbenex.cloud.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * The footer of a paged list: a spinner while a page loads, then "no more data", the error, or
 * a tap to load the next page.
 */
class DefineLoadMoreView(context: Context) : LinearLayout(context), SwipeRecyclerView.LoadMoreView,
    View.OnClickListener {

    private val progressBar: ProgressBar
    private val tipView: TextView
    /**
     * The default does nothing until setmLoadMoreListener replaces it.
     */
    private var loadMoreListener: () -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_fotter_loadmore, this)
        progressBar = findViewById(R.id.loading_view)
        tipView = findViewById(R.id.tv_message)
        setOnClickListener(this)
    }

    fun setmLoadMoreListener(listener: () -> Unit) {
        loadMoreListener = listener
    }

    fun setLoadViewColor(color: ColorStateList) {
        progressBar.indeterminateTintList = color
    }

    override fun onLoading() {
        visibility = VISIBLE
        progressBar.visibility = VISIBLE
        tipView.text = context.getString(R.string.loading)
    }

    override fun onLoadFinish(dataEmpty: Boolean, hasMore: Boolean) {
        if (hasMore) {
            // INVISIBLE rather than GONE keeps the footer's space in the list while it is hidden.
            visibility = INVISIBLE
        } else {
            visibility = VISIBLE
            progressBar.visibility = GONE
            // dataEmpty picks the text: an empty list gets empty_data, and a list with rows gets
            // no_more_data.
            tipView.text = context.getString(if (dataEmpty) R.string.empty_data else R.string.no_more_data)
        }
    }

    override fun onWaitToLoadMore(loadMoreListener: SwipeRecyclerView.LoadMoreListener?) {
        visibility = VISIBLE
        progressBar.visibility = GONE
        tipView.text = context.getString(R.string.click_load_more)
    }

    override fun onLoadError(errorCode: Int, errorMessage: String?) {
        visibility = VISIBLE
        progressBar.visibility = GONE
        tipView.text = errorMessage
    }

    override fun onClick(v: View) {
        // Taps are ignored while the spinner shows, so a page that is already loading is not asked
        // for twice. After an error or the click tip, a tap starts the next load.
        if (progressBar.visibility != VISIBLE) loadMoreListener()
    }
}
