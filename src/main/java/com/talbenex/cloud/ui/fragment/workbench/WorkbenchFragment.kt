/*
 * Runs a workbench screen that holds a four-column grid of shortcut tiles, a preview of up to two
 * printers, three print-status counters and a popup for adding a printer. Requests go out through
 * WorkbenchViewModel. They start on a login-state signal, a reload signal, pull-to-refresh, lazy
 * load, or after a printer is added. The results come back as printersResult, projectsResult and
 * addPrinterResult, and the observers set up in createObserver turn them into visibility and text
 * changes. Most navigation first checks CacheUtil.isLogin() and goes to the login route otherwise.
 * The customPopup field is only assigned when the add-printer button is tapped, so
 * onActivityResult and AddDeviceResultCallback depend on that tap having happened first.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.WorkbenchBean
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.ProjectsResponse
import com.talbenex.cloud.ext.resetPopup
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ui.activity.ScanCodeActivity
import com.talbenex.cloud.ui.adapter.WorkingPrinterAdapter
import com.talbenex.cloud.ui.viewmodel.WorkbenchViewModel
import com.talbenex.cloud.ui.widget.PermissionDialog
import com.talbenex.cloud.ui.widget.SpaceItemDecoration
import com.talbenex.cloud.ui.widget.popup.AddDevicePopup
import com.talbenex.cloud.util.CacheUtil
import com.lxj.xpopup.core.BasePopupView
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import app.ui.common.showCenteredToast
import app.ui.common.showToastResId
import com.blankj.utilcode.util.ConvertUtils
import com.king.zxing.CameraScan
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.permissionx.guolindev.PermissionX
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.network.AppException

// 工作台页面
class WorkbenchFragment : BaseFragment<WorkbenchViewModel>() {

    /**
     * Fragment-scoped ViewModel; the nested callback classes reach it through their fragment
     * reference rather than holding their own.
     */
    val viewModel: WorkbenchViewModel by viewModels()

    /**
     * Starts empty and is only filled in the refresh branch of the printersResult observer, with
     * at most two items.
     */
    val printerAdapter: WorkingPrinterAdapter by lazy { WorkingPrinterAdapter(arrayListOf()) }
    /**
     * Reassigned to a new popup on every add-printer tap, so scan results and add results always
     * go to the most recently created popup.
     */
    lateinit var customPopup: AddDevicePopup

    override fun layoutId(): Int {
        return R.layout.fragment_workbench
    }

    override fun createObserver() {
        // Whether to reload depends on CacheUtil.isLogin() at the moment of emission, not on the
        // emitted value.
        appViewModel.isEnabled.observe(viewLifecycleOwner) { loginState ->
            // 登录状态是否发生改变
            if (CacheUtil.isLogin()) {
                // Same request pair as pull-to-refresh and lazyLoadData, so all three entry points
                // load the printers and the status counters together.
                viewModel.getPrinters(true)
                viewModel.getProjects()
            }
        }

        // Reloads only the status counters and does not check login, unlike the other reload
        // paths.
        appViewModel.isRefreshing.observe(viewLifecycleOwner) {
            // 重新加载信号
            viewModel.getProjects()
        }

        // Only a success callback is passed, so PrintStatusCallback handles both successful and
        // unsuccessful API responses itself.
        viewModel.projectsResult.observe(viewLifecycleOwner) { resultState ->
            parseState(resultState, PrintStatusCallback(this@WorkbenchFragment))
        }

        // ErrorMessageCallback is passed as the failure handler and shows the exception message
        // for this request.
        viewModel.addPrinterResult.observe(viewLifecycleOwner) { resultState ->
            parseState(
                resultState,
                AddDeviceResultCallback(this@WorkbenchFragment),
                ErrorMessageCallback
            )
        }

        viewModel.printersResult.observe(viewLifecycleOwner) { stateResponse ->
            requireView().apply {
                val recyclerView = findViewById<SwipeRecyclerView>(R.id.recyclerView_working)
                // The second argument false tells the list there are no further pages to load.
                recyclerView.loadMoreFinish(stateResponse.isEmpty, false)

                if (stateResponse.isSuccess) {
                    // 请求成功
                    when {
                        // The when branches are checked in order, so an empty first page shows the
                        // placeholder and add button even if isRefresh is also set.
                        stateResponse.isFirstEmpty -> {
                            // 列表空
                            findViewById<View>(R.id.recyclerView_working).visibility = View.GONE
                            findViewById<View>(R.id.no_printer).visibility = View.VISIBLE
                            findViewById<View>(R.id.add_printer).visibility = View.VISIBLE
                            findViewById<View>(R.id.device_more).visibility = View.GONE
                        }

                        stateResponse.isRefresh -> {
                            // Only a preview fits here: with 5 printers the first two are shown
                            // and the "more" link appears; with 2 printers both are shown and the
                            // link is hidden.
                            if (stateResponse.listData.size > 2) {
                                printerAdapter.setList(stateResponse.listData.subList(0, 2))
                                findViewById<View>(R.id.device_more).visibility = View.VISIBLE
                            } else {
                                printerAdapter.setList(stateResponse.listData)
                                findViewById<View>(R.id.device_more).visibility = View.GONE
                            }
                            findViewById<View>(R.id.no_printer).visibility = View.GONE
                            findViewById<View>(R.id.add_printer).visibility = View.GONE
                            // Forces a full redraw after the list is replaced.
                            printerAdapter.notifyDataSetChanged()
                            findViewById<View>(R.id.recyclerView_working).visibility = View.VISIBLE
                        }
                    }
                } else {
                    // 请求失败
                    if (stateResponse.isRefresh) {
                        // A failed refresh falls back to the same placeholder layout as an empty
                        // list, though the "more" link is left as it was.
                        findViewById<View>(R.id.recyclerView_working).visibility = View.GONE
                        findViewById<View>(R.id.no_printer).visibility = View.VISIBLE
                        findViewById<View>(R.id.add_printer).visibility = View.VISIBLE
                    } else {
                        // A failure that is not a refresh is reported as a load-more error
                        // carrying the server message.
                        findViewById<SwipeRecyclerView>(R.id.recyclerView).loadMoreError(
                            0,
                            stateResponse.errMessage
                        )
                    }
                }
                // 停止刷新动画
                findViewById<SwipeRefreshLayout>(R.id.swipeRefresh_workbench).isRefreshing = false
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The shared title bar shows the workbench title with no back arrow.
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.workbench)
        requireView().findViewById<View>(R.id.back_image).visibility = View.GONE
        // 初始化 item
        val workBeans = createBeans()
        // 创建适配器
        val adapter = WorkbenchAdapter(workBeans)

        // Four columns with four beans puts all tiles in a single row.
        requireView().findViewById<SwipeRecyclerView>(R.id.work_recycler)
            .setupRecyclerView(GridLayoutManager(context, 4), adapter)
        // 打印机更多页面
        requireView().findViewById<TextView>(R.id.device_more).setOnClickListener {
            nav().navigate(R.id.action_to_deviceManagerFragment)
        }

        // Positions follow the order of createBeans; without login every tile leads to the login
        // route.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (CacheUtil.isLogin()) {
                when (position) {
                    0 -> nav().navigateAction(R.id.action_to_deviceManagerFragment)
                    1 -> nav().navigateAction(R.id.action_to_capc)
                    2 -> nav().navigateAction(R.id.action_to_video_call)
                    3 -> nav().navigateAction(R.id.action_to_service_support)
                }
            } else {
                nav().navigateAction(R.id.action_to_login)
            }
        }

        // The left, center and right blocks open the same destination with index 0, 1 or 2 so it
        // can pick its starting tab.
        requireView().findViewById<LinearLayout>(R.id.left).setOnClickListener { v ->
            if (CacheUtil.isLogin()) {
                navigateWithIndex(0)
            } else {
                nav().navigateAction(R.id.action_to_login)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.center).setOnClickListener { v ->
            if (CacheUtil.isLogin()) {
                navigateWithIndex(1)
            } else {
                nav().navigateAction(R.id.action_to_login)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.right).setOnClickListener { v ->
            if (CacheUtil.isLogin()) {
                navigateWithIndex(2)
            } else {
                nav().navigateAction(R.id.action_to_login)
            }
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView_working)
            .apply {
                setupRecyclerView(
                    LinearLayoutManager(requireContext()),
                    printerAdapter
                )
                addItemDecoration(SpaceItemDecoration(0, ConvertUtils.dp2px(8f)))
            }
        requireView().findViewById<TextView>(R.id.add_printer).setOnClickListener { v ->
            // 添加打印机
            if (CacheUtil.isLogin()) {
                // A fresh popup is built on every tap, so no input carries over except what
                // resetPopup clears on dismiss.
                customPopup = AddDevicePopup(requireActivity())
                XPopup.Builder(requireContext()).apply {
                    hasShadowBg(false)
                    // The popup cannot be dismissed by touching outside, so the user has to commit
                    // or cancel it.
                    dismissOnTouchOutside(false)
                    autoOpenSoftInput(true)
                    setPopupCallback(object : SimpleCallback() {
                        override fun onDismiss(popupView: BasePopupView?) {
                            // Clears the popup's inputs after every dismissal, including the
                            // dismiss that follows a successful add.
                            customPopup.resetPopup()
                        }

                    })
                }.asCustom(customPopup)
                customPopup.show()
                customPopup.setOnCommitClick(object : AddDevicePopup.CommitClick {
                    override fun click(id: String, name: String) {
                        // Checks the ID first and then the name; only when both are non-empty is a
                        // request sent, and its result arrives through addPrinterResult.
                        if (id == "") {
                            showToastResId(R.string.d_null)
                        } else
                            if (name == "") {
                                showToastResId(R.string.d_name_null)
                            } else {
                                viewModel.addPrinter(id, name)
                            }
                    }

                    override fun scanClick() {
                        // Asks for camera permission, showing a reason dialog on denial and a
                        // go-to-settings dialog on permanent denial; the scanner opens only when
                        // every requested permission is granted.
                        PermissionX.init(this@WorkbenchFragment)
                            .permissions(Manifest.permission.CAMERA)
                            .onExplainRequestReason { scope, deniedList ->
                                scope.showRequestReasonDialog(
                                    PermissionDialog(
                                        requireContext(),
                                        getString(R.string.permissions),
                                        deniedList
                                    )
                                )
                            }
                            .onForwardToSettings { scope, deniedList ->
                                scope.showForwardToSettingsDialog(
                                    PermissionDialog(
                                        requireContext(),
                                        getString(R.string.permissions),
                                        deniedList
                                    )
                                )
                            }
                            .request { allGranted, grantedList, deniedList ->
                                if (allGranted) {
                                    val intent = Intent()
                                    intent.setClass(requireContext(), ScanCodeActivity::class.java)
                                    // Request code 1 is matched in onActivityResult to read the
                                    // scanned code.
                                    this@WorkbenchFragment.startActivityForResult(intent, 1)
                                }
                            }
                    }
                })
            } else {
                nav().navigateAction(R.id.action_to_login)
            }
        }
        // 设置 item 点击事件
        printerAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // Passes the tapped printer's id under the key "id" to the detail screen.
            bundle.putString("id", printerAdapter.data[position].id)
            nav().navigate(R.id.deviceManagerInfoFragment, bundle)
        }
        // 刷新事件
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh_workbench)
            .setOnRefreshListener {
                // Without login no request is sent, so the spinner is stopped here because no
                // observer would stop it.
                if (CacheUtil.isLogin()) {
                    viewModel.getPrinters(true)
                    viewModel.getProjects()
                } else {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh_workbench)
                        .isRefreshing = false
                }
            }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // First data load follows the same login rule as refresh.
        if (CacheUtil.isLogin()) {
            viewModel.getPrinters(true)
            viewModel.getProjects()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                // If no code can be parsed, the method returns and the popup is left unchanged.
                val scanCode = CameraScan.parseScanResult(data) ?: return
                customPopup.setCode(scanCode)
            }
        } else if (resultCode == 2 && data != null) {
            // The code is read from the "data" extra; if the extra is missing, toString() turns
            // the null into the text "null".
            val code = data.getStringExtra("data").toString()
            customPopup.setCode(code)
        }
    }

    // 初始化 item 数据
    fun createBeans(): ArrayList<WorkbenchBean> {
        // The order sets the grid positions used by the item click handler, positions 0 to 3.
        val beans = arrayListOf(
            WorkbenchBean(R.drawable.icon_slicing, getString(R.string.printers)),
            WorkbenchBean(R.drawable.icon_3d_model, getString(R.string.print_project)),
            WorkbenchBean(R.drawable.icon_video, getString(R.string.slice_file)),
            WorkbenchBean(R.drawable.icon_service_support, getString(R.string.print_statistics))
        )
        return beans
    }

    fun navigateWithIndex(index: Int) {
        val bundle = Bundle()
        // Read by the destination under the key "index".
        bundle.putInt("index", index)
        nav().navigateAction(R.id.action_to_capc, bundle)
    }

    /**
     * 捕获并显示错误信息
     */
    object ErrorMessageCallback : (AppException) -> Unit {
        /**
         * Declared as an object because it needs no fragment state, only a toast.
         */
        override fun invoke(it: AppException) {
            showCenteredToast(it.errorMsg)
        }
    }

    /**
     * 处理添加打印机结果的 类
     */
    class AddDeviceResultCallback(private val fragment: WorkbenchFragment) :
        (ApiResponse<Any>) -> Unit {
        override fun invoke(it: ApiResponse<Any>) {
            // On success the printer list is reloaded and the popup closed; the server message is
            // toasted either way.
            if (it.isSucces()) {
                fragment.viewModel.getPrinters(true)
                fragment.customPopup.dismiss()
            }
            showCenteredToast(it.msg)
        }
    }

    /**
     * 处理打印状态响应的类
     */
    class PrintStatusCallback(private val fragment: WorkbenchFragment) :
        (ApiResponse<ProjectsResponse>) -> Unit {
        override fun invoke(it: ApiResponse<ProjectsResponse>) {
            // The three counters print_status_1, print_status_2 and print_status_3 fill the
            // printing, completed and terminated views in that order.
            if (it.isSucces()) {
                fragment.requireView().apply {
                    findViewById<TextView>(R.id.printing).text =
                        it.data.print_status.print_status_1.toString()
                    findViewById<TextView>(R.id.completed).text =
                        it.data.print_status.print_status_2.toString()
                    findViewById<TextView>(R.id.terminated).text =
                        it.data.print_status.print_status_3.toString()
                }
            } else {
                showCenteredToast(it.msg)
            }
            // Stops the spinner whatever the outcome, since pull-to-refresh also starts this
            // request.
            fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh_workbench)
                .isRefreshing = false
        }
    }

}
