package com.talbenex.cloud.ui.fragment.workbench

import android.widget.TextView
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.databinding.FragmentSlicingDetailsBinding
import com.talbenex.cloud.ext.closePopup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import app.ui.common.j_2
import g.j.b.e.h_2
import j.a.a.b.c

/**
 * 模型-切片信息管理
 */
class SlicingDetailsFragment : ToolbarFragment<FragmentSlicingDetailsBinding>(R.layout.fragment_slicing_details){

    val viewModel by viewModels<SlicingDetailsViewModel>()

    /**
     * 删除弹窗
     */
    lateinit var deletePopup: BasePopupView

    /**
     * 修改名称弹窗
     */
    val popupView: BasePopupView by lazy {
        XPopup.Builder(requireContext())
            .setPopupCallback(object : h_2() {
                override fun e(view: BasePopupView?) {
                    // The callback refers to the lazy property itself; this works because it runs
                    // only after the popup has been built.
                    closePopup(popupView)
                }
            })
            .asCustom(CustomPopup(requireContext(), object : CustomPopup.OnNameSelectListener {
                override fun onNameSelect(name: String) {
                    // Picking the unchanged name only closes the dialog, so no rename request is
                    // sent for a no-op.
                    if (currentName == name) {
                        popupView.dismiss()
                        return
                    }
                    // 名称没有后缀时补上默认后缀
                    currentName = if (!name.contains(defaultName)) name + defaultName else name
                    // An empty original name means there is nothing to rename yet, so the new name
                    // is only kept locally and the dialog stays open.
                    if (originalName != "") {
                        viewModel.rename(originalName, currentName)
                    }
                }
            }))
    }

    /**
     * 默认名称后缀
     */
    val defaultName by lazy { getString(R.string.motorexit) }

    var currentName = ""

    var originalName = ""

    override fun initView() {
        viewModel.deleteResult.observe(viewLifecycleOwner) { resultState ->
            parseState(resultState, {
                // The delete dialog is closed only on success, so it must have been assigned
                // before any delete result can arrive.
                if (it.isSucces()) {
                    deletePopup.dismiss()
                    c.b(this@SlicingDetailsFragment).navigateUp()
                    // Flagging a refresh lets the slicing list reload after this screen leaves.
                    appViewModel.refreshSlicing.value = true
                } else {
                    j_2.j(it.msg)
                }
            }, {
                j_2.j(it.a())
            })
        }
        viewModel.renameResult.observe(viewLifecycleOwner) { resultState ->
            parseState(resultState, {
                if (it.isSucces()) {
                    j_2.j(it.msg)
                    (view?.findViewById<TextView>(R.id.model_title))!!.text = currentName
                    popupView.dismiss()
                    appViewModel.refreshSlicing.value = true
                } else {
                    j_2.j(it.msg)
                }
            }, {
                // On a request failure the rename dialog is closed as well, unlike a server-side
                // refusal, which keeps it open.
                popupView.dismiss()
                j_2.j(it.a())
            })
        }
    }
}
