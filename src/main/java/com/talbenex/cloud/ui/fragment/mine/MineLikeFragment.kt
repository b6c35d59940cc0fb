/*
 * Shows the user's liked models in a two-column staggered grid, with pull-to-refresh, footer
 * paging and a like/unlike toggle on each card. initView wires the views, adapter and click
 * handlers. lazyLoadData, a pull and the retry view request the first page with getMyLikes(true),
 * and the list footer requests further pages with false. createObserver turns myLikes results into
 * loadsir states and adapter updates. It turns like results into edits of the row at
 * selectedPosition and publishes them to the shared appViewModel, while clickEnabled ignores new
 * like taps until the pending result arrives.
 */
package com.talbenex.cloud.ui.fragment.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.showEmpty
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.adapter.MineLikeAdapter
import com.talbenex.cloud.ui.viewmodel.ModelViewModel
import com.talbenex.cloud.util.StatusBarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.ui.common.showCenteredToast
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import pl.droidsonroids.gif.GifImageView

class MineLikeFragment : BaseFragment<ModelViewModel>() {
    /**
     * Wraps swipeRefresh with loading, empty, error and success views; it is lateinit and assigned
     * in initView, so reading it before initView runs throws.
     */
    private lateinit var loadsir: LoadService<Any>
    override fun layoutId(): Int {
        return R.layout.fragment_mine_like
    }

    override fun initView(savedInstanceState: Bundle?) {
        //状态栏文字颜色
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.center_head))
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<TextView>(R.id.title).text=getString(R.string.mine_model_btn)
        // Retry callback of the error or empty view: it shows loading again and reloads from the
        // first page.
        loadsir = requireView().findViewById<View>(R.id.swipeRefresh).bindLoadService {
            loadsir.showLoading()
            viewModel.getMyLikes(true)
        }
        requireView().findViewById<View>(R.id.upload_btn).visibility=View.GONE
        val swipeRecyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        // The adapter is lazy, so this first access creates it with an empty list.
        swipeRecyclerView.setupRecyclerView(StaggeredGridLayoutManager(2, RecyclerView.VERTICAL), adapter)
        swipeRecyclerView.setupLoadMoreView {
            onLoadMore()
        }
        requireView().findViewById<View>(R.id.back_image).setOnClickListener{ onBackClicked(it) }
        // Load-more on the refresh layout is off, so paging comes only from the SwipeRecyclerView
        // footer set up above.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restarts the loader gif on each pull before the first page is requested again.
                requireView().findViewById<GifImageView>(R.id.gifView).setImageResource(R.drawable.loader_gif)
                viewModel.getMyLikes(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // No action needed
            }
        })

        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        // Only views with these ids are passed to setOnItemChildClickListener.
        adapter.addChildClickViewIds(
            R.id.iv_design_more,
            R.id.tv_design_more,
            R.id.iv_comment,
            R.id.more_layout,
            R.id.layout_headimg,
            R.id.iv_dislike,
            R.id.iv_like
        )

        adapter.setOnItemChildClickListener { adapter, view, position ->
            onChildClick(adapter as BaseQuickAdapter<*, *>, view, position)
        }
    }
    // This function is left empty intentionally for item click handling
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    /**
     * Dispatches on the clicked view's id and reads row data from this fragment's MineLikeAdapter
     * rather than from the generically typed adapter parameter.
     */
    private fun onChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // Comment and "more" taps open commentFragment with the row's object_id and the tip
            // "collection"; selectedPosition is kept so a later modelInfo emission updates this
            // row.
            R.id.tv_design_more, R.id.iv_design_more, R.id.iv_comment -> {
                selectedPosition = position
                selectedModelId = this.adapter.data.get(position).object_id
                val bundle = Bundle()
                bundle.putInt("modelId", selectedModelId)
                bundle.putString("tip", "collection")
                nav().navigateAction(
                        R.id.commentFragment,
                        bundle
                    )
            }
            // Avatar and author-area taps open designerFragment for the row's to_user.
            R.id.more_layout, R.id.layout_headimg -> {
                nav().navigateAction(
                        R.id.designerFragment,
                        Bundle().apply {
                            putInt("user_id", this@MineLikeFragment.adapter.data.get(position).to_user)
                        }
                    )
            }
            // islike 1 counts as liked and calls cancelLike; any other value calls doLike. For
            // example, a tap on row 3 with islike 0 calls doLike, and its result later sets row
            // 3's islike to 1. Clearing clickEnabled drops further like taps until a result
            // observer sets it back.
            R.id.iv_like, R.id.iv_dislike -> {
                if (clickEnabled) {
                    clickEnabled=false
                    selectedPosition = position
                    val islike = this.adapter.data.get(position).islike
                    val objectId = this.adapter.data.get(position).object_id
                    if (islike == 1) {
                        viewModel.cancelLike(objectId)
                    } else {
                        viewModel.doLike(objectId)
                    }
                }
            }
        }
    }


    var clickEnabled = true
    var selectedModelId = 0
    private val adapter: MineLikeAdapter by lazy { MineLikeAdapter(arrayListOf()) }
    /**
     * The like result observers write into adapter.data at this index as it stands when the result
     * arrives.
     */
    var selectedPosition = 0
    private val viewModel: ModelViewModel by viewModels()

    /**
     * Loads the first page with the loading view shown.
     */
    override fun lazyLoadData() {
        loadsir.showLoading()
        viewModel.getMyLikes(true)
    }

    override fun createObserver() {
        // Any emission of appViewModel.isEmpty reloads the list from the first page, whatever value
        // it carries.
        appViewModel.isEmpty.observe(viewLifecycleOwner) {
            viewModel.getMyLikes(true)
        }
        // Copies post_like and islike from the shared model into the selected row. This fragment's
        // own like results also publish here, so the row receives the same values a second time.
        appViewModel.modelInfo.observe(viewLifecycleOwner) {
            if (selectedPosition != -1){
                adapter.data.get(selectedPosition).post_like = it.post_like
                adapter.data.get(selectedPosition).islike = it.islike
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.myLikes.observe(viewLifecycleOwner) {
            // Runs for every result before any branch, and finishRefresh below stops the pull
            // spinner whether the load succeeded or failed.
            requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).loadMoreFinish(it.isEmpty, true)
            requireView().findViewById<View>(R.id.tv_count).visibility= View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
            if (it.isSuccess) {
                when {
                    // Checked before isRefresh, so an empty first page shows the empty view and
                    // hides the count instead of setting an empty list.
                    it.isFirstEmpty -> {
                        loadsir.showEmpty()
                        requireView().findViewById<View>(R.id.tv_count).visibility= View.GONE
                    }
                    // First page replaces the list; later pages are appended.
                    it.isRefresh -> {
                        adapter.setList(it.listData)
                        loadsir.showSuccess()
                    }
                    else -> {
                        adapter.addData(it.listData)
                        loadsir.showSuccess()
                    }
                }
                // For example, a count of 12 shows the cc_total text, 12 and the record_likes
                // text, separated by spaces.
                requireView().findViewById<TextView>(R.id.tv_count).text= getString(R.string.cc_total)+" "+it.count+" "+ getString(R.string.record_likes)
            } else {
                // A failed first page replaces the list with the error view; a failed later page
                // shows the error in the footer and keeps the rows already loaded.
                if (it.isRefresh) {
                    requireView().findViewById<View>(R.id.tv_count).visibility= View.GONE
                    loadsir.showError(it.errMessage)
                } else {
                    requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).loadMoreError(0,it.errMessage)
                }
            }
            // An empty page calls j again with false flags after the call at the top of this
            // observer, so the later call decides the footer state for empty pages; a failed one
            // keeps its error.
            if (it.isSuccess && it.listData.size==0){
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).loadMoreFinish(false, false)
            }
        }


        viewModel.doLikeResult.observe(viewLifecycleOwner) {
            // On success the row takes the returned post_like and islike 1. The model is marked
            // liked before it is posted to modelInfo, so observers see the new state, and
            // isCancelled is set.
            parseState(it, { upModel ->
                adapter.data.get(selectedPosition).post_like = upModel.post_like
                adapter.data.get(selectedPosition).islike = 1
                adapter.notifyDataSetChanged()

                upModel.islike = 1
                appViewModel.modelInfo.value = upModel
                appViewModel.isCancelled.value = true
                clickEnabled=true
            }, {
                // On failure the row is only redrawn; both branches turn clickEnabled back on.
                showCenteredToast(it.errorMsg)
                adapter.notifyDataSetChanged()
                clickEnabled=true
            })
        }

        // Mirrors the like handler, with islike set to 0 on the row and on the published model.
        viewModel.cancelLikeResult.observe(viewLifecycleOwner) { delResultState ->
            parseState(delResultState, { upModel ->
                adapter.data.get(selectedPosition).post_like = upModel.post_like
                adapter.data.get(selectedPosition).islike = 0
                adapter.notifyDataSetChanged()

                upModel.islike = 0
                appViewModel.modelInfo.value = upModel
                appViewModel.isCancelled.value = true
                clickEnabled=true
            }, {
                showCenteredToast(it.errorMsg)
                adapter.notifyDataSetChanged()
                clickEnabled=true
            })
        }
    }

    private fun onLoadMore() {
        // Passing false makes the view model fetch the next page, which the myLikes observer
        // appends.
        viewModel.getMyLikes(false)
    }
    private fun onBackClicked(view: View) {
        // Pops this fragment off the navigation back stack.
        nav().navigateUp()
    }
}
