/*
 * Shows one category's favourites as a two-column staggered grid and pages through them with
 * ModelViewModel. The category id travels in the arguments bundle: the init block writes it, and
 * initView reads it back before any request uses it. Three triggers call getOtherFavourites: the
 * load-state retry, pull-to-refresh and the list footer. The flag passed is true for a fresh first
 * page and false for the next page. createObserver routes each articles result into the adapter,
 * the refresh layout, the footer and the load-state page. loadsir is lateinit, so initView must
 * run before lazyLoadData or the retry callback use it.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.showEmpty
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.adapter.OtherCollectionAdapter
import com.talbenex.cloud.ui.viewmodel.ModelViewModel
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import kotlinx.android.synthetic.main.layout_model_recyclerview.*

class OtherCollectionFragment(var categoryId: Int) :
    BaseFragment<ModelViewModel>() {
    // The system recreates the fragment through the no-argument constructor and hands back its
    // arguments, which keep categoryId.
    constructor() : this(0)
    // Runs for both constructors, so a fragment built with categoryId 5 carries 5 in its arguments
    // even though the field itself is not saved.
    init { arguments = Bundle().apply { putInt("categoryId", categoryId) } }
    private val viewModel: ModelViewModel by viewModels()
    private lateinit var loadsir: LoadService<Any>
    // Created on first use in initView with an empty list, which the articles observer later
    // fills.
    private val adapter: OtherCollectionAdapter by lazy { OtherCollectionAdapter(arrayListOf()) }
    override fun layoutId(): Int = R.layout.layout_model_recyclerview
    // Holds the object_id of the item tapped most recently.
    var modelId = 0
    override fun initView(savedInstanceState: Bundle?) {
        // Re-reading here matters after recreation, where the no-argument constructor left the
        // field at 0.
        categoryId = requireArguments().getInt("categoryId")
        // Retry from the load state page
        loadsir = swipeRefresh.bindLoadService {
            loadsir.showLoading()
            viewModel.getOtherFavourites(true, categoryId!!)
        }
        // Paging runs through the RecyclerView footer set up below, not through the refresh
        // layout.
        swipeRefresh.setEnableLoadMore(false)
        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {}
            override fun onRefresh(refreshLayout: RefreshLayout) {
                gifView.setImageResource(R.drawable.pikachu)
                viewModel.getOtherFavourites(true, categoryId!!)
            }
        })
        recyclerView.apply {
            setupRecyclerView(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), this@OtherCollectionFragment.adapter)
            this.setupLoadMoreView {
                viewModel.getOtherFavourites(false, categoryId!!)
            }
        }
        adapter.setOnItemClickListener { _, view, position ->
            selectPosition(position)
            // The cast expects every adapter item to be a ModelInfoResponse.
            modelId = (adapter.data[position] as ModelInfoResponse).object_id
            // The tapped item's id and the "collection" tip go to the destination as arguments.
            nav().navigateAction(2131296382, Bundle().apply {
                putInt("modelId", modelId)
                putString("tip", "collection")
            })
        }
    }

    override fun createObserver() {
        // Both handlers are empty, so this result changes nothing on screen.
        viewModel.otherFavouritesCount.observe(viewLifecycleOwner, Observer { resultState ->
            parseState(resultState, {}, {})
        })
        // Every result first settles the footer and stops the refresh spinner, whatever its
        // outcome.
        viewModel.articles.observe(viewLifecycleOwner, Observer { resultState ->
            recyclerView.loadMoreFinish(resultState.isEmpty, true)
            swipeRefresh.finishRefresh()
            when {
                resultState.isSuccess -> {
                    if (resultState.isFirstEmpty) {
                        loadsir.showEmpty()
                    } else {
                        // A refresh replaces the list, while a later page is appended to it.
                        if (resultState.isRefresh) {
                            adapter.setList(resultState.listData)
                            loadsir.showSuccess()
                        } else {
                            adapter.addData(resultState.listData)
                            loadsir.showSuccess()
                        }
                    }
                }
                else -> {
                    // A failed first page takes over the whole screen with the error page; a
                    // failed later page only marks the footer, so loaded items stay visible.
                    if (resultState.isRefresh) {
                        loadsir.showError(resultState.errMessage)
                    } else {
                        recyclerView.loadMoreError(0, resultState.errMessage)
                    }
                }
            }
            // A successful result with no items ends paging so the footer stops asking for more; a
            // failed one keeps its error.
            if (resultState.isSuccess && resultState.listData.size == 0) {
                recyclerView.loadMoreFinish(false, false)
            }
        })
    }

    fun selectPosition(position: Int) {

    }

    override fun lazyLoadData() {
        loadsir.showLoading()
        viewModel.getOtherFavourites(true, categoryId!!)
    }
}
