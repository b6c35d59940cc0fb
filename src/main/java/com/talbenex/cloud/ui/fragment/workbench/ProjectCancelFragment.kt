/*
 * Shows a paged list of projects fetched with status code 3, combining a pull-to-refresh layout, a
 * LoadSir status page and a recycler view whose footer loads further pages. Every request goes
 * through viewModel.getProjects, and every result comes back through the projects LiveData
 * observed in createObserver, which updates the adapter, the status page and the footer in one
 * place. loadsir and footView are lateinit and assigned only in initView, so the observer and
 * lazyLoadData depend on initView having run first. A tapped row opens the progress screen with
 * that row's id and status 3.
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

class ProjectCancelFragment: BaseFragment<PrintProjectViewModel>(){

    private val viewModel: PrintProjectViewModel by viewModels()
    /**
     * Created on first use with an empty list; the observer replaces its contents with setList on
     * a refresh and appends with addData on later pages.
     */
    private val adapter by lazy {
        ProjectCompletedCancelAdapter(arrayListOf())
    }
    lateinit var loadsir: LoadService<Any>
    lateinit var footView: DefineLoadMoreView
    override fun createObserver() {
        // Any value emitted by the shared isDone LiveData restarts this list from its first page.
        appViewModel.isDone.observe(viewLifecycleOwner,{
            viewModel.getProjects(true,3)
        })
        viewModel.projects.observe(viewLifecycleOwner, {
            swipeRefresh.finishRefresh()
            // Called for every result, success or failure, so neither the refresh header nor the
            // load-more footer is left spinning.
            recyclerView.loadMoreFinish(it.isEmpty, it.hasMore)
            if (it.isSuccess) {
                // An empty first page shows the empty status page instead of a blank list.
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
                // A failed refresh swaps the whole screen for the error page, while a failed later
                // page only marks the footer as failed and keeps the rows already shown.
                if (it.isRefresh) {
                    loadsir.showError(it.errMessage)
                }else{
                    recyclerView.loadMoreError(0,it.errMessage)
                }
            }
            // Fewer than 10 rows in the result is taken as the last page, so the load-more footer
            // goes.
            if (it.listData.size < 10) {
                recyclerView.removeFooterView(footView)
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        //状态页配置
        loadsir = swipeRefresh.bindLoadService {
            // Tapping retry on the status page shows the loading page again and refetches the
            // first page.
            loadsir.showLoading()
            viewModel.getProjects(true,3)
        }
        recyclerView.run {
            setupRecyclerView(LinearLayoutManager(requireContext()),this@ProjectCancelFragment.adapter)
            // Paging is driven by this footer: reaching it asks for the next page, the only call
            // here that passes false.
            footView = setupLoadMoreView {
                viewModel.getProjects(false,3)
            }
        }
        swipeRefresh.apply {
            // The refresh layout's own load-more is switched off, so onLoadMore below is never
            // needed and stays empty.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    gifView.setImageResource(R.drawable.icon_loading_start)
                    viewModel.getProjects(true,3)

                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }
            })
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The id is read from the adapter's current list at the tapped position, so it matches
            // whatever rows are shown at that moment.
            bundle.putInt("id",adapter.data[position].id)
            bundle.putInt("status",3)
            nav().navigateAction(R.id.action_project_completed_to_project_progress,bundle)
        }
    }


    override fun lazyLoadData() {
        // First load: show the loading page, then request page one with status 3.
        loadsir.showLoading()
        viewModel.getProjects(true,3)
    }

    override fun layoutId() = R.layout.fragment_project_completed
}
