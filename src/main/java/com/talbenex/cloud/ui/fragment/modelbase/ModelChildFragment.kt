/*
 * Shows one sortable, paged list of models in a two-column staggered grid, with pull-to-refresh,
 * bottom load-more, like toggling and navigation to detail, author and login screens. Arguments
 * from getInstance fix the category id and starting order; initView wires views and clicks,
 * lazyLoadData starts the first request, and createObserver turns page results into adapter
 * updates and loading, empty or error states. Every request goes through the fragment-scoped
 * viewModels with the current cid and order, while the activity-scoped viewModel only supplies
 * order changes. clickPosition and isRequest tie a tap to its later like result or app-wide event.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.showEmpty
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ui.adapter.ModelAdapter
import com.talbenex.cloud.ui.viewmodel.ModelViewModel
import com.talbenex.cloud.util.CacheUtil
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import app.ui.common.showCenteredToast
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import pl.droidsonroids.gif.GifImageView

class ModelChildFragment : BaseFragment<ModelViewModel>() {

    companion object Factory {
        /**
         * Packs cid and order into the arguments bundle under "cid" and "order", which initView
         * reads back by the same keys.
         */
        fun getInstance(cid: Int, order: String): ModelChildFragment {
            val args = Bundle()
            args.putInt("cid", cid)
            args.putString("order", order)
            val fragment = ModelChildFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var cid = 0
    var order = ""
    /**
     * Adapter index of the last tapped row, or -1 when none; like results and app-wide events edit
     * the row at this index, so it must be set before those results arrive.
     */
    var clickPosition = -1
    var mid = 0
    /**
     * Activity-scoped instance fetched in onAttach, so every fragment in the same activity gets
     * the same object; only its keyword is read here.
     */
    private var viewModel: ModelViewModel? = null
    /**
     * Assigned in initView; observers and lazyLoadData call it, so they must not run before
     * initView or the lateinit read throws.
     */
    private lateinit var loadService: LoadService<Any>
    private val adapter: ModelAdapter by lazy {
        ModelAdapter(arrayListOf())
    }
    /**
     * Blocks overlapping like requests: a like tap sets it false, and either like result, success
     * or failure, sets it true again, so taps in between are ignored.
     */
    var isRequest = true

    override fun layoutId() = 2131492978

    /**
     * Fragment-scoped view model that issues every list and like request and owns the result
     * streams observed below.
     */
    private val viewModels: ModelViewModel by viewModels()

    override fun createObserver() {
        // reload the list when the sort order changes
        viewModel?.keyword?.observe(this, {
            // The new order is kept so later refreshes and load-more pages use it too; true asks
            // for a fresh first page.
            order = it.toString()
            viewModels.getModelData(true, cid, order)
        })

        viewModels.apply {
            articles.observe(viewLifecycleOwner) {
                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                    .loadMoreFinish(
                        it.isEmpty,
                        true
                    )
                // Cases in order: an empty first page shows the empty view; a refresh replaces the
                // list and scrolls to the top; any other success appends the page.
                if (it.isSuccess) {
                    when {
                        it.isFirstEmpty -> loadService.showEmpty()
                        it.isRefresh -> {
                            loadService.showSuccess()
                            adapter.setList(it.listData)
                            requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                                .scrollToPosition(0)
                        }
                        else -> {
                            loadService.showSuccess()
                            adapter.addData(it.listData)
                        }
                    }
                } else {
                    // A failed refresh covers the list with the error view, while a failed next
                    // page only shows the message in the load-more footer and keeps the loaded
                    // rows.
                    if (it.isRefresh) loadService.showError()
                    else requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                        .loadMoreError(
                            0,
                            it.errMessage
                        )
                }
                // An empty page switches load-more off for good, so paging stops after the last
                // page; only a fresh refresh turns it back on. A failed page keeps its error.
                if (it.isSuccess && it.listData.size == 0) requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                    .loadMoreFinish(
                        false,
                        false
                    )
            }
            // On success the row at clickPosition takes the returned like count and is marked
            // liked (islike 1); on failure a toast shows the message and the row redraws
            // unchanged. Either way isRequest reopens taps.
            doLikeResult.observe(viewLifecycleOwner) { resultState ->
                parseState(resultState, { glod ->
                    adapter.data[clickPosition].post_like = glod.post_like
                    adapter.data[clickPosition].islike = 1
                    adapter.notifyDataSetChanged()
                    isRequest = true
                }, {
                    showCenteredToast(it.errorMsg)
                    adapter.notifyDataSetChanged()
                    isRequest = true
                })
            }
            // Mirror of the like result, setting islike to 0 on success.
            cancelLikeResult.observe(viewLifecycleOwner) { resultState ->
                parseState(resultState, { glod ->
                    adapter.data[clickPosition].post_like = glod.post_like
                    adapter.data[clickPosition].islike = 0
                    adapter.notifyDataSetChanged()
                    isRequest = true
                }, {
                    showCenteredToast(it.errorMsg)
                    adapter.notifyDataSetChanged()
                    isRequest = true
                })
            }
        }

        // sync the like state of the last clicked model
        appViewModel.modelInfo.observe(viewLifecycleOwner, {
            // -1 means no row was opened from this tab, so there is nothing to update.
            if (clickPosition == -1) return@observe
            // Updates only when the row still holds the same model, e.g. a model with id 7 opened
            // at position 3 updates row 3 only while row 3 still has id 7.
            if (it.id == adapter.data[clickPosition].id) {
                adapter.data[clickPosition].post_like = it.post_like
                adapter.data[clickPosition].islike = it.islike
                adapter.notifyDataSetChanged()
            }
        })

        // remove the last clicked model
        appViewModel.isDeleted.observe(viewLifecycleOwner, {
            // The event carries the deleted model's id, so a tab whose clicked row holds another
            // model leaves it alone.
            if (clickPosition == -1 || adapter.data.getOrNull(clickPosition)?.id != it) return@observe
            // The index is reset to -1 because the following rows shift up and the old index would
            // now point at another model.
            adapter.removeAt(clickPosition)
            clickPosition = -1
        })

        // reload the list
        appViewModel.isEmpty.observe(viewLifecycleOwner, {
            // Shows the loading view and requests page one again with the current cid and order.
            loadService.showLoading()
            viewModels.getModelData(true, cid, order)
        })

    }

    override fun initView(savedInstanceState: Bundle?) {

        // Missing keys fall back to cid 0 and an empty order.
        arguments?.let {
            cid = it.getInt("cid")
            order = it.getString("order", "")
        }

        // This lambda is the retry action of the empty or error view; it restarts from page one.
        loadService = requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).bindLoadService {
            loadService.showLoading()
            viewModels.getModelData(true, cid, order)
        }

        var recyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
        recyclerView.setupRecyclerView(
            StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            ), adapter
        )

        // load the next page
        recyclerView.setupLoadMoreView {
            viewModels.getModelData(false, cid, order)
        }

        // Paging runs through the recycler view's load-more footer, so the refresh layout's own
        // load-more is switched off and onLoadMore below does nothing.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // pull to refresh
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Swaps the header image to a fixed resource before requesting the first page
                    // again.
                    requireView().findViewById<GifImageView>(R.id.gifView)
                        .setImageResource(2131623937)
                    viewModels.getModelData(true, cid, order)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {

                }
            })

        adapter.setOnItemClickListener { _, _, _ ->
        }


        // Only views registered here reach the child click listener below.
        adapter.addChildClickViewIds(
            R.id.tv_like,
            R.id.tvLike,
            R.id.tv_name,
            R.id.tvHeader,
            R.id.iv_header,
            R.id.collect_view,
            R.id.item_img_content
        )
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Remembers the tapped row and its id before opening the detail screen, so later
                // modelInfo or isDeleted events can find that row.
                R.id.item_img_content, R.id.tv_name, R.id.iv_header -> {
                    clickPosition = position
                    mid = adapter.data[position].id
                    var bundle = Bundle()
                    bundle.putInt("modelId", mid)
                    nav().navigate(R.id.actionToDetail, bundle)
                }
                R.id.tv_like, R.id.collect_view -> {
                    if (CacheUtil.isLogin()) {
                        // While a like request is pending, further like taps are dropped; islike 1
                        // chooses cancelLike, any other value doLike.
                        if (isRequest) {
                            isRequest = false
                            clickPosition = position
                            if (adapter.data[position].islike == 1) {
                                viewModels.cancelLike(adapter.data[position].id)
                            } else {
                                viewModels.doLike(adapter.data[position].id)
                            }
                        }

                    } else {
                        // Users who are not logged in are sent to login and no request starts.
                        nav().navigateAction(com.talbenex.cloud.R.id.loginFragment)
                    }
                }
                // Both the header and this view open the author's profile by user_id.
                R.id.tvHeader, R.id.tvLike -> {
                    var bundle = Bundle()
                    bundle.putInt("user_id", adapter.data[position].user_id)
                    nav().navigateAction(R.id.actionToUserDetail, bundle)
                }
            }
        }
    }

    /**
     * Same first-page load as the retry action, shown behind the loading view.
     */
    override fun lazyLoadData() {
        loadService.showLoading()
        viewModels.getModelData(true, cid, order)
    }

    /**
     * Until this runs viewModel is null, and the keyword observer uses a null-checked call, so no
     * order changes are observed while it is still null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel =
            ViewModelProvider(
                requireActivity()
            ).get(ModelViewModel::class.java)
    }

}
