/*
 * Shows a pull-to-refresh, pageable list of messages from InformationViewModel, passing 1 as the
 * second argument of every getMessages call. initView puts a LoadSir status layer over the refresh
 * layout and wires up the adapter and a load-more footer. Pull-to-refresh, the footer,
 * lazyLoadData, reload and the app-wide messageUpdateEvent all request data, and the single
 * messagesData observer in createObserver applies every result. Refresh results replace the list,
 * load-more results append to it, and a failure goes either to the LoadSir error page or to the
 * footer depending on isRefresh. loadsir and footView are lateinit and must be assigned in
 * initView before reload, lazyLoadData or the observer use them.
 */
package com.talbenex.cloud.ui.fragment.message

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.showEmpty
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.adapter.ProjectInfoAdapter
import com.talbenex.cloud.ui.viewmodel.InformationViewModel
import com.talbenex.cloud.ui.widget.DefineLoadMoreView
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import pl.droidsonroids.gif.GifImageView

/**
 * des:项目页面信息
 *
 */
class ProjectInfoFragment : BaseFragment<InformationViewModel>() {

    /**
     * Wraps swipeRefresh and switches it between the loading, empty, error and content states.
     */
    private lateinit var loadsir: LoadService<Any>

    /**
     * Starts empty and is created on first use, which happens in initView.
     */
    private val adapter: ProjectInfoAdapter by lazy { ProjectInfoAdapter(arrayListOf()) }

    /**
     * Scoped to this fragment by viewModels(); every request and the observed messagesData go
     * through this one instance.
     */
    private val infoViewModel: InformationViewModel by viewModels()

    /**
     * Holds the footer returned by setupLoadMoreView so that the observer can remove it when a
     * page comes back short.
     */
    private lateinit var footView : DefineLoadMoreView
    override fun layoutId(): Int = R.layout.include_list

    override fun initView(savedInstanceState: Bundle?) {
        // Retry on the LoadSir error page calls reload, which shows the loading page and requests
        // again with true as the first argument.
        loadsir = requireView().findViewById<View>(R.id.swipeRefresh)
            .bindLoadService({ reload() })
        requireView().findViewById<TextView>(R.id.title).setText(getString(R.string.project_information))
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            nav().navigateUp()
        }
        requireView().findViewById<View>(R.id.back_image).visibility = View.GONE
        // The footer callback passes false as the first argument, while every refresh path passes
        // true.
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).run {
            // 初始化 RecyclerView
            setupRecyclerView(LinearLayoutManager(requireContext()), this@ProjectInfoFragment.adapter)
            //加载更多
            footView = setupLoadMoreView { infoViewModel.getMessages(false, 1) }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).run {
            // Turns off SmartRefreshLayout's own load-more, so paging happens only through the
            // SwipeRecyclerView footer and onLoadMore can stay empty.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Switches the header gif to the refreshing animation; finishRefresh in the
                    // observer ends the gesture.
                    requireView().findViewById<GifImageView>(R.id.gifView).setImageResource(R.drawable.refreshing)
                    infoViewModel.getMessages(true, 1)
                }

            })
        }
    }

    override fun createObserver() {
        // Any emission of appViewModel.messageUpdateEvent requests the list again without showing
        // the loading page.
        appViewModel.messageUpdateEvent.observe(viewLifecycleOwner) {
            infoViewModel.getMessages(true, 1)
        }
        // finishRefresh and loadMoreFinish run for every result, success or failure, so neither
        // the header nor the footer is left in its loading state.
        infoViewModel.messagesData.observe(viewLifecycleOwner) { staggeredData ->
            //关闭刷新动画
            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
            //列表状态 控制状态切换
            requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).loadMoreFinish(staggeredData.isEmpty, staggeredData.hasMore)
            //成功
            if (staggeredData.isSuccess) {
                when {
                    // isFirstEmpty is checked before isRefresh, so an empty first page shows the
                    // empty page and the adapter is not cleared.
                    staggeredData.isFirstEmpty -> {
                        loadsir.showEmpty()
                    }
                    staggeredData.isRefresh -> {
                        adapter.setList(staggeredData.listData)
                        loadsir.showSuccess()
                    }
                    else -> {
                        // A load-more page is appended after the items already shown.
                        adapter.addData(staggeredData.listData)
                        loadsir.showSuccess()
                    }
                }
            } else {
                //错误
                //如果是加载错误 ，则显示完成后加载错误
                if (staggeredData.isRefresh) {
                    // A failed refresh covers the list with the error page, whose retry calls
                    // reload. A failed load-more only marks the footer and keeps the items already
                    // shown.
                    loadsir.showError(staggeredData.errMessage)
                } else {
                    //显示错误
                    requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).loadMoreError(0,staggeredData.errMessage)
                }
            }
            // Runs after both branches. For example, a 7-item result removes the footer so no
            // further load-more is offered, while a 10-item result keeps it.
            if (staggeredData.listData.size < 10) {
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).removeFooterView(footView)
            }
        }
    }

    /**
     * This is the LoadSir retry callback and sends the same request as lazyLoadData.
     */
    private fun reload() {
        loadsir.showLoading()
        infoViewModel.getMessages(true, 1)
    }

    /**
     * Initial load: shows the loading page, then requests data, and the result comes back through
     * the messagesData observer.
     */
    override fun lazyLoadData() {
        loadsir.showLoading()
        infoViewModel.getMessages(true, 1)
    }
}
