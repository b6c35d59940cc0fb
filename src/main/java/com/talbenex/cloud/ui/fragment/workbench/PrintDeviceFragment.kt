/*
 * Shows a paged list of printer devices and lets the user add one through a popup, by typing an id
 * and a name or by filling the id from a camera scan. Loads start from lazyLoadData,
 * pull-to-refresh, the load-service retry, the list's load-more footer and the app-wide
 * deviceChanged signal, and each calls viewModel.getPrinters. The results arrive through
 * printersResult and handleDeviceList draws them. An add goes through viewModel.addPrinter, and on
 * success handleResult sets deviceChanged, whose observer reloads the list. customPopup is shared
 * by the commit callback, the dismiss callback, handleResult and onActivityResult, so
 * showAddDevicePopup must have run before any of them touch it.
 */
package com.talbenex.cloud.ui.fragment.workbench

import com.talbenex.cloud.ext.resetPopup
import com.permissionx.guolindev.PermissionX
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopup.XPopup
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.common.showCenteredToast
import app.ui.common.showToastResId
import app.cloud.network.ListDataUiState
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.DeviceInfoResponse
import com.talbenex.cloud.ext.hideSoftInputFromActivity
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.setupLoadMoreView
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.activity.ScanCodeActivity
import com.talbenex.cloud.ui.adapter.PrinterAdapter
import com.talbenex.cloud.ui.viewmodel.WorkbenchViewModel
import com.talbenex.cloud.ui.widget.DefineLoadMoreView
import com.talbenex.cloud.ui.widget.PermissionDialog
import com.talbenex.cloud.ui.widget.popup.AddDevicePopup
import com.talbenex.cloud.util.StatusBarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.core.BasePopupView
import com.king.zxing.CameraScan
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_print_devices.*
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.state.ResultState

class PrintDeviceFragment : BaseFragment<WorkbenchViewModel>() {

    /**
     * Scoped to this fragment; createObserver watches its printersResult and addPrinterResult.
     */
    private val viewModel: WorkbenchViewModel by viewModels()

    /**
     * Built on first access and then reused, so list data set earlier stays in the same adapter
     * instance.
     */
    private val adapter: PrinterAdapter by lazy {
        PrinterAdapter(arrayListOf())
    }

    /**
     * Replaced on every showAddDevicePopup call, so the scan result and add result go to the most
     * recently shown popup; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customPopup: AddDevicePopup

    private lateinit var loadsir: LoadService<Any>

    private lateinit var footView: DefineLoadMoreView

    override fun layoutId() = R.layout.fragment_print_devices

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), personal_head)
        StatusBarUtil.setLightMode(requireActivity())
        model_more.visibility = View.VISIBLE
        model_more.setImageResource(R.mipmap.add_ic)
        title.text = getString(R.string.device_management)
        // The retry action passes true, as the refresh paths do, while the load-more footer passes
        // false.
        loadsir = swipeRefresh.bindLoadService {
            loadsir.showLoading()
            viewModel.getPrinters(true)
        }
        recyclerView.setupRecyclerView(LinearLayoutManager(requireContext()),adapter)
        // Kept so handleDeviceList can remove this footer when a page is short.
        footView = recyclerView.setupLoadMoreView {
            reloadDevices()
        }
        add_printer.setOnClickListener {
            onAddClick(it)
        }
        model_more.setOnClickListener {
            onMoreClick(it)
        }
        // The refresh layout's own load-more is off, so onLoadMore below is empty and paging runs
        // only through the RecyclerView footer.
        swipeRefresh.setEnableLoadMore(false)
        swipeRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{ override fun onLoadMore(refreshLayout: RefreshLayout) {} override fun onRefresh(refreshLayout: RefreshLayout) {
                gifView.setImageResource(R.mipmap.rabbit_normal)
                viewModel.getPrinters(true)
            } })
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        // The callback is tied to this fragment's view, so back navigation goes up the nav graph
        // only while it is shown, and each new view adds its own.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        })
        back_image.setOnClickListener {
            onBackClick(it)
        }
    }

    /**
     * First fetch shows the full-page loading state before the request.
     */
    override fun lazyLoadData() {
        loadsir.showLoading()
        viewModel.getPrinters(true)
    }

    override fun createObserver() {
        val app = appViewModel
        // The value is ignored; any post, such as true from handleResult, reloads the first page.
        app.deviceChanged.observe(viewLifecycleOwner) {
            handleAppRefresh(it)
        }
        viewModel.addPrinterResult.observe(viewLifecycleOwner){
            handleResult(it)
        }
        viewModel.printersResult.observe(viewLifecycleOwner){
            handleDeviceList(it)
        }
    }

    /**
     * parseState sends a delivered response to the first lambda, where msg is toasted whether or
     * not isSucces() holds, and a failed request to the second, which toasts errorMsg.
     */
    private fun handleResult(result: ResultState<ApiResponse<Any>>) = parseState(result, {
        if (it.isSucces()) {
            appViewModel.deviceChanged.value = true
            customPopup.dismiss()
        }
        showCenteredToast(it.msg)
    }, {
        showCenteredToast(it.errorMsg)
    })

    private fun handleDeviceList(state: ListDataUiState<DeviceInfoResponse>) {
        // Both indicators are stopped before branching, so the spinners end on success and on
        // failure.
        swipeRefresh.finishRefresh()
        recyclerView.loadMoreFinish(state.isEmpty, state.hasMore)
        if (state.isSuccess) {
            device_tips.visibility = View.VISIBLE
            // An empty first page swaps the list for the ll_error layout with the add_printer
            // button and hides the count text.
            if (state.isFirstEmpty) {
                device_tips.visibility = View.GONE
                add_printer.visibility = View.VISIBLE
                loadsir.showSuccess()
                ll_error.visibility = View.VISIBLE
                swipeRefresh.visibility = View.GONE
            } else {
                // A refresh replaces the adapter contents, and a later page is appended to them.
                if (state.isRefresh) {
                    ll_error.visibility = View.GONE
                    swipeRefresh.visibility = View.VISIBLE
                    adapter.setList(state.listData)
                    loadsir.showSuccess()
                } else {
                    adapter.addData(state.listData)
                    loadsir.showSuccess()
                }
            }
            // With a count of 3 this reads as the add string, " 3 ", then the printer_text string.
            device_tips.text = getString(R.string.add) + " " + state.count + " " + getString(R.string.printer_text)
        } else {
            // A failed refresh shows the full-page error, while a failed later page only marks the
            // footer with code 0.
            if (state.isRefresh) {
                loadsir.showError(
                    state.errMessage
                )
            } else {
                recyclerView.loadMoreError(0, state.errMessage)
            }
        }
        // A page under 10 items, for example 7, removes the footer. The same check also runs after
        // a failure.
        if (state.listData.size<10){
            recyclerView.removeFooterView(footView)
        }
    }

    private fun handleAppRefresh(refresh: Boolean) {
        viewModel.getPrinters(true)
    }


    private fun onAddClick(v: View) {
        showAddDevicePopup()
    }

    private fun onMoreClick(v: View) {
        showAddDevicePopup()
    }


    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        Bundle().apply {
            // The lambda's adapter parameter shadows the field, so the item is read through
            // this@PrintDeviceFragment; its id goes under the "id" key to the detail screen.
            putString("id", (this@PrintDeviceFragment.adapter.data[position] as DeviceInfoResponse).id)
            findNavController().navigate(R.id.action_printDeviceFragment_to_printDeviceDetailFragment,this)
        }
    }

    private fun onBackClick(v: View) {
        findNavController().navigateUp()
    }

    private fun reloadDevices() {
        // false asks for the next page rather than a fresh first page.
        viewModel.getPrinters(false)
    }

    private fun showAddDevicePopup() {
        // A new popup is built on each open, so values entered earlier do not carry over to the
        // new one.
        customPopup = AddDevicePopup(requireActivity())
        XPopup.Builder(requireContext()).apply {
            hasShadowBg(false)
            // Touching outside does not close the popup, so it stays open while the scanner
            // activity runs.
            dismissOnTouchOutside(false)
            autoOpenSoftInput(true)
            setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    // Clears the popup's fields each time it is dismissed.
                    customPopup.resetPopup()
                }
            })
        }.asCustom(customPopup)
        customPopup.show()
        // The listener is attached right after show(), on the same instance that customPopup
        // holds.
        customPopup.setOnCommitClick(object : AddDevicePopup.CommitClick {
            override fun click(id: String, name: String) {
                // Empty id and empty name are checked in that order, each with its own toast; only
                // when both are non-empty is addPrinter called.
                if (id == ""){
                    showToastResId(R.string.reg_id_tips)
                }else if (name == ""){
                    showToastResId(R.string.please_input_lab)
                }else viewModel.addPrinter(id, name)
            }
            override fun scanClick() {
                // Asks for the camera permission with PermissionX. The explain and settings
                // callbacks show PermissionDialog with the denied list, and a denial simply leaves
                // the popup open.
                val request = PermissionX.init(this@PrintDeviceFragment)
                    .permissions(
                        Manifest.permission.CAMERA
                    )
                request.onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                        PermissionDialog(
                            requireContext(),
                            getString(R.string.permissions),
                            deniedList
                        )
                    )
                }
                request.onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(
                        PermissionDialog(
                            requireContext(),
                            getString(R.string.permissions),
                            deniedList
                        )
                    )
                }
                request.request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        val intent = Intent()
                        intent.setClass(requireContext(), ScanCodeActivity::class.java)
                        // Request code 1 routes the scanned value back through onActivityResult.
                        startActivityForResult(intent, 1)
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK with data is matched by request code. Result code 2 with data, from any
        // request, takes the code from the "data" extra instead.
        if (resultCode == Activity.RESULT_OK && data != null ) {
            when (requestCode) {
                // Result of the ScanCodeActivity started from scanClick
                1 -> {
                    // A null parse result leaves the popup's code unchanged.
                    val result = CameraScan.parseScanResult(data)
                    result?.let {
                        customPopup.setCode(it)
                    }
                }
            }
        }else if (resultCode == 2 && data!=null){
            // A missing "data" extra gives an empty code, which the popup's empty check stops.
            val code = data.getStringExtra("data") ?: ""
            customPopup.setCode(code)
        }
    }
}
