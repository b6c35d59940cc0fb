/*
 * Shows the print history for one project: a header card built from the fragment arguments (slice
 * statistics, title, time, machine, image) sits above a paged list of PrintProjectResponse
 * entries. initView reads the arguments and wires up the list, the header and the back handling.
 * lazyLoadData then asks PrintHistoryViewModel for the first page, and createObserver sends every
 * result from viewModel.projects to onLoadResult. Scrolling to the end calls onLoadMore, which
 * asks for the next page through the same LiveData, so first loads, retries and appends all pass
 * through onLoadResult. Tapping an entry whose print_status is not 1 opens its detail screen with
 * the entry id.
 */
package com.talbenex.cloud.ui.fragment.workbench

import app.ui.common.showCenteredToast
import me.hgj.jetpackmvvm.ext.nav
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.cloud.network.ListDataUiState
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.SliceResult
import com.talbenex.cloud.data.model.response.PrintProjectResponse
import com.talbenex.cloud.ext.*
import com.talbenex.cloud.ui.adapter.PrintHistoryAdapter
import com.talbenex.cloud.ui.viewmodel.PrintHistoryViewModel
import com.talbenex.cloud.ui.widget.DefineLoadMoreView
import com.talbenex.cloud.util.DatetimeUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.signature.ObjectKey
import me.hgj.jetpackmvvm.ext.navigateAction

class PrintHistoryFragment : BaseFragment<PrintHistoryViewModel>() {

    /**
     * Set only from the "sliceResult" argument in initView, and the header reads it right after,
     * so the fragment must be opened with that argument or building the header throws.
     */
    lateinit var sliceResult: SliceResult

    /**
     * Sent with every history request; it stays empty if the "id" argument is absent.
     */
    var projectId = ""
    var time = ""
    var modelTitle = ""
    var image = ""
    var way = ""
    var size = ""
    var machine = ""

    /**
     * Kept from setupLoadMoreView so that onLoadResult can remove this footer when a page comes
     * back short.
     */
    private lateinit var footView: DefineLoadMoreView
    private lateinit var loadsir: LoadService<Any>

    var printProjects: MutableList<PrintProjectResponse> = mutableListOf()

    private val viewModel by viewModels<PrintHistoryViewModel>()
    /**
     * One lazy instance is shared by the list setup, the item click handler and onLoadResult,
     * which replaces or appends its data.
     */
    private val adapter: PrintHistoryAdapter by lazy { PrintHistoryAdapter(arrayListOf()) }

    /**
     * 布局id
     */
    override fun layoutId(): Int {
        return R.layout.fragment_print_history
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.personal_head))
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<View>(R.id.model_more).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.print_history)

        // Each field defaults to an empty string except sliceResult, whose !! throws if the bundle
        // lacks it; with no arguments at all the fields keep their defaults and sliceResult stays
        // uninitialized.
        arguments?.let {
            sliceResult = it.getParcelable("sliceResult")!!
            time = it.getString("time","")
            modelTitle = it.getString("model_title","")
            projectId = it.getString("id", "")
            image = it.getString("img","")
            way = it.getString("way", "")
            size = it.getString("size", "")
            machine = it.getString("machine", "")
        }



        val listView: SwipeRecyclerView = requireView().findViewById(R.id.recyclerView)
        listView.setupRecyclerView(LinearLayoutManager(requireContext()), adapter)
        footView = listView.setupLoadMoreView { onLoadMore() }
        // The retry callback reloads the first page the same way lazyLoadData does: loading state
        // first, then a request with true.
        loadsir = listView.bindLoadService {
            loadsir.showLoading()
            viewModel.getProjectsHistory(true, projectId)
        }

        // Inflated without a parent, so it joins the list only through addHeaderView below; this
        // header is why onItemClick offsets positions by headerCount.
        val headView = LayoutInflater.from(this.context)
            .inflate(R.layout.layout_slicing_info, null)

        headView.findViewById<TextView>(R.id.tv_machine_name).text = machine
        // Size and material use two fraction digits, so a size_z of 12.5 shows as 12.50mm.
        headView.findViewById<TextView>(R.id.tv_model_size).text =
            getString(R.string.mode_size) + " " + NumberUtils.format(sliceResult.size_z, 2) + "mm"
        headView.findViewById<TextView>(R.id.tv_model_printing).text = size
        headView.findViewById<TextView>(R.id.tv_model_layers).text =
            getString(R.string.layers) + " " + sliceResult.layers.toString()
        headView.findViewById<TextView>(R.id.tv_model_material).text =
            getString(R.string.material_consumption) + " " + NumberUtils.format(
                sliceResult.supplies_usage, 2
            ) + "ml"
        // estimate is passed as seconds to DatetimeUtil.secondToHourMinuteSecond.
        headView.findViewById<TextView>(R.id.tv_model_time).text =
            getString(R.string.model_time) + " " + DatetimeUtil.secondToHourMinuteSecond(sliceResult.estimate)
        headView.findViewById<TextView>(R.id.time).text = time
        headView.findViewById<TextView>(R.id.tv_title).text = modelTitle
        headView.findViewById<TextView>(R.id.tv_model_supports).text = getString(R.string.supports) + " " + way
        Glide.with(requireActivity())
            .load(image)
            .apply(
                RequestOptions()
                    .placeholder(R.mipmap.model_image_icon)
                    .error(R.mipmap.model_image_icon)
                    .signature(ObjectKey(System.currentTimeMillis()))
            )
            .transition(
                DrawableTransitionOptions.withCrossFade(
                    DrawableCrossFadeFactory.Builder(300)
                        .setCrossFadeEnabled(true)
                        .build()
                )
            )
            .into(headView.findViewById<ImageView>(R.id.iv))

        listView.addHeaderView(headView)

        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        // Both the system back action and the back_image button restore light status-bar mode
        // before navigating up.
        requireActivity().onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    StatusBarUtil.setLightMode(requireActivity())
                    findNavController().navigateUp()
                }
            })

        // 点击返回按钮
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener { view ->
            onBackClick(
                view
            )
        }

        // 点击更多按钮
        requireView().findViewById<ImageView>(R.id.model_more).setOnClickListener { view ->
            onModelMoreClick(
                view
            )
        }
    }

    override fun lazyLoadData() {
        loadsir.showLoading()
        viewModel.getProjectsHistory(true, projectId)
    }

    override fun createObserver() {
        // Observing with viewLifecycleOwner ties delivery to the view's lifetime, and the
        // requireView calls in onLoadResult depend on a live view.
        viewModel.projects.observe(viewLifecycleOwner) { state ->
            onLoadResult(state)
        }
    }

    /**
     * 打印项目加载数据返回处理
     */
    private fun onLoadResult(state: ListDataUiState<PrintProjectResponse>) {
        // Runs for every result, success or failure, so the load-more footer leaves its loading
        // state before any branch below runs.
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
            .loadMoreFinish(state.isEmpty, state.hasMore)
        if (state.isSuccess) {
            when {
                // An empty first page leaves the adapter unchanged and shows the ll_empty
                // placeholder.
                state.isFirstEmpty -> {
                    loadsir.showSuccess()
                    requireView().findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                }
                // A refresh replaces the whole list, while any other success appends the page to
                // what is already shown; both hide the placeholder.
                state.isRefresh -> {
                    adapter.setList(state.listData)
                    loadsir.showSuccess()
                    requireView().findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.ll_empty).visibility = View.GONE
                }
                else -> {
                    adapter.addData(state.listData)
                    loadsir.showSuccess()
                    requireView().findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.ll_empty).visibility = View.GONE
                }
            }
        } else {
            // On failure the loading layer is still dismissed and a toast shows the message; only
            // a failed load-more also puts the footer into its error state with code 0.
            loadsir.showSuccess()
            showCenteredToast(state.errMessage)
            if (!state.isRefresh) {
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                    .loadMoreError(0, state.errMessage)
            }
        }
        // Any result with fewer than 10 items removes the footer, including a failed one whose
        // listData is short.
        if (state.listData.size < 10){
            requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).removeFooterView(footView)
        }
    }

    /**
     * 加载更多打印项目数据
     */
    private fun onLoadMore() {
        // Passes false, where lazyLoadData and the retry pass true; projectId is the same for
        // every page.
        viewModel.getProjectsHistory(false, projectId)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = this.adapter.data
        // position counts header views, so with the single header added in initView a tap at
        // position 1 maps to data[0].
        var project = data[position - requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).headerCount]
        // Taps on entries whose print_status is 1 do nothing; any other entry opens the detail
        // screen with its id and type 1.
        if (project.print_status != 1){
            val bundle = Bundle().apply {
                putInt("id", this@PrintHistoryFragment.adapter.data[position - requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).headerCount].id)
                putInt("type", 1)
            }
            nav().navigateAction(R.id.action_printHistory_to_workbench_detail, bundle)
        }
    }

    private fun onBackClick(view: View) {
        StatusBarUtil.setLightMode(requireActivity())
        findNavController().navigateUp()
    }

    private fun onModelMoreClick(view: View) {
        findNavController().navigate(R.id.action_printHistory_to_modelProperties)
    }

}
