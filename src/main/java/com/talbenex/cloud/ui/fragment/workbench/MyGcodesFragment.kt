package com.talbenex.cloud.ui.fragment.workbench

import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager

import app.cloud.network.ListDataUiState

import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.MyGcodeResponse
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.showEmpty
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ui.adapter.GCodeAdapter
import com.talbenex.cloud.ui.viewmodel.MyGcodeViewModel
import com.talbenex.cloud.ui.widget.DefineLoadMoreView
import com.talbenex.cloud.util.StatusBarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction

import kotlinx.android.synthetic.main.fragment_my_gcode.*

class MyGcodesFragment : BaseFragment<MyGcodeViewModel>() {

    /** The view model. */
    private val viewModel:MyGcodeViewModel by createViewModelLazy(
        MyGcodeViewModel::class,
        MyGcodesViewModelStoreProvider(
            ownerProducer = MyGcodesFragmentProvider(this)
        )
    )

    /** The adapter. */
    private val adapter: GCodeAdapter by lazy(MyGcodesAdapterFactory)

    /**
     * Provides the layout resource ID.
     *
     * @return Layout's resource ID.
     */
    override fun layoutId(): Int = R.layout.fragment_my_gcode

    /** The load service. */
    lateinit var loadsir: LoadService<Any>
    /** The foot view. */
    lateinit var footView: DefineLoadMoreView

    /**
     * Creates the observers.
     */
    override fun createObserver() {
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and never touch old views.
        appViewModel.isShown.observe(viewLifecycleOwner) {
            onAppStateChanged(it);
        }
        viewModel.gcodeListLiveData.observe(viewLifecycleOwner) {
            onGcodeListLoaded(it);
        }
    }

    /**
     * Initializes the Fragment after the view is created.
     *
     * @param savedInstanceState Any saved instance state.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), personal_head)
        StatusBarUtil.setLightMode(requireActivity())
        title.text = getString(R.string.model_list)
        // The retry callback shows the loading state first, then reloads from the first page
        // (true).
        loadsir = swipeRefresh.bindLoadService {
            loadsir.showLoading()
            viewModel.getMyGcodes(true)
        }
        recyclerView.setupRecyclerView(
            LinearLayoutManager(requireContext()),
            adapter
        )
        footView = recyclerView.setupLoadMoreView {
            onLoadMore()
        }

        swipeRefresh.setEnableLoadMore(false)
        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) = Unit
            // Resets the gif image, then reloads from the first page rather than loading the next
            // one.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                gifView.setImageResource(R.drawable.goo_load_new_gif)
                viewModel.getMyGcodes(true)
            }
        })
        adapter.setOnItemClickListener { baseQuickAdapter, view, position -> onItemClicked(baseQuickAdapter,view,position) }

        // Tied to this fragment's lifecycle and always enabled, so back always navigates up while
        // this fragment is alive.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    nav().navigateUp()
                }
            })
        back_image.setOnClickListener { view->
            onBackClicked(view)
        }
        model_more.setOnClickListener { view->
            onMoreClicked(view)
        }
    }

    /**
     * Shows the loading state and loads the first page.
     */
    override fun lazyLoadData() {
        loadsir.showLoading()
        viewModel.getMyGcodes(true)
    }

    /**
     * Reloads the list when the app-wide refresh event fires.
     * @param value The event value; not used.
     */
    private fun onAppStateChanged(value: Boolean) {
        // The value is ignored. Every refresh event reloads the first page.
        viewModel.getMyGcodes(true)
    }

    /**
     * Called when GCodes have been loaded or a load error has occurred.
     *
     * **Note:** If this is the first load, it may be empty.
     *
     * @param loadStatus The load operation status.
     */
    private fun onGcodeListLoaded(loadStatus: ListDataUiState<MyGcodeResponse>) {
        swipeRefresh.finishRefresh()
        recyclerView.loadMoreFinish(loadStatus.isEmpty, loadStatus.hasMore)
        if (loadStatus.isSuccess) {
            // Checked before isRefresh so that an empty first page shows the empty state, not an
            // empty list.
            if(loadStatus.isFirstEmpty) {
                loadsir.showEmpty(
                    getString(R.string.no_gcode)
                )
            } else if (loadStatus.isRefresh) {
                // A refresh replaces all rows. Any other successful load appends to them.
                adapter.setList(loadStatus.listData)
                loadsir.showSuccess()
            } else {
                adapter.addData(loadStatus.listData)
                loadsir.showSuccess()
            }
        } else if (loadStatus.isRefresh) {
            loadsir.showError(loadStatus.errMessage)
        } else {
            recyclerView.loadMoreError(0, loadStatus.errMessage)
        }
        // Fewer than 10 items means the last page. For example, 7 items passes the footer to removeFooterView.
        // This check also runs after a failure.
        if(loadStatus.listData.size < 10){
            recyclerView.removeFooterView(footView)
        }
    }

    /**
     * Called when the user scrolls to the end of the list and a load more
     * action occurs.
     */
    private fun onLoadMore() {
        // false asks for the next page, not the first one.
        viewModel.getMyGcodes(false)
    }

    private fun onItemClicked(quickAdapter:BaseQuickAdapter<*,*>, view: View?, position:Int) {
        val json  = Bundle()
        // The position indexes this fragment's adapter, and every item is cast to MyGcodeResponse.
        json.putString("id", (adapter.data[position] as MyGcodeResponse).id)
        nav().navigateAction(R.id.action_my_gcodes_to_gcode_print, json)
    }

    private fun onBackClicked(view: View?) {
        nav().navigateUp()
    }

    private fun onMoreClicked(view: View?) {
        nav().navigateAction(R.id.action_myGcodesFragment_to_onlineSlicingFragment)
    }
}
