/*
 * Shows the user's favourite models in a two-column staggered list with pull-to-refresh and footer
 * paging. initView binds the load-state wrapper and wires the list, and lazyLoadData requests the
 * first page on first display. The favourites observer then switches the wrapper between empty,
 * success and error, and fills or extends the adapter. The like and unlike observers write into
 * the row at the shared position field and publish the returned model to appViewModel.modelInfo.
 * loadService is assigned in initView, so initView must run before lazyLoadData and before any
 * favourites result arrives.
 */
package com.talbenex.cloud.ui.fragment.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.showEmpty
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ui.adapter.MineCollectionAdapter
import com.talbenex.cloud.ui.viewmodel.ModelViewModel
import com.talbenex.cloud.util.StatusBarUtil
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import app.ui.common.showCenteredToast
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import pl.droidsonroids.gif.GifImageView

class MineCollectionFragment : BaseFragment<ModelViewModel>() {
    override fun layoutId(): Int = R.layout.mine_collection_fragment
    /**
     * Assigned only in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var loadService: LoadService<Any>
    /**
     * Index of the last row tapped through iv1, like_click or comment_click; both like observers
     * patch adapter.data at this index, whichever row that now is.
     */
    var position = 0
    /**
     * The tapped row's object_id, passed to the detail screen under the key "modelId".
     */
    var modelId = 0
    private val adapter: MineCollectionAdapter by lazy { MineCollectionAdapter(arrayListOf()) }
    private val viewModel by viewModels<ModelViewModel>()

    override fun createObserver() {
        appViewModel.run {
            // Any new value of progress or isEmpty reloads from the first page; the value itself
            // is ignored.
            progress.observe(viewLifecycleOwner) {
                viewModel.getFavourites(true)
            }
            isEmpty.observe(viewLifecycleOwner) {
                viewModel.getFavourites(true)
            }
        }
        viewModel.run {
            //监听收藏列表的回调结果
            favourites.observe(viewLifecycleOwner) {
                //滑动分页数据完成
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                    .loadMoreFinish(it.isEmpty, true)
                // The count label is shown first and hidden again below for a first-page empty
                // result or a failed refresh.
                requireView().findViewById<View>(R.id.tv_count).visibility = View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
                if (it.isSuccess) {
                    if (it.isFirstEmpty) {
                        //显示空布局
                        loadService.showEmpty()
                        requireView().findViewById<View>(R.id.tv_count).visibility = View.GONE
                    } else {
                        // A refresh replaces the whole list, while a later page is appended after
                        // the existing rows.
                        if (it.isRefresh) { //下啦刷新完成
                            adapter.setList(it.listData)
                            //显示请求网络成功
                            loadService.showSuccess()
                        } else { //加载分页成功
                            adapter.addData(it.listData)
                            loadService.showSuccess()
                        }
                    }
                    // The label is built from two string resources around the count, so a count of
                    // 5 gives the collection text, " 5 ", then the model title text.
                    requireView().findViewById<TextView>(R.id.tv_count).text =
                        getString(R.string.collection) + " " + it.count + " " + getString(R.string.model_title)
                } else { //网络请求失败
                    // A failed refresh replaces the list with the error layout, while a failed
                    // page keeps the rows already shown.
                    if (it.isRefresh) {
                        requireView().findViewById<View>(R.id.tv_count).visibility = View.GONE
                        loadService.showError(it.errMessage)
                    } else {
                        // The failure is shown in the list footer with code 0.
                        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                            .loadMoreError(0, it.errMessage)
                    }
                }
                // An empty page that succeeded is reported to the list again with both flags
                // false; a failed one keeps its error.
                if (it.isSuccess && it.listData.size == 0) {
                    requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                        .loadMoreFinish(false, false)
                }
            }
            doLikeResult.observe(viewLifecycleOwner) { resultState ->
                parseState(resultState, { v ->
                    adapter.data[position].run {
                        post_like = v.post_like
                        islike = 1
                    }
                    adapter.notifyDataSetChanged()
                    // The returned model is marked liked before it is shared so other screens
                    // observing modelInfo see the new state.
                    v.islike = 1
                    appViewModel.modelInfo.value = v
                    onLikeFinished(true)
                }, {
                    // On failure the row data is left unchanged and the list is only redrawn.
                    showCenteredToast(it.errorMsg)
                    adapter.notifyDataSetChanged()
                    onLikeFinished(true)
                })
            }
            cancelLikeResult.observe(viewLifecycleOwner) { resultState ->
                parseState(resultState, { v ->
                    adapter.data[position].run {
                        post_like = v.post_like
                        islike = 0
                    }
                    adapter.notifyDataSetChanged()
                    // The model is marked not liked before it is shared for the same reason as in
                    // the like branch.
                    v.islike = 0
                    appViewModel.modelInfo.value = v
                    onLikeFinished(true)
                }, {
                    showCenteredToast(it.errorMsg)
                    adapter.notifyDataSetChanged()
                    onLikeFinished(true)
                })
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.center_head))
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.mine_collection)
        // This callback runs when the wrapper's retry is used: it shows loading and reloads the
        // first page.
        loadService = requireView().findViewById<View>(R.id.swipeRefresh).bindLoadService {
            loadService.showLoading()
            viewModel.getFavourites(true)
        }
        requireView().findViewById<View>(R.id.upload_btn).visibility = View.GONE
        //-----recyclerView初始化---------
        val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        recyclerView.setupRecyclerView(
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL),
            adapter
        )
        // Paging comes only from this footer, which asks for the next page with false.
        recyclerView.setupLoadMoreView {
            viewModel.getFavourites(false)
        }
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            nav().navigateUp()
        }
        // Load-more is switched off on the refresh layout, so its empty onLoadMore never fires and
        // paging stays with the footer.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // The loading animation is reset each time the user pulls to refresh.
                    requireView().findViewById<GifImageView>(R.id.gifView).setImageResource(R.drawable.loading)
                    viewModel.getFavourites(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }
            })
        // A tap on the row body does nothing; only the child views registered below react.
        adapter.setOnItemClickListener { _, _, _ ->
        }
        adapter.addChildClickViewIds(R.id.iv1, R.id.like_click, R.id.comment_click, R.id.userName, R.id.avatar)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Each of these three views opens the model detail with "tip" set to "collection".
                R.id.iv1, R.id.like_click ,R.id.comment_click ->{
                    position.let {
                        this.position = it
                        modelId = (adapter.data[it] as ModelInfoResponse).object_id

                        //去模型详情
                        val bundle = Bundle()
                        bundle.putInt("modelId", modelId)
                        bundle.putString("tip", "collection")
                        nav().navigateAction(R.id.action_to_model_detail_fragment, bundle
                        )
                    }
                }
                R.id.avatar, R.id.userName -> {
                    position.let {
                        val bundle = Bundle()
                        // post_data is forced non-null, so a row without it throws
                        // NullPointerException when the avatar or the name is tapped.
                        bundle.putInt("user_id", (adapter.data[it] as ModelInfoResponse).post_data!!.user_id)
                        nav().navigateAction(R.id.action_to_open_page_fragment, bundle
                        )
                    }
                }

            }
        }
    }

    /**
     * Runs on the first display and shows the loading layout before requesting page one.
     */
    override fun lazyLoadData() {
        //设置界面 懒加载 页面第一次显示
        loadService.showLoading()
        viewModel.getFavourites(true)
    }

    /**
     * Called after every like or unlike result, with true on success and on failure alike; its
     * body does nothing here.
     */
    fun onLikeFinished(isSuccess: Boolean) {
    }
}
