/*
 * Shows the user's print files as a paged list. initView wires the status bar, a LoadSir state
 * view around the refresh layout, the list with its load-more footer, and back navigation. The
 * first load and pull-to-refresh request page one from MyGcodeViewModel, while the footer callback
 * requests later pages. Every result comes back through gcodeListLiveData into onPageLoaded, which
 * stops both loading indicators and then replaces the rows, appends them, or shows an empty or
 * error state. initView must run before lazyLoadData and onPageLoaded, because both use the
 * lateinit fields it assigns.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.MyGcodeResponse
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.showEmpty
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.adapter.PrintFileAdapter
import com.talbenex.cloud.ui.viewmodel.MyGcodeViewModel
import com.talbenex.cloud.ui.widget.DefineLoadMoreView
import com.talbenex.cloud.util.StatusBarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import app.cloud.network.ListDataUiState
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import pl.droidsonroids.gif.GifImageView

/**
 * 打印文件列表页面
 */
class PrintFilesFragment : BaseFragment<MyGcodeViewModel>() {

    /**
     * Scoped to this fragment through viewModels(), so the list state lives only as long as the
     * fragment.
     */
    val viewModel: MyGcodeViewModel by viewModels()
    /**
     * Starts empty; rows arrive through setList on a refresh and through addData on later pages.
     */
    val adapter: PrintFileAdapter by lazy {
        PrintFileAdapter(arrayListOf())
    }
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loadsir: LoadService<Any>
    /**
     * Footer returned by setupLoadMoreView, kept so onPageLoaded can remove it after a short page.
     */
    lateinit var footView: DefineLoadMoreView

    override fun layoutId(): Int = 2131492982

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            requireView().findViewById<View>(R.id.personal_head)
        )
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<TextView>(R.id.title).text = getString(2131886635)
        //初始化 界面管理者
        loadsir = requireView().findViewById<View>(R.id.swipeRefresh).bindLoadService {
            //点击重试时触发的操作
            loadsir.showLoading()
            // Retry always reloads from the first page, not from the page that failed.
            viewModel.getMyGcodes(isRefresh = true)
        }

        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).setupRecyclerView(
            LinearLayoutManager(requireContext()), adapter
        )
        //初始化 加载更多的底部视图
        footView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).setupLoadMoreView {
            //加载更多回调
            onLoadMore()
        }
        // Paging is driven by the SwipeRecyclerView footer set up above, so the refresh layout
        // only handles pull-down refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(false)
        //设置刷新监听
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requireView().findViewById<GifImageView>(R.id.gifView)
                        .setImageResource(2131623937)
                    // Requesting with isRefresh = true makes onPageLoaded replace the list instead
                    // of appending to it.
                    viewModel.getMyGcodes(isRefresh = true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }

            })
        //条目点击事件
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        // Enabled from the start and registered with this fragment as lifecycle owner, so a system
        // back press navigates up just as the back_image button does.
        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                nav().navigateUp()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            nav().navigateUp()
        }

    }

    override fun createObserver() {
        appViewModel.run {
            //收到信号时重新加载列表
            isShown.observe(viewLifecycleOwner) { refreshOnSignal(it) }
            // Registered inside appViewModel.run, but it reads this fragment's own viewModel; both
            // observers stop with the view lifecycle.
            viewModel.gcodeListLiveData.observe(viewLifecycleOwner) { onPageLoaded(it) }
        }
    }

    /**
     * Shows the loading state before asking for page one, so the user sees it until onPageLoaded
     * swaps it out.
     */
    override fun lazyLoadData() {
        loadsir.showLoading()
        viewModel.getMyGcodes(isRefresh = true)
    }


    /**
     * @description 收到信号后刷新列表
     * @param signal Boolean? 信号
     */
    private fun refreshOnSignal(signal: Boolean?) =
        viewModel.getMyGcodes(isRefresh = true)

    /**
     * @description 加载数据
     * @param dataState ListDataUiState<MyGcodeResponse> 我的打印文件
     */
    private fun onPageLoaded(dataState: ListDataUiState<MyGcodeResponse>) {
        // Both finish calls run first for every result, success or failure, so neither indicator
        // keeps spinning.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).loadMoreFinish(dataState.isEmpty, dataState.hasMore)
        if (dataState.isSuccess) {
            // An empty first page shows the empty state and leaves the adapter unchanged.
            if (dataState.isFirstEmpty) {
                loadsir.showEmpty()
            } else {
                // A refresh replaces all rows, while a later page appends. For example, 10 rows
                // plus a 4-row page gives 14 rows.
                if (dataState.isRefresh) {
                    adapter.setList(dataState.listData)
                    loadsir.showSuccess()
                } else {
                    adapter.addData(dataState.listData)
                    loadsir.showSuccess()
                }
            }
        } else {
            // A failed refresh covers the content with the error view; a failed later page keeps
            // the rows and only marks the footer as failed.
            if (dataState.isRefresh) {//刷新失败
                loadsir.showError(
                    dataState.errMessage
                )
            } else
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                    .loadMoreError(0, dataState.errMessage)
        }
        // Treats 10 items as a full page. A result of 7 items removes the footer, so no further
        // load-more is offered, while 10 items keep it.
        if (dataState.listData.size < 10) {
            //数据不足一页
            requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).removeFooterView(footView)
        }
    }

    /**
     * @description 条目点击事件
     * @param adapter BaseQuickAdapter<*, *>
     * @param view View
     * @param position Int
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.data[position] as MyGcodeResponse).run {
            // The detail screen receives only the item's id, under the key "id".
            val bundle = Bundle().apply {
                putString("id", this@run.id)
            }
            nav().navigateAction(R.id.action_to_print_detail, bundle)
        }
    }

    /**
     * @description 加载更多数据
     */
    private fun onLoadMore() = viewModel.getMyGcodes(isRefresh = false)

}
