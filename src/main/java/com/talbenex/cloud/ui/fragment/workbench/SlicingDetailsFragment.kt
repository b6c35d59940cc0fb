/*
 * Shows the details of one sliced G-code file, picked by the "id" argument, and lets the user
 * rename it, delete it, send it to a printer or open its print history. initView wires the buttons
 * and the three view-model observers, then asks for the details. The details observer calls
 * showDetails, which parses the slice result, fills the views and sets originalName and
 * currentName. A rename goes from the name popup to changeGcodeName, and its observer updates the
 * title. A delete goes from the confirm dialog to deleteGcode, and its observer dismisses that
 * dialog and navigates up.
 */
package com.talbenex.cloud.ui.fragment.workbench

import me.hgj.jetpackmvvm.ext.parseState
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.NumberUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talbenex.cloud.data.model.SliceResult
import com.talbenex.cloud.data.model.response.MyGcodeDetailsResponse
import com.talbenex.cloud.ui.viewmodel.MyGcodeViewModel
import com.talbenex.cloud.util.DatetimeUtil
import com.talbenex.cloud.util.getFormatSize
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.databinding.FragmentSlicingDetailsBinding
import com.talbenex.cloud.ext.resetPopup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import app.ui.common.showCenteredToast
import com.lxj.xpopup.interfaces.SimpleCallback
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction

/**
 * 模型-切片信息管理
 */
class SlicingDetailsFragment : ToolbarFragment<FragmentSlicingDetailsBinding>(R.layout.fragment_slicing_details){

    /**
     * Scoped to this fragment; the details, delete and rename LiveData observed in initView all
     * come from it.
     */
    val viewModel by viewModels<MyGcodeViewModel>()

    /**
     * 删除弹窗
     */
    lateinit var deletePopup: BasePopupView

    /**
     * 修改名称弹窗
     */
    val popupView: BasePopupView by lazy {
        // Built lazily on the first rename click, so requireContext runs only once the fragment is
        // attached; the callbacks below refer to popupView only after it has been built.
        XPopup.Builder(requireContext())
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(view: BasePopupView?) {
                    // Runs after every dismiss, whether from an unchanged name, a successful
                    // rename or a request error.
                    popupView.resetPopup()
                }
            })
            .asCustom(CustomPopup(requireContext(), object : CustomPopup.OnNameSelectListener {
                override fun onNameSelect(name: String) {
                    // An unchanged name sends no request and just closes the popup.
                    if (currentName == name) {
                        popupView.dismiss()
                        return
                    }
                    // 名称没有后缀时补上默认后缀
                    currentName = if (!name.contains(defaultName)) name + defaultName else name
                    // originalName stays empty until showDetails has run, so a name picked before
                    // the details arrive updates currentName but sends no rename request.
                    if (originalName != "") {
                        viewModel.changeGcodeName(gcodeId, currentName)
                    }
                }
            }))
    }

    /**
     * 默认名称后缀
     */
    val defaultName by lazy { getString(R.string.motorexit) }

    /**
     * Name shown in the title, suffix included; the rename observer writes it to the view and the
     * history bundle reads it.
     */
    var currentName = ""

    /**
     * Name from the last details load; used here only as the gate for sending renames.
     */
    var originalName = ""

    /**
     * Id of the G-code file, used by the details, rename, delete, print and history calls.
     */
    var gcodeId = ""

    override fun initView() {
        // A missing argument leaves the id empty, and it is passed on unchanged.
        gcodeId = arguments?.getString("id", "") ?: ""
        requireView().findViewById<TextView>(R.id.title).setText(R.string.slice_information)
        requireView().findViewById<View>(R.id.slice_rename).setOnClickListener { popupView.show() }
        requireView().findViewById<View>(R.id.slice_delete).setOnClickListener {
            // Reassigned on each delete click; the delete observer dismisses whichever dialog was
            // created last.
            deletePopup = XPopup.Builder(requireContext())
                .asConfirm(getString(R.string.dialog_tip), getString(R.string.delete_gcode), { viewModel.deleteGcode(gcodeId) }).show()
        }
        requireView().findViewById<View>(R.id.print_btn).setOnClickListener {
            nav().navigateAction(R.id.action_slicingDetailsFragment_to_selectPrinterFragment, Bundle().apply { putString("id", gcodeId) })
        }
        // parseState takes two handlers: the first gets a server response, checked with isSucces,
        // and the second gets a failed request.
        viewModel.gcodeDetailsLiveData.observe(viewLifecycleOwner) { resultState ->
            parseState(resultState, { if (it.isSucces()) showDetails(it.data) else showCenteredToast(it.msg) }, { showCenteredToast(it.errorMsg) })
        }
        // Details are requested on each initView; the observer above turns the result into
        // showDetails.
        viewModel.gcodeDetails(gcodeId)
        viewModel.deleteResultLiveData.observe(viewLifecycleOwner) { resultState ->
            parseState(resultState, {
                if (it.isSucces()) {
                    // On success the confirm dialog is closed before leaving this screen.
                    deletePopup.dismiss()
                    nav().navigateUp()
                    appViewModel.isShown.value = true
                } else {
                    showCenteredToast(it.msg)
                }
            }, {
                showCenteredToast(it.errorMsg)
            })
        }
        viewModel.changeNameLiveData.observe(viewLifecycleOwner) { resultState ->
            parseState(resultState, {
                if (it.isSucces()) {
                    showCenteredToast(it.msg)
                    (view?.findViewById<TextView>(R.id.model_title))!!.text = currentName
                    popupView.dismiss()
                    appViewModel.isShown.value = true
                } else {
                    showCenteredToast(it.msg)
                }
            }, {
                // After a request error the popup is closed, but after a non-success response it
                // stays open so the user can try again.
                popupView.dismiss()
                showCenteredToast(it.errorMsg)
            })
        }
    }

    /**
     * 切片信息：名称、机型、大小、层数、耗材、预计时间；打印历史带上这些数据
     */
    private fun showDetails(details: MyGcodeDetailsResponse) {
        // slice_result arrives as a JSON string and is parsed again on every details load.
        val sliceResult = Gson().fromJson(details.slice_result, SliceResult::class.java)
        originalName = details.name
        currentName = details.name
        val time = DatetimeUtil.formatDate(details.create_time, DatetimeUtil.DATE_PATTERN_SS)
        // The formatted size is used both in the view and in the history bundle below.
        val size = getFormatSize(details.size.toLong())
        val view = requireView()
        view.findViewById<TextView>(R.id.model_title).text = details.name
        view.findViewById<TextView>(R.id.machine_type).text = sliceResult.machine_name
        view.findViewById<TextView>(R.id.slice_file_size).text = "${getString(R.string.size)} $size"
        view.findViewById<TextView>(R.id.slice_layer).text = "${getString(R.string.layers)} ${sliceResult.layers}"
        // Material use is formatted to two decimal places, with ml appended.
        view.findViewById<TextView>(R.id.print_consumables).text = "${getString(R.string.material_consumption)} ${NumberUtils.format(sliceResult.supplies_usage, 2)}ml"
        // estimate is a count of seconds, formatted as hours, minutes and seconds.
        view.findViewById<TextView>(R.id.printing_time).text = "${getString(R.string.model_time)} ${DatetimeUtil.secondToHourMinuteSecond(sliceResult.estimate)}"
        Glide.with(this).load(details.img).placeholder(R.mipmap.model_image_icon).into(view.findViewById<ImageView>(R.id.iv))
        // The listener is set here rather than in initView because it needs sliceResult, time and
        // size from the details; currentName is read at click time, so a later rename is passed
        // on.
        view.findViewById<View>(R.id.history_time).setOnClickListener {
            nav().navigateAction(R.id.action_slicingDetailsFragment_to_printHistoryFragment, Bundle().apply {
                putParcelable("sliceResult", sliceResult)
                putString("time", time)
                putString("model_title", currentName)
                putString("id", gcodeId)
                putString("img", details.img)
                putString("way", details.slice_support)
                putString("size", size)
                putString("machine", sliceResult.machine_name)
            })
        }
    }
}
