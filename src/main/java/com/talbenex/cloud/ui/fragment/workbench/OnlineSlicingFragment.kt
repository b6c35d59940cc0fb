/*
 * Lets the user pick slicing options for a model whose title and url come from the fragment
 * arguments, and shows a text summary of the kept choices. A horizontal bottom list of option
 * names maps each tapped position to a popup in showSection, and confirmed popup values are
 * written into this fragment's private fields. Each confirmation and each popup dismissal calls
 * showKept, which rebuilds the summary from those fields, falls back to the selected device's
 * defaults, and posts the text to sectionViewModel. The sectionText observer copies that text into
 * the section_text view, so it must be registered before the first showKept call.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.model.edit.listener.MoveChangeListener
import app.ui.model.edit.listener.RotateChangeListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.Hollow
import com.talbenex.cloud.data.model.SliceParam
import com.talbenex.cloud.data.model.SliceSupport
import com.talbenex.cloud.data.model.response.DeviceTypeResponse
import com.talbenex.cloud.ui.viewmodel.SectionOnlineViewModel
import com.talbenex.cloud.ui.widget.section.*
import com.talbenex.cloud.ui.viewmodel.WorkbenchViewModel
import com.talbenex.cloud.util.StatusBarUtil

import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction

import kotlinx.android.synthetic.main.fragment_online_slicing.*

class OnlineSlicingFragment : com.talbenex.cloud.base.BaseFragment<WorkbenchViewModel>() {
    override fun layoutId(): Int {
        return R.layout.fragment_online_slicing
    }

    override fun initView(savedInstanceState: android.os.Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(
            requireActivity(),
            personal_head
        )
        StatusBarUtil.setLightMode(requireActivity())
        // The system back press and the back image both set light status bar mode again before
        // navigating up.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : androidx.activity.OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    StatusBarUtil.setLightMode(requireActivity())
                    nav().navigateUp()
                }
            })
        back_image
            .setOnClickListener { view ->
                onBackClicked(view)
            }
        // When there are no arguments, the safe call yields null, so the title text is set to
        // null.
        requireView().findViewById<TextView>(R.id.title).text = arguments?.getString("title", "")
        // 模型交给切片器之前只在这里显示；切片与三维显示不在本应用内
        requireView().findViewById<TextView>(R.id.model_view).text = arguments?.getString("url", "")
        sectionViewModel.sectionText.observe(viewLifecycleOwner) { requireView().findViewById<TextView>(R.id.section_text).text = it }
        // The order of this list fixes the positions that the when branches in showSection expect:
        // 0 is slice parameters, 6 is rotate, and 7 falls to the mirror popup.
        val items = listOf(R.string.slice_param, R.string.supports, R.string.hollow_infill, R.string.select_material,
            R.string.select_device, R.string.move, R.string.rotate, R.string.mirror).map { getString(it) }
        val bottomAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_section_bottom, items.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_name, item)
            }
        }
        bottomAdapter.setOnItemClickListener { _, _, position -> showSection(position) }
        requireView().findViewById<RecyclerView>(R.id.bottom_recycler).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = bottomAdapter
        }
        // Fills the summary once with the device defaults, after the observer above is in place.
        showKept()
    }

    // Scoped to this fragment by viewModels, so the summary LiveData lives in this fragment's view
    // model store.
    private val sectionViewModel by viewModels<SectionOnlineViewModel>()

    /** 可选机型及其默认切片参数、耗材与支撑 */
    private val devices: List<DeviceTypeResponse> by lazy {
        // Parsed once, on first use, from a raw JSON resource into device types, so it needs the
        // fragment to be attached. Each device supplies the defaults, preset lists and materials
        // that the popups and showKept read.
        Gson().fromJson(resources.openRawResource(R.raw.device_types).reader().readText(), object : TypeToken<List<DeviceTypeResponse>>() {}.type)
    }
    private val device get() = devices[devicePosition]
    // A null param, support or hollow means the popups and showKept use the device defaults.
    // Support starts switched on and hollow starts switched off.
    private var param: SliceParam? = null
    private var support: SliceSupport? = null
    private var isSupport = true
    private var hollow: Hollow? = null
    private var isHollow = false
    // material is an index into device.material. move and rotate hold x, y and z, and each confirm
    // replaces the whole array.
    private var material = 0
    private var move = floatArrayOf(0f, 0f, 0f)
    private var rotate = floatArrayOf(0f, 0f, 0f)

    /** 打开一项参数弹窗，确认的值留在本页 */
    private fun showSection(position: Int) {
        val popup = when (position) {
            // The popup gets a copy of the kept parameters, or of the device default, plus two
            // preset lists from the device. Only the confirmed value replaces param.
            0 -> SliceParamPopup(requireContext(), (param ?: device.slice.slice_param).copy(), device.slice.slice_perfect_pr, device.slice.slice_pr).apply {
                setOnChangedListener(object : SliceParamPopup.OnConfirmClick {
                    override fun onChanged(param: SliceParam) { this@OnlineSlicingFragment.param = param; showKept() }
                })
            }
            // With nothing kept, the device's medium support preset is offered. A confirm stores
            // both the preset and the on/off switch.
            1 -> SupportPopup(requireContext(), support ?: device.slice.slice_support.medium, device.slice.slice_support_pr, isSupport).apply {
                setConfirmClick(object : SupportPopup.OnSupportChanged {
                    override fun onChanged(support: SliceSupport, isSupport: Boolean) {
                        this@OnlineSlicingFragment.support = support
                        this@OnlineSlicingFragment.isSupport = isSupport
                        showKept()
                    }
                })
            }
            // With no kept hollow, this copies the hollow of the medium support preset, and the !!
            // requires that hollow to be non-null.
            2 -> HollowInfillPopup(requireContext(), hollow ?: device.slice.slice_support.medium.hollow!!.copy(), device.slice.slice_support_pr.hollow, isHollow).apply {
                setOnHollowChanged(object : HollowInfillPopup.OnHollowConfirmClick {
                    override fun onChanged(hollow: Hollow, isHollow: Boolean) {
                        this@OnlineSlicingFragment.hollow = hollow
                        this@OnlineSlicingFragment.isHollow = isHollow
                        showKept()
                    }
                })
            }
            // setPosition preselects the kept material index.
            3 -> MaterialTypePopup(requireContext(), device.material).apply {
                setPosition(material)
                setOnChangeListener(object : MaterialTypePopup.OnConfirmListener {
                    override fun onChanged(position: Int) { material = position; showKept() }
                })
            }
            4 -> DeviceTypePopup(requireContext(), devices).apply {
                setOnChangeListener(object : DeviceTypePopup.OnConfirmListener {
                    override fun onChanged(position: Int) = showKept()
                })
            }
            // This popup does not receive the kept values. Confirming x=5, y=0, z=2 makes move
            // [5.0, 0.0, 2.0].
            5 -> MovePopup(requireContext()).apply {
                setOnChangedListener(object : MoveChangeListener {
                    override fun onMoveChanged(x: Float, y: Float, z: Float) { move = floatArrayOf(x, y, z); showKept() }
                })
            }
            6 -> RotatePopup(requireContext()).apply {
                setOnChangedListener(object : RotateChangeListener {
                    // isChangeXYZ and position are ignored, and only the three angles are kept.
                    override fun onRotateChanged(x: Float, y: Float, z: Float, isChangeXYZ: Boolean, position: Int) {
                        rotate = floatArrayOf(x, y, z); showKept()
                    }
                })
            }
            else -> MirrorPopup(requireContext())
        }
        // Every popup is shown through this one builder, so showKept also runs when any popup
        // closes, including the mirror popup, which stores nothing here.
        XPopup.Builder(requireContext()).setPopupCallback(object : SimpleCallback() {
            // 机型弹窗只记下所选位置，关闭时按它刷新
            override fun onDismiss(popupView: BasePopupView?) = showKept()
        }).asCustom(popup).show()
    }

    private fun showKept() {
        val p = param ?: device.slice.slice_param
        // Builds eight lines joined by newlines. For example, with isSupport true and no kept
        // support, the support line shows the angle of the medium preset; with isHollow false, the
        // hollow line shows "-"; and move at its start value shows "0.0, 0.0, 0.0". A material
        // index outside the device's list gives an empty material name.
        sectionViewModel.sectionText.value = listOf(
            device.type, device.material.getOrNull(material)?.name ?: "",
            "${getString(R.string.z_thick)} ${p.z_thick}", "${getString(R.string.bottom_layers)} ${p.bottom_layers}",
            "${getString(R.string.supports)} ${if (isSupport) support?.auto_support?.angle ?: device.slice.slice_support.medium.auto_support?.angle else "-"}",
            "${getString(R.string.hollow_infill)} ${if (isHollow) hollow?.thickness ?: "" else "-"}",
            "${getString(R.string.move)} ${move.joinToString()}", "${getString(R.string.rotate)} ${rotate.joinToString()}"
        ).joinToString("\n")
    }

    // Matches the system back handling above.
    private fun onBackClicked(view: android.view.View?) {
        StatusBarUtil.setLightMode(requireActivity())
        nav().navigateUp()
    }

}
