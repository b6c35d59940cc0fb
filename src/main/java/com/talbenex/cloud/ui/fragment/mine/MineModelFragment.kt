/*
 * Shows a two-column, paged list of the user's models, with a model count and a used/total storage
 * line, and lets the user refresh, load more, upload, or open a model's preview. initView wires
 * the views and assigns loadsir, lazyLoadData asks ModelViewModel for page one, and the articles
 * observer in createObserver turns each result into list, empty or error states. Every reload goes
 * through getMyArticles, with true for page one and false for the next page. The shared
 * appViewModel's file list and loading state decide whether the upload icon shows, and also
 * trigger reloads.
 */
package com.talbenex.cloud.ui.fragment.mine

import me.hgj.jetpackmvvm.ext.nav
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.showEmpty
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.adapter.MineModelAdapter
import com.talbenex.cloud.ui.viewmodel.ModelViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.talbenex.cloud.util.getFormatSize
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.hgj.jetpackmvvm.ext.navigateAction
import pl.droidsonroids.gif.GifImageView

/**
 * 我的模型 fragment
 */
class MineModelFragment : BaseFragment<ModelViewModel>() {

    override fun layoutId() = com.talbenex.cloud.R.layout.fragment_mine_model
    /**
     * Assigned only in initView, so initView must run before lazyLoadData or the articles observer
     * touch it.
     */
    lateinit var loadsir: LoadService<Any>

    /**
     * The adapter starts with an empty list and is filled by setList on refresh or addData on
     * load-more.
     */
    private val adapter: MineModelAdapter by lazy { return@lazy MineModelAdapter(arrayListOf()) }
    private val viewModel: ModelViewModel by viewModels()
    /**
     * Holds the id of the last tapped item, which is then passed as the "modelId" argument to the
     * preview screen.
     */
    private var modelId:Int = 0
    fun setModelId(id:Int){
        modelId=id
    }

    override fun createObserver() {
        //监听列表状态
        appViewModel.files.observe(viewLifecycleOwner){
            // The icon stays visible while the shared file list is non-empty or either cached
            // upload list still has entries.
            root.findViewById<View>(R.id.upload_icon).visibility = if(it.size>0||CacheUtil.getUploadInfo("failed_upload").size>0||CacheUtil.getUploadInfo("uploading").size>0) View.VISIBLE else View.GONE
        }

        //监听上传成功时刷新页面
        appViewModel.isLoading.observe(viewLifecycleOwner) { state ->
            viewModel.getMyArticles(true)
            // Any upload state change reloads the first page, and a false state hides the upload
            // icon once no cached failed or uploading entries remain.
            if(state==false&&CacheUtil.getUploadInfo("failed_upload").size==0&&CacheUtil.getUploadInfo("uploading").size==0)
                root.findViewById<View>(R.id.upload_icon).visibility = View.GONE
        }

        viewModel.articles.observe(viewLifecycleOwner) {
            // Ends the footer's loading state after each result, whatever the outcome.
            root.findViewById<SwipeRecyclerView>(R.id.recyclerView).loadMoreFinish(it.isEmpty, true)
            root.findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
            //添加数量和容量显示
            root.findViewById<TextView>(com.talbenex.cloud.R.id.tv_count).visibility=View.VISIBLE
            root.findViewById<TextView>(com.talbenex.cloud.R.id.total_space).visibility=View.VISIBLE
            // The label is followed by the formatted used size, a slash and the formatted total
            // size, taken from every result, even a failed one.
            root.findViewById<TextView>(com.talbenex.cloud.R.id.total_space).text = getString(com.talbenex.cloud.R.string.cloud_cloud_amount_space)+getFormatSize(it.used)+"/"+getFormatSize(it.total)
            if (it.isSuccess) {
                // When the first page is empty, the empty state replaces the list and both
                // counters are hidden again.
                if(it.isFirstEmpty){
                    loadsir.showEmpty()
                    root.findViewById<TextView>(com.talbenex.cloud.R.id.tv_count).visibility=View.GONE
                    root.findViewById<TextView>(com.talbenex.cloud.R.id.total_space).visibility=View.GONE
                }else{
                    if(it.isRefresh){
                        adapter.setList(it.listData)
                        loadsir.showSuccess()
                    }else {
                        adapter.addData(it.listData)
                        loadsir.showSuccess()
                    }
                }
                // This runs after every successful result, including the empty case.
                adapter.notifyDataSetChanged()
                // The count label gets the result's count appended, so a count of 12 adds "12".
                root.findViewById<TextView>(com.talbenex.cloud.R.id.tv_count).text = getString(com.talbenex.cloud.R.string.cloud_cloud_amount) + it.count
            }else{
                // A failed refresh replaces the whole page with the error view. A failed load-more
                // keeps the shown items and reports the error in the footer with code 0.
                if(it.isRefresh) {
                    root.findViewById<TextView>(com.talbenex.cloud.R.id.tv_count).visibility=View.GONE
                    root.findViewById<TextView>(com.talbenex.cloud.R.id.total_space).visibility=View.GONE
                    loadsir.showError(it.errMessage)
                }else {
                    root.findViewById<SwipeRecyclerView>(R.id.recyclerView).loadMoreError(0, it.errMessage)
                }
            }

            // An empty page overrides the earlier loadMoreFinish call and marks that no more pages
            // exist, so the list stops requesting further pages; a failed one keeps its error.
            if(it.isSuccess && it.listData.size==0){
                root.findViewById<SwipeRecyclerView>(R.id.recyclerView).loadMoreFinish(false, false)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Makes the status bar transparent over the header view and switches it to light mode.
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), root.findViewById(com.talbenex.cloud.R.id.center_head))
        StatusBarUtil.setLightMode(requireActivity())
        val swipeRefreshLayout = root.findViewById<SmartRefreshLayout>(com.talbenex.cloud.R.id.swipeRefresh)
        // The retry callback of the empty or error view shows loading again and reloads page one.
        loadsir = swipeRefreshLayout.bindLoadService {
            loadsir.showLoading()
            viewModel.getMyArticles(true)
        }
        root.findViewById<TextView>(R.id.title).text = getString(R.string.cloud_cloud_mine_model_mine_model)
        // Sets the initial icon state from the cache alone, before the file-list observer has
        // delivered a value.
        if(CacheUtil.getUploadInfo("failed_upload").size>0||CacheUtil.getUploadInfo("uploading").size>0){
            root.findViewById<View>(R.id.upload_icon).visibility = View.VISIBLE
        }
        val recyclerView = root.findViewById<SwipeRecyclerView>(R.id.recyclerView)
        recyclerView.setupRecyclerView(
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL),
            adapter
        )
        //加载更多
        recyclerView.setupLoadMoreView {
            viewModel.getMyArticles(false)
        }

        // The refresh layout's own load-more is turned off, so only pull-to-refresh goes through
        // this listener and onLoadMore is left empty.
        swipeRefreshLayout.setEnableLoadMore(false)
        swipeRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resets the pull header's GIF drawable before page one is requested again.
                root.findViewById<GifImageView>(com.talbenex.cloud.R.id.gifView).setImageResource(com.talbenex.cloud.R.drawable.ic_loading_gif)
                viewModel.getMyArticles(true)
            }
        })

        root.findViewById<ImageView>(com.talbenex.cloud.R.id.back_image).setOnClickListener {
            findNavController().navigateUp()
        }

        root.findViewById<ImageView>(com.talbenex.cloud.R.id.upload_btn).setOnClickListener{
            nav().navigateAction(R.id.uploadFragment)
        }

        adapter.setOnItemClickListener { _, view, position ->
            onItemSelected(position)
            // Reads the tapped item as a ModelInfoResponse and stores its id. The id has to be
            // stored before the Bundle below is built.
            setModelId((adapter.data.get(position) as ModelInfoResponse).id)
            //跳转模型预览界面
           nav().navigateAction(R.id.modelPreviewFragment,
            Bundle().apply {
                putInt("modelId",modelId)
                // The "tip" value tells the preview screen that it was opened from this list.
                putString("tip","mineModel")
            }
           )
        }
    }

    override fun lazyLoadData() {
        // Shows the loading state first, so the page stays covered until the first articles result
        // arrives.
        loadsir.showLoading()
        viewModel.getMyArticles(true)
    }

    /**
     * Called on each item tap, before the id is read. The method body is empty.
     */
    fun onItemSelected(position: Int) {}
}
