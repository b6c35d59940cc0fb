/*
 * Shows a paged list of received likes: initView wires the load-state wrapper, the list, its
 * load-more footer and pull-to-refresh, and each of these asks the view model for messages, with
 * true for the first page and false for the next. The one observer on messagesData settles the
 * refresh and load-more indicators, then fills the list, appends to it, or shows an empty or error
 * state. On success it also writes the received count back to the shared app view model.
 */
package com.talbenex.cloud.ui.fragment.message

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ext.setupSwipeRecyclerView
import com.talbenex.cloud.ext.showDefaultCallback
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showTimeout
import com.talbenex.cloud.ui.adapter.ClickSignAdapter
import com.talbenex.cloud.ui.viewmodel.InformationViewModel
import com.talbenex.cloud.ui.widget.DefineLoadMoreView
import com.talbenex.cloud.util.StatusBarUtil
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_message.*
import me.hgj.jetpackmvvm.ext.nav

class ClickSignFragment : BaseFragment<InformationViewModel>() {
    private val viewModel: InformationViewModel by viewModels()
    override fun layoutId() = R.layout.fragment_message
    /**
     * Read from the "count" argument in initView and written to appViewModel.count after each
     * successful load; it stays 0 when no arguments are given.
     */
    var count: Int = 0

    /**
     * Assigned in initView. The observer callback and lazyLoadData both call it, so it must be set
     * before either runs or lateinit throws.
     */
    private lateinit var loadsir: LoadService<Any>

    override fun createObserver() {
        viewModel.messagesData.observe(viewLifecycleOwner) { result ->
            swipeRefresh.finishRefresh()
            // Runs on success and failure alike, so the list's load-more state is settled before
            // the result is applied.
            recyclerView.loadMoreFinish(result.isEmpty, result.hasMore)
            if (result.isSuccess) {
                appViewModel.count.value = count
                when {
                    // Checked before isRefresh, so an empty first page shows the empty callback
                    // instead of clearing the adapter.
                    result.isFirstEmpty -> loadsir.showDefaultCallback()
                    result.isRefresh -> {
                        adapter.setList(result.listData)
                        loadsir.showSuccess()
                    }
                    else -> {
                        adapter.addData(result.listData)
                        loadsir.showSuccess()
                    }
                }
            } else {
                // A failed first page swaps the whole screen to the error state. A failed later
                // page only marks the footer, and the items already loaded stay visible.
                if (result.isRefresh) {
                    loadsir.showError(result.errMessage)
                } else {
                    recyclerView.loadMoreError(0, result.errMessage)
                }
            }
            // Fewer than a full page: the load-more footer goes
            if (result.listData.size<10){
                recyclerView.removeFooterView(footView)
            }
        }
    }

    private val adapter: ClickSignAdapter by lazy { ClickSignAdapter(arrayListOf()) }
    private lateinit var footView: DefineLoadMoreView
    override fun initView(savedInstanceState: Bundle?) {
        // The block is the load service's reload action. It shows the timeout callback and
        // requests the first page again.
        loadsir = swipeRefresh.bindLoadService {
            loadsir.showTimeout()
            viewModel.getMessages(true, 2)
        }
        arguments?.let {
            count = it.getInt("count", 0)
        }
        information.setBackgroundResource(R.drawable.bg_personal_gradual_change)
        title.text = getString(R.string.interaction_contact_likes)
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), personal_head)
        StatusBarUtil.setLightMode(requireActivity())
        recyclerView.setupSwipeRecyclerView(
            LinearLayoutManager(requireContext()),
            adapter,
        )
        // The returned footer is kept so the observer can remove it when a page has fewer than ten
        // items.
        footView = recyclerView.setupLoadMoreView(
            loadmoreListener = {
                refreshList()
            }
        )

        back_image.setOnClickListener {
            nav().navigateUp()
        }
        // Load more is off on the refresh layout, so paging comes only from the recycler view's
        // footer, and onLoadMore does nothing.
        swipeRefresh.setEnableLoadMore(false)
        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                gifView.setImageResource(R.drawable.loading)
                viewModel.getMessages(true, 2)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

        })
    }

    private fun refreshList() {
        viewModel.getMessages(false, 2)
    }
    override fun lazyLoadData() {
        loadsir.showTimeout()
        viewModel.getMessages(true, 2)
    }
}
