/*
 * Shows a paged list of projects fetched with status code 2, using the same layout, adapter and
 * view model type as the other list and the same flow. Requests go out through
 * viewModel.getProjects from the initial load, pull-to-refresh, the status page's retry and the
 * recycler footer, and all answers return through the projects LiveData, whose observer decides
 * between the empty page, the error page, replacing rows or appending them. The lateinit loadsir
 * and footView are set only in initView, which therefore has to precede lazyLoadData and any
 * result reaching the observer. Tapping a row navigates to the progress screen with its id and
 * status 2.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.showEmpty
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.adapter.ProjectCompletedCancelAdapter
import com.talbenex.cloud.ui.viewmodel.PrintProjectViewModel
import com.talbenex.cloud.ui.widget.DefineLoadMoreView
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_project_completed.*
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction

class ProjectCompletedFragment : BaseFragment<PrintProjectViewModel>() {

    private val viewModel: PrintProjectViewModel by viewModels()
    /**
     * Built lazily with an empty list; refresh results replace it and later pages are appended to
     * it.
     */
    private val adapter by lazy {
        ProjectCompletedCancelAdapter(arrayListOf())
    }
    lateinit var loadsir: LoadService<Any>
    lateinit var footView: DefineLoadMoreView
    override fun createObserver() {

        // Each value emitted by the shared isFinished LiveData triggers a reload from the first
        // page.
        appViewModel.isFinished.observe(viewLifecycleOwner, {
            viewModel.getProjects(true, 2)
        })
        
        viewModel.projects.observe(viewLifecycleOwner) {
            swipeRefresh.finishRefresh()
            // Runs on every result so the header and footer both stop their loading state whatever
            // the outcome.
            recyclerView.loadMoreFinish(it.isEmpty, it.hasMore)
            if (it.isSuccess) {
                // When the first page comes back empty, the empty status page is shown rather than
                // an empty list.
                if (it.isFirstEmpty) {
                    loadsir.showEmpty()
                } else {
                    if (it.isRefresh) {
                        adapter.setList(it.listData)
                        loadsir.showSuccess()
                    } else {
                        adapter.addData(it.listData)
                        loadsir.showSuccess()
                    }
                }
            } else {
                // Only a failed refresh covers the screen with the error page; a failed next page
                // just shows the error in the footer and leaves loaded rows in place.
                if (it.isRefresh) {
                    loadsir.showError(it.errMessage)
                } else {
                    recyclerView.loadMoreError(0, it.errMessage)
                }
            }
            // A result smaller than 10 rows is treated as the final page, so the load-more footer goes.
            if (it.listData.size < 10) {
                recyclerView.removeFooterView(footView)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        //状态页配置
        loadsir = swipeRefresh.bindLoadService {
            // Retry from the status page goes back to the loading page and fetches page one again.
            loadsir.showLoading()
            viewModel.getProjects(true, 2)
        }
        recyclerView.run {
            setupRecyclerView(LinearLayoutManager(requireContext()), this@ProjectCompletedFragment.adapter)
            // The footer is where paging happens: scrolling to it requests the next page, the only
            // call passing false.
            footView = setupLoadMoreView {
                viewModel.getProjects(false, 2)
            }
        }
        swipeRefresh.apply {
            // Load-more on the refresh layout is disabled because the recycler footer handles
            // paging, leaving onLoadMore empty.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    gifView.setImageResource(R.drawable.icon_loading_start)
                    viewModel.getProjects(true, 2)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }
            })
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The id is taken from the adapter's data at the tapped position, so it always matches
            // the row currently shown.
            bundle.putInt("id", adapter.data[position].id)
            bundle.putInt("status", 2)
            nav().navigateAction(R.id.action_project_completed_to_project_progress, bundle)
        }
    }


    override fun lazyLoadData() {
        // Initial load shows the loading page before requesting the first page with status 2.
        loadsir.showLoading()
        viewModel.getProjects(true, 2)
    }

    override fun layoutId() = R.layout.fragment_project_completed
}
