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
import com.talbenex.cloud.ext.addLoadMoreFooter
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.showEmptyState
import com.talbenex.cloud.ext.showErrorState
import com.talbenex.cloud.ext.showLoadingState
import com.talbenex.cloud.ext.wrapWithLoadService
import com.talbenex.cloud.ui.adapter.GCodeAdapter
import com.talbenex.cloud.ui.viewmodel.MyGcodeViewModel
import com.talbenex.cloud.ui.widget.DefineLoadMoreView
import com.talbenex.cloud.util.StatusBarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService

import g.l.a.a.a.a.f_2
import g.l.a.a.a.c.h_2

import j.a.a.b.b
import j.a.a.b.d

import kotlinx.android.synthetic.main.fragment_my_gcodes.*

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
    override fun layoutId(): Int = R.layout.fragment_my_gcodes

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
        appViewModel.refreshEvent().observe(viewLifecycleOwner) {
            onAppStateChanged(it);
        }
        viewModel.getGcodeListLiveData().observe(viewLifecycleOwner) {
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
        loadsir = swipeRefresh.wrapWithLoadService{
            showLoadingState(loadsir)
            viewModel.getMyGcodes(true)
        }
        recyclerView.setupRecyclerView(
            LinearLayoutManager(requireContext()),
            adapter
        )
        footView = recyclerView.addLoadMoreFooter {
            onLoadMore()
        }

        swipeRefresh.x(false)
        swipeRefresh.z(object : h_2{
            override fun a(refreshLayout: f_2) = Unit
            // Resets the gif image, then reloads from the first page rather than loading the next
            // one.
            override fun e(refreshLayout: f_2) {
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
                    b().navigateUp()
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
        showLoadingState(loadsir)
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
    private fun onGcodeListLoaded(loadStatus: ListDataUiState) {
        swipeRefresh.m()
        recyclerView.j(loadStatus.isEmpty, true)
        if (loadStatus.isSuccess) {
            // Checked before isRefresh so that an empty first page shows the empty state, not an
            // empty list.
            if(loadStatus.isFirstEmpty) {
                showEmptyState(
                    loadsir,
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
            showErrorState(loadsir, loadStatus.errMessage)
        } else {
            recyclerView.i(0, loadStatus.errMessage)
        }
        // Fewer than 10 items means the last page. For example, 7 items passes the footer to k.
        // This check also runs after a failure.
        if(loadStatus.listData.size < 10){
            recyclerView.k(footView)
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
        b().d(R.id.action_my_gcodes_to_gcode_print, json)
    }

    private fun onBackClicked(view: View?) {
        b().navigateUp()
    }

    private fun onMoreClicked(view: View?) {
        b().d(R.id.action_global_about)
    }
}
