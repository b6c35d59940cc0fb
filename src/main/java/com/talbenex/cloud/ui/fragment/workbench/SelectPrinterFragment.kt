/*
 * Shows the user's printers in a pull-to-refresh list, lets them add a printer by typed ID and PIN
 * or by a scanned code, and sends a print order to a chosen printer. The list comes from
 * WorkbenchViewModel.getSelectPrinters(true), called on first load, on pull-to-refresh, on the
 * error-image tap, on the load-service retry and on any change to appViewModel.deviceChanged. Each
 * result lands in onDeviceListResult, which moves ready printers to the front. Tapping a ready
 * printer opens a confirm dialog whose OK sends the order through FileTransferViewModel, and the
 * reply's id plus the remembered device ID go on to the control screen. A successful add sets
 * deviceChanged, which reloads the list, and scan results come back through onActivityResult into
 * the open AddDevicePopup.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.request.SendOrderRequest
import com.talbenex.cloud.data.model.response.DeviceInfoResponse
import com.talbenex.cloud.ext.resetPopup
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.showError
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.activity.ScanCodeActivity
import com.talbenex.cloud.ui.adapter.PrinterSelectAdapter
import com.talbenex.cloud.ui.viewmodel.FileTransferViewModel
import com.talbenex.cloud.ui.viewmodel.WorkbenchViewModel
import com.talbenex.cloud.ui.widget.PermissionDialog
import com.talbenex.cloud.ui.widget.popup.AddDevicePopup
import com.talbenex.cloud.util.StatusBarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import app.cloud.network.ListDataUiState

import app.ui.common.showCenteredToast
import app.ui.common.showToastResId
import com.king.zxing.CameraScan
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState

import pl.droidsonroids.gif.GifImageView

class SelectPrinterFragment : BaseFragment<WorkbenchViewModel>() {

    /**
     * Created empty and filled only by setList in onDeviceListResult, so positions used in click
     * handlers index the reordered list.
     */
    val printerAdapter: PrinterSelectAdapter by lazy {
        PrinterSelectAdapter(arrayListOf())
    }
    /**
     * Replaced by a new popup on every showAddDevicePopup call; the add-result observer and
     * onActivityResult act on whichever instance was made last.
     */
    lateinit var customPopup: AddDevicePopup
    /**
     * Read from the "id" argument in initView and passed as the second argument of every
     * SendOrderRequest.
     */
    var childCommandId: String = ""
    /**
     * Written in sendPrintOrder before the request goes out and read back by the
     * sendOrderSettingData observer as "printer_id", so it always holds the last device an order
     * was sent to.
     */
    var selectedDeviceIdString: String = ""
    /**
     * Bound in initView; lazyLoadData and the retry paths call it, so calling them before binding
     * would throw.
     */
    private lateinit var loadsir: LoadService<Any>
    /**
     * Kept so the order-success observer can close the confirm dialog before navigating.
     */
    var centerPopup: CenterPopupView? = null

    val workbenchViewModel: WorkbenchViewModel by viewModels()

    val mVewModel: FileTransferViewModel by viewModels()

    override fun layoutId(): Int = R.layout.fragment_select_printers

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            requireView().findViewById(R.id.personal_head)
        )
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<TextView>(R.id.title).text =
            getString(R.string.select_printer_string)
        // The retry callback repeats the first-load steps: show the loading page, then request a
        // refreshed list.
        loadsir =
            requireView().findViewById<View>(R.id.swipeRefresh).bindLoadService {
                loadsir.showLoading()
                workbenchViewModel.getSelectPrinters(true)
            }
        arguments?.let {
            // Falls back to an empty string when the argument is missing.
            childCommandId = it.getString("id","")
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView).setupRecyclerView(
            LinearLayoutManager(requireContext()),
            printerAdapter
        )
        requireView().findViewById<TextView>(R.id.add_printer)
            .setOnClickListener {
                onAddPrinterClick(it)
            }
        requireView().findViewById<ImageView>(R.id.model_more)
            .setOnClickListener {
                onMoreClick(it)
            }
        requireView().findViewById<ImageView>(R.id.loading_errorimg)
            .setOnClickListener {
                onLoadErrorClick(it)
            }
        // Load-more is off and onLoadMore does nothing, so the whole list arrives in one refresh
        // request.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requireView().findViewById<GifImageView>(R.id.gifView)
                        .setImageResource(R.drawable.dialog_loading_img)
                    workbenchViewModel.getSelectPrinters(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                }
            })
        printerAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onPrinterItemClick(adapter, view, position)
        }
        // Registered with the fragment as lifecycle owner, so the callback is removed with it;
        // system back behaves like the back_image tap.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true){
                override fun handleOnBackPressed() {
                    nav().navigateUp()
                }
            })
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            onBackClick(it)
        }
    }

    private fun onBackClick(view: View) {
        nav().navigateUp()
    }

    override fun createObserver() {
        // Shared app-wide, so an add made from another screen also reloads this list; the emitted
        // Boolean is ignored.
        val refreshLiveData = appViewModel.deviceChanged
        refreshLiveData.observe(viewLifecycleOwner) {
            onRefreshRequested(it)
        }
        mVewModel.sendOrderSettingData.observe(viewLifecycleOwner) {
            // parseState routes to the first lambda on a transport success, where the server flag
            // still decides between navigating and showing its message; the second lambda handles
            // request failures.
            parseState(it, {
                if (it.isSucces()){
                    centerPopup?.dismiss()
                    val bundle = Bundle()
                    // The id of the order created by the server, passed on with the chosen
                    // device's ID.
                    bundle.putInt("id", it.data.id)
                    bundle.putString("printer_id",selectedDeviceIdString)
                    nav().navigateAction(R.id.action_selectPrinterFragment_to_controlFragment, bundle)
                } else {
                    showCenteredToast(it.msg)
                }

            },{
                showCenteredToast(it.errorMsg)
            })
        }
        workbenchViewModel.addPrinterResult.observe(viewLifecycleOwner) {
            parseState(it, {
                if (it.isSucces()){
                    // Setting the shared flag fires the observer above, which reloads the list;
                    // the server message is toasted whether or not the add succeeded.
                    appViewModel.deviceChanged.value = true
                    customPopup.dismiss()
                }
                showCenteredToast(it.msg)
            },{
                showCenteredToast(it.errorMsg)
            })
        }
        workbenchViewModel.selectPrintersResult.observe(viewLifecycleOwner) {
            onDeviceListResult(it)
        }
    }

    /**
     * Initial load: show the loading page first so onDeviceListResult can switch it to success or
     * error.
     */
    override fun lazyLoadData() {
        loadsir.showLoading()
        workbenchViewModel.getSelectPrinters(true)
    }

    private fun onMoreClick(view: View) {
        showAddDevicePopup()
    }

    private fun onLoadErrorClick(view: View) {
        loadsir.showLoading()
        workbenchViewModel.getSelectPrinters(true)

    }

    private fun onPrinterItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // A printer is ready when is_printing is not 1 and device_status is 1, the same rule used
        // to sort the list, so with 2 ready of 4 only rows 0 and 1 open the dialog.
        if (printerAdapter.data[position].is_printing != 1
            && printerAdapter.data[position].device_status == 1
        ) {
            val html =
                "开启任务前请检查设备的<font color = \"#185FAC\">打印平台</font>与<font color = \"#185FAC\">料槽</font>，确保设备已做好打印准备"
            // Renders the font tags of the HTML prompt into colored spans for the dialog body.
            val spanned = Html.fromHtml(html)

            // XPopup asConfirm takes title, content, cancel text, confirm text, confirm listener,
            // cancel listener (none), whether to hide cancel (false) and the layout to inflate.
            centerPopup = XPopup.Builder(requireContext())
                .asConfirm(
                    getString(R.string.dialog_tip),
                    spanned,
                    getString(R.string.cancel),
                    getString(R.string.sure),

                    {
                        // Uses the position captured at tap time; the device ID is read again from
                        // the adapter when OK is pressed.
                        sendPrintOrder(position)
                    }, null, false, R.layout.layout_default_popup
                )
            centerPopup?.show()
        } else {
            showToastResId(R.string.printer_off_line)
        }
    }

    private fun sendPrintOrder(position: Int) {
        // Must be stored before sending, because the reply observer reads it to build the
        // navigation bundle.
        selectedDeviceIdString = printerAdapter.data[position].id
        // Only childCommandId and the device ID change between calls; the other arguments are
        // fixed.
        var sendOrderRequest = SendOrderRequest(
            0, childCommandId,
            selectedDeviceIdString, 1, "", null
        )
        mVewModel.sendOrderSetting(sendOrderRequest)
    }

    private fun onAddPrinterClick(view: View?) {
        showAddDevicePopup()
    }

    /**
     * Show the popup for adding a new device.
     */
    private fun showAddDevicePopup() {
        // A fresh popup per open; its commit listener is attached after show below.
        customPopup =
            AddDevicePopup(requireActivity())
        XPopup.Builder(requireContext())
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .autoOpenSoftInput(true)
            .setPopupCallback(object : com.lxj.xpopup.interfaces.SimpleCallback() {
                // Clears the popup's inputs whenever it closes, whether by commit or cancel.
                override fun onDismiss(view: BasePopupView?) {
                    customPopup.resetPopup()
                }
            })
            .asCustom(customPopup)
            .show()
        customPopup.setOnCommitClick(object : AddDevicePopup.CommitClick {

            override fun click(id: String, name: String) {
                // The ID is checked before the name, so with both empty only the ID prompt shows;
                // no request is sent until both are filled.
                if (id == "") {
                    showToastResId(R.string.enter_device_id)
                    return
                }
                if (name == "") {
                    showToastResId(R.string.enter_pin)
                    return
                }
                workbenchViewModel.addPrinter(id, name)
            }

            override fun scanClick() {
                // Asks for the camera permission through PermissionX, explaining the reason or
                // pointing to settings with PermissionDialog when needed; only when all are
                // granted is ScanCodeActivity started with request code 1, which onActivityResult
                // matches.
                com.permissionx.guolindev.PermissionX.init(this@SelectPrinterFragment).permissions("android.permission.CAMERA")
                    .onExplainRequestReason { scope, deniedList ->
                        val dialog =
                            PermissionDialog(
                                requireContext(),
                                getString(R.string.permissions),
                                deniedList
                            )
                        scope.showRequestReasonDialog(dialog)
                    }
                    .onForwardToSettings { scope, deniedList ->
                        val dialog =
                            PermissionDialog(
                                requireContext(),
                                getString(R.string.permissions),
                                deniedList
                            )
                        scope.showForwardToSettingsDialog(dialog)
                    }
                    .request { isAllGranted, grantedList, deniedList ->
                        if (isAllGranted) {
                            val intent = Intent()
                            intent.setClass(requireContext(), ScanCodeActivity::class.java)
                            startActivityForResult(intent, 1)
                        }
                    }
            }


        })
    }

    private fun onDeviceListResult(result: ListDataUiState<DeviceInfoResponse>) {
        // The refresh spinner and list footer are finished first, on success and failure alike.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).finishRefresh()
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
            .loadMoreFinish(result.isEmpty, true)
        if (result.isSuccess) {
            // An empty first page swaps the list for the placeholder block with the add-printer
            // button.
            if (result.isFirstEmpty) {
                requireView().findViewById<View>(R.id.add_printer).visibility = View.VISIBLE
                loadsir.showSuccess()
                requireView().findViewById<View>(R.id.ll_error).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.swipeRefresh).visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.ll_error).visibility = View.GONE
                requireView().findViewById<View>(R.id.swipeRefresh).visibility = View.VISIBLE
                // The list is split into two groups: devices that are idle (is_printing != 1) and
                // online (device_status == 1) go first, all others after, each group keeping the server's
                // order. Example: [off, ready, off, ready] becomes [ready, ready, off, off].
                val list = result.listData as ArrayList<DeviceInfoResponse>
                val resultList = ArrayList<DeviceInfoResponse>()
                val signList = ArrayList<DeviceInfoResponse>()
                for (item in list) {
                    if (item.is_printing != 1
                        && item.device_status == 1
                    ) {
                        resultList.add(item)
                    } else {
                        signList.add(item)
                    }
                }
                val data = ArrayList<DeviceInfoResponse>()
                data.addAll(resultList)
                data.addAll(signList)
                // Set to the number of ready printers, which is also the index of the first
                // not-ready row; in the example above it becomes 2.
                printerAdapter.selectedPosition = resultList.size
                printerAdapter.setList(data)
                // Redraws every row after the new list is set.
                printerAdapter.notifyDataSetChanged()
                loadsir.showSuccess()
            }

        } else {
            // A failed refresh replaces the screen with the error page carrying the message; a
            // failed later page only shows an error in the list footer.
            if (result.isRefresh) {
                loadsir.showError(result.errMessage)

            } else {
                requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)
                    .loadMoreError(0, result.errMessage)
            }
        }
    }

    private fun onRefreshRequested(it: Boolean?) {
        // Any deviceChanged value, including null or false, triggers a full reload.
        workbenchViewModel.getSelectPrinters(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Two paths fill the popup: RESULT_OK for request code 1 is parsed by CameraScan, while
        // result code 2 from any request reads the "data" extra.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                val result = CameraScan.parseScanResult(data)
                if (result != null) {
                    // customPopup is lateinit and is only assigned in showAddDevicePopup; a result
                    // for a screen that has not opened it is dropped.
                    if (::customPopup.isInitialized) customPopup.setCode(result)
                }
            }
        } else if (resultCode == 2 && data != null) {
            // A missing extra becomes an empty string and still overwrites the popup's code.
            val result = data.getStringExtra("data") ?: ""
            if (::customPopup.isInitialized) customPopup.setCode(result)
        }
    }
}
