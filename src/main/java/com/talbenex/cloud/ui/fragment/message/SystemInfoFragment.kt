/*
 * Shows a pull-to-refresh, pageable message list backed by InformationViewModel, passing 2 as the
 * second argument of every getMessages call. initView sets up the header (title, a visible more
 * icon, a transparent status bar in light mode), a LoadSir status layer over the refresh layout
 * and a load-more footer. Pull-to-refresh, the footer, lazyLoadData and reload all request data,
 * and one messagesData observer applies each result. A refresh replaces the list and a load-more
 * appends to it, while failures show up either as the LoadSir error page or on the footer. loadsir
 * and footView are lateinit and are assigned in initView, which must run before reload,
 * lazyLoadData or the observer touch them.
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
import com.talbenex.cloud.util.StatusBarUtil
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import pl.droidsonroids.gif.GifImageView

/**
 * des:系统页面信息
 *
 */
class SystemInfoFragment : BaseFragment<InformationViewModel>() {

    /**
     * LoadSir wrapper over swipeRefresh that shows the loading, empty, error or content state.
     */
    private lateinit var loadsir: LoadService<Any>

    /**
     * Created empty on first use in initView; refresh results replace its data and load-more
     * results append to it.
     */
    private val adapter: ProjectInfoAdapter by lazy { ProjectInfoAdapter(arrayListOf()) }

    /**
     * Fragment-scoped instance that all requests and the observed messagesData share.
     */
    private val infoViewModel: InformationViewModel by viewModels()

    /**
     * Kept so the observer can detach the footer after a short page.
     */
    private lateinit var footView : DefineLoadMoreView
    override fun layoutId(): Int = R.layout.include_list

    override fun initView(savedInstanceState: Bundle?) {
        // The error page's retry goes to reload, which refetches with true as the first argument.
        loadsir = requireView().findViewById<View>(R.id.swipeRefresh)
            .bindLoadService({ reload() })
        requireView().findViewById<TextView>(R.id.title).setText(getString(R.string.information))
        // Shows model_more with the more drawable; no click handler is attached to it here.
        requireView().findViewById<View>(R.id.model_more).visibility =View.VISIBLE
        requireView().findViewById<ImageView>(R.id.model_more).setImageResource(R.drawable.more)
        // Both calls take requireActivity(), so the transparent status bar behind personal_head
        // and the light mode apply to the hosting activity's window.
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(),requireView().findViewById<View>(R.id.personal_head))
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            nav().navigateUp()
        }
        // The footer requests with false as the first argument; refresh, reload and lazyLoadData
        // use true.
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).run {
            // 初始化 RecyclerView
            setupRecyclerView(LinearLayoutManager(requireContext()), this@SystemInfoFragment.adapter)
            //加载更多
            footView= setupLoadMoreView { infoViewModel.getMessages(false, 2) }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).run {
            // SmartRefreshLayout's built-in load-more is off, leaving paging to the footer and
            // onLoadMore empty.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Starts the refreshing gif; the observer's finishRefresh stops the gesture
                    // once data or an error arrives.
                    requireView().findViewById<GifImageView>(R.id.gifView).setImageResource(R.drawable.refreshing)
                    infoViewModel.getMessages(true, 2)
                }

            })
        }


    }


    /**
     * Initial load: shows the loading page, then requests data, and the observer handles the
     * reply.
     */
    override fun lazyLoadData() {
        loadsir.showLoading()
        infoViewModel.getMessages(true, 2)
    }

    override fun createObserver() {
        // finishRefresh and loadMoreFinish run first for every result, so the header and footer
        // always leave their loading state.
        infoViewModel.messagesData.observe(viewLifecycleOwner) { staggeredData ->
            //关闭刷新动画
            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
            //列表状态 控制状态切换
            requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).loadMoreFinish(staggeredData.isEmpty, staggeredData.hasMore)
            //成功
            if (staggeredData.isSuccess) {
                when {
                    // Checked ahead of isRefresh, so an empty first page shows the empty page
                    // rather than clearing the adapter.
                    staggeredData.isFirstEmpty -> {
                        loadsir.showEmpty()
                    }
                    staggeredData.isRefresh -> {
                        adapter.setList(staggeredData.listData)
                        loadsir.showSuccess()
                    }
                    else -> {
                        // A load-more page extends the current list instead of replacing it.
                        adapter.addData(staggeredData.listData)
                        loadsir.showSuccess()
                    }
                }
            } else {
                //错误
                //如果是加载错误 ，则显示完成后加载错误
                if (staggeredData.isRefresh) {
                    // A failed refresh shows the error page with retry. A failed load-more reports
                    // on the footer and leaves the list as it is.
                    loadsir.showError(staggeredData.errMessage)
                } else {
                    //显示错误
                    requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).loadMoreError(0,staggeredData.errMessage)
                }
            }
            // Runs whether or not the request succeeded. For example, 4 returned items remove the
            // footer, while 10 or more keep it.
            if (staggeredData.listData.size < 10) {
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).removeFooterView(footView)
            }
        }
    }

    /**
     * The LoadSir retry callback: shows the loading page and requests the same data as
     * lazyLoadData.
     */
    private fun reload() {
        loadsir.showLoading()
        infoViewModel.getMessages(true, 2)
    }


}
