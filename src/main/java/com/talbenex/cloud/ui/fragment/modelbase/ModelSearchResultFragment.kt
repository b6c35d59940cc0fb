/*
 * Shows paged model search results in a two-column staggered grid and lets the user search again,
 * open a model or its uploader, and like or unlike a model. Every new search (first lazy load,
 * retry, pull-to-refresh, keyboard action, search button) calls getSearchResult with refresh set
 * to true and the current searchKey, while reaching the list end calls it with false to fetch the
 * next page. Each page arrives through searchResultLiveData in onSearchPageLoaded, which shows the
 * empty view, replaces the list or appends to it. Like and unlike taps are serialized by
 * itemActionEnabled, which stays false until the matching result observer resets it. Events from
 * appViewModel reload the first page or remove a deleted row.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import me.hgj.jetpackmvvm.ext.view.afterTextChange
import me.hgj.jetpackmvvm.ext.parseState
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.talbenex.cloud.ext.hideSoftInputFromActivity
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.showEmpty
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.adapter.ModelAdapter
import com.talbenex.cloud.ui.viewmodel.ModelSearchViewModel
import com.talbenex.cloud.ui.viewmodel.ModelViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import app.ui.common.showCenteredToast
import app.cloud.network.ListDataUiState
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.util.toJson
import me.hgj.jetpackmvvm.state.ResultState
import kotlinx.android.synthetic.main.fragment_model_search_result.*

class ModelSearchResultFragment : BaseFragment<ModelSearchViewModel>() {

    // The query sent with every request; it starts empty, takes the "searchKey" argument if one is
    // given, and changes only when a non-empty query is submitted.
    private var searchKey = ""
    private lateinit var loadsir: LoadService<Any>

    // Lets only one like or unlike request run at a time: it is set to false when a request is
    // sent and set back to true in onLikeState or onUnlikeState, on success and on failure alike.
    var itemActionEnabled = true

    val searchViewModel: ModelSearchViewModel by viewModels()
    private val modelViewModel: ModelViewModel by viewModels()
    // Starts with an empty list; rows are added only by onSearchPageLoaded, and removed only by
    // onItemRemoved.
    private val adapter: ModelAdapter by lazy { ModelAdapter(arrayListOf()) }

    override fun layoutId(): Int {
        return R.layout.fragment_model_search_result
    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), rel_search_result_head)
        StatusBarUtil.setLightMode(requireActivity())

        val bundle = arguments

        // With no "searchKey" argument the key stays empty, and the first load searches with an
        // empty key.
        bundle?.getString("searchKey")?.let {
            searchKey = it
            search_label.setText(searchKey)
        }

        // The retry lambda reads loadsir only when it is tapped, so by then the assignment on this
        // line has finished.
        loadsir = swipeRefresh.bindLoadService {
            //点击重试时触发的操作
            loadsir.showLoading()
            searchViewModel.getSearchResult(true, searchKey)
        }

        recyclerView.setupRecyclerView(
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL),
            adapter
        )

        // Paging goes through the recycler's load-more view, which asks for the page after the
        // last one loaded.
        recyclerView.setupLoadMoreView {
            loadNextPage()
        }

        search_label.setOnEditorActionListener { textView, i, keyEvent ->
            onEditorSearch(textView, i, keyEvent)
        }

        // The clear button is visible only while the field holds text.
        search_label.afterTextChange { label ->
            clear.visibility = if (label.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // The refresh layout's own load-more is turned off, so its onLoadMore callback has no work
        // to do; it only drives pull-to-refresh.
        swipeRefresh.setEnableLoadMore(false)
        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                gifView.setImageResource(R.drawable.loader_gif)
                searchViewModel.getSearchResult(true, searchKey)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }
        })
        back_image.setOnClickListener {
            onBackClick(it)
        }
        search_tv.setOnClickListener {
            onSearchClick(it)
        }
        clear.setOnClickListener {
            onClearClick(it)
        }

        adapter.run {
            setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }
            // Only taps on these child views reach onItemChildClick; other taps inside a row go to
            // the item click listener.
            addChildClickViewIds(R.id.viewTotal, R.id.viewDownload, R.id.tv_Msg, R.id.upIcon, R.id.upImage, R.id.likeIcon, R.id.likeTv)
            setOnItemChildClickListener { adapter, view, position ->
                onItemChildClick(adapter, view, position)
            }
        }

    }

    override fun lazyLoadData() {
        loadsir.showLoading()
        searchViewModel.getSearchResult(true, searchKey)
    }

    private fun loadNextPage() {
        searchViewModel.getSearchResult(false, searchKey)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    // position indexes adapter.data directly, and each row is cast to ModelInfoResponse to read
    // its ids.
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // These three views open the model details.
            R.id.viewTotal, R.id.viewDownload, R.id.tv_Msg -> {
                position.run {
                    val bundle = Bundle()
                    bundle.putInt("modelId", (adapter.data[position] as ModelInfoResponse).id)
                    nav().navigateAction(R.id.action_modelSearchResultFragment_to_modelDetailsFragment, bundle)
                }
            }
            R.id.upIcon, R.id.upImage -> {
                position.run {
                    val bundle = Bundle()
                    bundle.putInt("user_id", (adapter.data[position] as ModelInfoResponse).user_id)
                    nav().navigateAction(R.id.action_modelSearchResultFragment_to_otherHomeFragment, bundle)
                }
            }

            R.id.likeTv, R.id.likeIcon -> {

                // A user who is not logged in goes to the login screen and no request is sent; a
                // logged-in tap while a request is pending is ignored.
                if (CacheUtil.isLogin()) {
                    if (itemActionEnabled) {
                        itemActionEnabled = false
                        // islike 1 means already liked, so the tap unlikes; 0 or any other value
                        // sends a like, so islike 2 would call doLike.
                        when ((adapter.data[position] as ModelInfoResponse).islike) {
                            1 -> {
                                modelViewModel.cancelLike((adapter.data[position] as ModelInfoResponse).id)
                            }
                            0 -> {
                                modelViewModel.doLike((adapter.data[position] as ModelInfoResponse).id)
                            }
                            else -> {
                                modelViewModel.doLike((adapter.data[position] as ModelInfoResponse).id)
                            }
                        }
                    }
                } else {
                    nav().navigateAction(R.id.action_global_loginFragment)
                }

            }

        }
    }


    override fun createObserver() {
        modelViewModel.doLikeResult.observe(viewLifecycleOwner) {
            onLikeState(it)
        }
        modelViewModel.cancelLikeResult.observe(viewLifecycleOwner) {
            onUnlikeState(it)
        }
        appViewModel.modelInfo.observe(viewLifecycleOwner) {
            onModelUpdated(it)
        }
        appViewModel.isDeleted.observe(viewLifecycleOwner) {
            onItemRemoved(it)
        }

        searchViewModel.searchResultLiveData.observe(viewLifecycleOwner) {
            onSearchPageLoaded(it)
        }
    }

    // Always returns true, so the editor action is consumed even when the field is empty and
    // nothing is searched.
    private fun onEditorSearch(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
        if (textView.text.isNotEmpty()) {
            searchKey = textView.text.toString()
            loadsir.showLoading()
            searchViewModel.getSearchResult(true, searchKey)
            saveSearchHistory(searchKey)
        }
        return true
    }

    // Load-more is first finished as if more pages may follow; the check at the end of this method
    // turns it off when a successful page is empty.
    private fun onSearchPageLoaded(listDataUiState: ListDataUiState<ModelInfoResponse>) {
        recyclerView.loadMoreFinish(listDataUiState.isEmpty, true)
        swipeRefresh.finishRefresh()
        if (listDataUiState.isSuccess) {
            total_size.visibility = View.VISIBLE
            when {
                // A first page with no items shows the empty view and hides the total, though its
                // text is still updated below.
                listDataUiState.isFirstEmpty -> {
                    loadsir.showEmpty()
                    total_size.visibility = View.GONE
                }
                listDataUiState.isRefresh -> {
                    adapter.setList(listDataUiState.listData)
                    loadsir.showSuccess()
                }
                else -> {
                    // A successful next page is appended to the rows already shown.
                    adapter.addData(listDataUiState.listData)
                    loadsir.showSuccess()
                }
            }
            // With count 12 the label reads the search_result_total string, then 12, then the
            // text_model string, separated by spaces.
            total_size.text = getString(R.string.search_result_total) + " " + listDataUiState.count + " " + getString(R.string.text_model)
        } else {
            // A failed refresh replaces the whole page with the error view; a failed next page
            // shows the error only in the load-more footer and keeps the loaded rows.
            if (listDataUiState.isRefresh) {
                loadsir.showError(listDataUiState.errMessage)
            } else {
                recyclerView.loadMoreError(0, listDataUiState.errMessage) //请求异常
            }
        }
        // An empty page turns off further load-more; a failed request keeps its error.
        if (listDataUiState.isSuccess && listDataUiState.listData.size == 0) {
            recyclerView.loadMoreFinish(false, false)
        }
    }

    // The updated model itself is not used; any change reloads the first page with the current
    // key.
    private fun onModelUpdated(modelInfoResponse: ModelInfoResponse) {
        searchViewModel.getSearchResult(true, searchKey)
    }

    // If no row has that id, the list is left unchanged.
    private fun onItemRemoved(id: Int) {
        // Removes the row of the model whose id the event carries.
        adapter.data.indexOfFirst { it.id == id }.takeIf { it != -1 }?.let { adapter.removeAt(it) }
    }

    private fun onBackClick(it: View) {
        nav().navigateUp()
    }

    // Works like the keyboard search action; an empty field is ignored, so the old key and results
    // stay.
    private fun onSearchClick(view: View) {
        if (search_label.text.isNotEmpty()) {
            searchKey = search_label.text.toString()
            loadsir.showLoading()
            searchViewModel.getSearchResult(true, searchKey)
            saveSearchHistory(searchKey)
        }
    }

    private fun onClearClick(view: View) {
        search_label.setText("")
    }

    private fun onLikeState(resultState: ResultState<ModelInfoResponse>) {
        parseState(resultState, {
            // The row is found by the model's id, as the list may have changed since the tap.
            adapter.data.firstOrNull { model -> model.id == it.id }?.apply {
                post_like = it.post_like
                islike = 1
            }
            // The whole list is redrawn, including rows the id lookup did not find.
            adapter.notifyDataSetChanged()
            itemActionEnabled = true
        }, {
            // On failure the row's data is left unchanged, but the list is redrawn and the gate is
            // reopened so the user can tap again.
            showCenteredToast(it.errorMsg)
            adapter.notifyDataSetChanged()
            itemActionEnabled = true
        })
    }

    private fun onUnlikeState(resultState: ResultState<ModelInfoResponse>) {
        parseState(resultState, {
            // The row is found by the model's id, as the list may have changed since the tap.
            adapter.data.firstOrNull { model -> model.id == it.id }?.apply {
                post_like = it.post_like
                islike = 0
            }
            adapter.notifyDataSetChanged()
            itemActionEnabled = true
        }, {
            showCenteredToast(it.errorMsg)
            adapter.notifyDataSetChanged()
            itemActionEnabled = true
        })
    }

    // Keeps the history newest-first with at most ten entries; once hidden, the keyboard stays
    // hidden and the change event fires even when no history list is returned.
    private fun saveSearchHistory(key: String) {
        //如果在搜索记录里面就去掉原有的显示到第一
        var searchList = CacheUtil.getSearchHistoryData()
        searchList?.let {
            // A repeated key is removed first so it appears once, at the front; a new key with ten
            // entries already stored drops the last one, so the list stays at ten.
            if (it.contains(key)) {
                it.remove(key)
            } else {
                if (it.size >= 10) {
                    it.removeAt(it.size - 1)
                }
            }
            it.add(0, key)
            CacheUtil.setSearchHistoryData(it.toJson())
        }
        requireActivity().hideSoftInputFromActivity()
        // Tells observers of searchHistoryChanged that the stored history was written.
        appViewModel.searchHistoryChanged.value = true
    }
}
