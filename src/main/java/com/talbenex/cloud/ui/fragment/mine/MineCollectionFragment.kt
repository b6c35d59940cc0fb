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
import com.talbenex.cloud.ext.initLoadService
import com.talbenex.cloud.ext.showEmptyState
import com.talbenex.cloud.ext.showErrorState
import com.talbenex.cloud.ext.showLoadingState
import com.talbenex.cloud.ext.setup
import com.talbenex.cloud.ext.setOnLoadMore
import com.talbenex.cloud.ui.adapter.MineCollectionAdapter
import com.talbenex.cloud.ui.viewmodel.ModelViewModel
import com.talbenex.cloud.util.StatusBarUtil
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import app.ui.common.j_2
import g.l.a.a.a.a.f_2
import g.l.a.a.a.c.h_2
import j.a.a.b.a
import j.a.a.b.c
import pl.droidsonroids.gif.GifImageView

class MineCollectionFragment : BaseFragment<ModelViewModel>() {
    override fun layoutId(): Int = R.layout.mine_collection_fragment
    private lateinit var loadService: LoadService<Any>
    var position = 0
    var modelId = 0
    private val adapter: MineCollectionAdapter by lazy { MineCollectionAdapter(arrayListOf()) }
    private val viewModel by viewModels<ModelViewModel>()

    override fun createObserver() {
        getAppViewModel().run {
            // Any new value of the app-wide progress or empty state reloads the collection from
            // the first page, keeping this list in step with changes made elsewhere.
            progress.observe(viewLifecycleOwner) {
                viewModel.requestCollectionList(true)
            }
            empty.observe(viewLifecycleOwner) {
                viewModel.requestCollectionList(true)
            }
        }
        viewModel.run {
            //监听收藏列表的回调结果
            collectionListState().observe(viewLifecycleOwner) {
                //滑动分页数据完成
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                    .j(it.isEmpty, true)
                // Shown on every result; the empty and refresh-failure branches below hide it
                // again, so this line must stay first.
                requireView().findViewById<View>(R.id.tv_count).visibility = View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).m()
                if (it.isSuccess) {
                    // First-empty means the first page came back with nothing, so the empty layout
                    // replaces the list.
                    if (it.isFirstEmpty) {
                        //显示空布局
                        loadService.showEmptyState()
                        requireView().findViewById<View>(R.id.tv_count).visibility = View.GONE
                    } else {
                        // A refresh replaces the whole list, while a later page is appended to it.
                        if (it.isRefresh) { //下啦刷新完成
                            adapter.setList(it.listData)
                            //显示请求网络成功
                            loadService.showSuccess()
                        } else { //加载分页成功
                            adapter.addData(it.listData)
                            loadService.showSuccess()
                        }
                    }
                    // Label is the collection text, the count, then the model title; with a count
                    // of 12 it reads "<collection> 12 <model_title>".
                    requireView().findViewById<TextView>(R.id.tv_count).text =
                        getString(R.string.collection) + " " + it.count + " " + getString(R.string.model_title)
                } else { //网络请求失败
                    // A failed refresh swaps the page for the error layout; a failed next page
                    // keeps the loaded rows and reports the error on the list.
                    if (it.isRefresh) {
                        requireView().findViewById<View>(R.id.tv_count).visibility = View.GONE
                        loadService.showErrorState(it.errMessage)
                    } else {
                        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                            .i(0, it.errMessage)
                    }
                }
                // An empty page, whether it succeeded or failed, is reported to the list again
                // with both flags false.
                if (it.listData.size == 0) {
                    requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                        .j(false, false)
                }
            }
            likeResultState().observe(viewLifecycleOwner) { resultState ->
                a.e(this@MineCollectionFragment, resultState, { v ->
                    adapter.data[position].run {
                        post_like = v.post_like
                        islike = 1
                    }
                    adapter.notifyDataSetChanged()
                    // Set on the response before it is published to the shared modelInfo, so
                    // observers of that value see the liked state and not just the new count.
                    v.islike = 1
                    getAppViewModel().modelInfo.value = v
                    onLikeFinished(true)
                }, {
                    j_2.j(it.a())
                    adapter.notifyDataSetChanged()
                    onLikeFinished(true)
                })
            }
            unlikeResultState().observe(viewLifecycleOwner) { resultState ->
                a.e(this@MineCollectionFragment, resultState, { v ->
                    adapter.data[position].run {
                        post_like = v.post_like
                        islike = 0
                    }
                    adapter.notifyDataSetChanged()
                    // Cleared before publishing for the same reason as the like path, so shared
                    // observers see the model as not liked.
                    v.islike = 0
                    getAppViewModel().modelInfo.value = v
                    onLikeFinished(true)
                }, {
                    j_2.j(it.a())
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
        // Retry from the empty or error layout shows loading and requests the first page again.
        loadService = requireView().findViewById<View>(R.id.swipeRefresh).initLoadService {
            loadService.showLoadingState()
            viewModel.requestCollectionList(true)
        }
        requireView().findViewById<View>(R.id.upload_btn).visibility = View.GONE
        //-----recyclerView初始化---------
        val recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        // Two-column vertical staggered grid, so rows of different heights pack without gaps.
        recyclerView.setup(
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL),
            adapter
        )
        recyclerView.setOnLoadMore {
            // false asks for the next page, so results are appended rather than replacing the
            // list.
            viewModel.requestCollectionList(false)
        }
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            c.b(this).navigateUp()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).x(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            .z(object : h_2 {
                override fun e(refreshLayout: f_2) {
                    requireView().findViewById<GifImageView>(R.id.gifView).setImageResource(R.drawable.loading)
                    // Pull-to-refresh always restarts from the first page.
                    viewModel.requestCollectionList(true)
                }

                override fun a(refreshLayout: f_2) {

                }
            })
        adapter.setOnItemClickListener { _, _, _ ->
        }
        adapter.addChildClickViewIds(R.id.iv1, R.id.like_click, R.id.comment_click, R.id.userName, R.id.avatar)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv1, R.id.like_click ,R.id.comment_click ->{
                    position.let {
                        // Saved so a later like or unlike result can patch the same adapter row
                        // without reloading the list.
                        this.position = it
                        // object_id is passed to the detail screen as "modelId", with tip
                        // "collection" naming this list as the source.
                        modelId = (adapter.data[it] as ModelInfoResponse).object_id

                        //去模型详情
                        val bundle = Bundle()
                        bundle.putInt("modelId", modelId)
                        bundle.putString("tip", "collection")
                        c.d(
                            c.b(this),
                            R.id.action_to_model_detail_fragment,
                            bundle
                        )
                    }
                }
                R.id.avatar, R.id.userName -> {
                    position.let {
                        val bundle = Bundle()
                        // The author's user id is read from post_data, not from the model itself.
                        bundle.putInt("user_id", (adapter.data[it] as ModelInfoResponse).post_data.user_id)
                        c.d(
                            c.b(this@MineCollectionFragment),
                            R.id.action_to_open_page_fragment,
                            bundle
                        )
                    }
                }

            }
        }
    }

    /**
     * First time the page is shown, it shows the loading state and requests the first page.
     */
    override fun lazyLoadData() {
        //设置界面 懒加载 页面第一次显示
        loadService.showLoadingState()
        viewModel.requestCollectionList(true)
    }

    /**
     * Called after every like or unlike result, whether it succeeded or failed; its body is empty
     * here.
     */
    fun onLikeFinished(isSuccess: Boolean) {
    }
}
