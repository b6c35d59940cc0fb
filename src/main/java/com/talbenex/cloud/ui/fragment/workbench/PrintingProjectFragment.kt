/*
 * Shows print projects as a paged list fed by PrintProjectViewModel. LoadSir retry,
 * pull-to-refresh, lazyLoadData and every appViewModel.isShown emission ask for the first page
 * with getProjects(true, 1), while the list footer asks for more with false. createObserver routes
 * each projects result into the adapter and the LoadSir page states. Tapping a row opens the
 * details screen with that row's id and printer_id.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.PrintProjectResponse
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.showEmpty
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.adapter.PrintingProjectAdapter
import com.talbenex.cloud.ui.viewmodel.PrintProjectViewModel
import com.talbenex.cloud.ui.widget.DefineLoadMoreView
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import pl.droidsonroids.gif.GifImageView

class PrintingProjectFragment : BaseFragment<PrintProjectViewModel>() {
    /**
     * Assigned in initView; createObserver and lazyLoadData read it, so a lateinit access error
     * follows if either runs first.
     */
    private lateinit var loadsir: LoadService<Any>
    val viewModelLazy = viewModels<PrintProjectViewModel>()
    /**
     * Built on first use of adapter with an empty list; createObserver fills it.
     */
    private val adapterLazy = lazy {
        PrintingProjectAdapter(ArrayList())
    }
    val adapter by adapterLazy
    /**
     * Footer returned by setupLoadMoreView in initView; createObserver detaches it once a page
     * comes back short.
     */
    lateinit var footView: DefineLoadMoreView
    fun viewModel(): PrintProjectViewModel {
        return viewModelLazy.value
    }

    override fun createObserver() {
        appViewModel.isShown.observe(viewLifecycleOwner) {
            viewModel().getProjects(true, 1)
        }
        viewModel().projects.observe(viewLifecycleOwner) {
            // Stops the pull animation and reports the page to the footer before branching, so
            // both settle on success and on failure alike.
            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
            requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                .loadMoreFinish(it.isEmpty, it.hasMore)
            if (it.isSuccess) {

                if (it.isFirstEmpty) {
                    loadsir.showEmpty()
                } else {
                    // A refresh replaces the list while a load-more appends: a 10-item refresh
                    // followed by a 10-item load-more leaves 20 rows.
                    if (it.isRefresh) {
                        adapter.setList(it.listData)

                        loadsir.showSuccess()
                    } else {
                        adapter.addData(it.listData)
                        loadsir.showSuccess()
                    }
                }
            } else {
                // A failed refresh swaps the whole page for the error state, while a failed
                // load-more keeps the rows and shows the message in the footer.
                if (it.isRefresh)
                    loadsir.showError(it.errMessage)
                else
                    requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                        .loadMoreError(0, it.errMessage)
            }
            // A result with fewer than 10 rows, for example 7, ends paging by detaching the
            // footer; this check runs on failure too.
            if (it.listData.size < 10) {
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                    .removeFooterView(footView)
            }
        }

    }


    override fun initView(savedInstanceState: Bundle?) {
        loadsir =
            requireView().findViewById<View>(R.id.swipeRefresh).bindLoadService {
                // Retry callback; it runs only when the user retries, by which time loadsir is
                // assigned.
                loadsir.showLoading()
                viewModel().getProjects(true, 1)
            }
        val rv = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        rv.setupRecyclerView(LinearLayoutManager(requireContext()), adapter)
        footView = rv.setupLoadMoreView {
            viewModel().getProjects(false, 1)
        }

        // Paging comes from the SwipeRecyclerView footer, so this layout only pulls to refresh and
        // its onLoadMore stays empty.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requireView().findViewById<GifImageView>(R.id.gifView).setImageResource(2131623937)
                viewModel().getProjects(true, 1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        adapter.setOnItemClickListener { _, view, position ->
            val bundle = Bundle()
            bundle.putInt(
                "id",
                (adapter.data[position] as PrintProjectResponse).id
            )
            bundle.putString(
                "printer_id",
                (adapter.data[position] as PrintProjectResponse).printer_id
            )
            nav().navigateAction(
                R.id.action_printingMachineFragment_to_printProjectDetailsFragment,
                bundle
            )

        }
    }

    override fun layoutId(): Int = 2131493012

    override fun lazyLoadData() {


        loadsir.showLoading()
        viewModel().getProjects(true, 1)
    }


}
