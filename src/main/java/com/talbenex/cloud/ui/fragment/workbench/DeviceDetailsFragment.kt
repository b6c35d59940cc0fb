/*
 * Shows one device's details screen and lets the user rename or delete that device. The device id
 * comes from the fragment arguments, and details are requested through the view model once lazy
 * loading runs. An observer in createObserver then fills every label from the response. The "more"
 * button opens a two-item menu: rename opens CustomPopup, whose commit callback checks the name
 * and calls renamePrinter; delete opens a confirm dialog that calls deletePrinter. The result
 * observers close whichever dialog the menu last assigned to customPopup or deletePopup, so a menu
 * action must run before its result can arrive. deviceId and deviceName are shared by the menu,
 * the dialogs and the observers.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.WorkbenchBean
import com.talbenex.cloud.data.model.response.DeviceDetailsResponse
import com.talbenex.cloud.ext.resetPopup
import com.talbenex.cloud.ui.viewmodel.WorkbenchViewModel
import com.talbenex.cloud.ui.widget.SliceDetailsPopup
import com.talbenex.cloud.util.StatusBarUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import app.ui.common.showCenteredToast
import app.ui.common.showToastResId
import com.lxj.xpopup.interfaces.SimpleCallback
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import java.util.Locale

/**
 * Every request and result observer on this screen goes through the viewModel property below,
 * which is scoped to this fragment by viewModels().
 */
class DeviceDetailsFragment : BaseFragment<WorkbenchViewModel>() {

    val viewModel: WorkbenchViewModel by viewModels()

    /**
     * Assigned only by a successful details response; because it is lateinit, reading it before
     * that throws.
     */
    lateinit var deviceDetailsInfo: DeviceDetailsResponse
    /**
     * A new instance is created each time rename is chosen; the rename observer dismisses
     * whichever instance was assigned last.
     */
    lateinit var customPopup: CustomPopup

    /**
     * An empty string means no id was passed, and every server call below checks for that and is
     * skipped.
     */
    var deviceId = ""
    /**
     * Starts empty, is filled from the details response, and is replaced by the typed name just
     * before a rename request, so the title set after a successful rename comes from here.
     */
    var deviceName = ""

    /**
     * Assigned when delete is chosen; both branches of the delete observer dismiss it.
     */
    lateinit var deletePopup:CenterPopupView

    override fun layoutId(): Int = R.layout.fragment_device_details

    /**
     * Sets up the status bar and header, reads the id, routes back presses to navigateUp, and
     * wires the "more" button to the rename/delete menu; no data is loaded here.
     */
    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.personal_head))
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.about_the_machine)
        requireView().findViewById<View>(R.id.model_more).visibility = View.VISIBLE
        // A missing arguments bundle or a missing "id" key leaves deviceId empty, which later
        // suppresses every request.
        arguments?.let {
            deviceId = it.getString("id","")
        }
        // The callback is tied to this fragment's lifecycle, so it handles back presses only while
        // the fragment is alive.
        requireActivity().onBackPressedDispatcher.addCallback(this,object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                nav().navigateUp()
            }
        })

        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener { onBackClick(it) }

        // The order of this array fixes the positions handled in showMoreMenu: index 0 is rename
        // and index 1 is delete.
        val menus = arrayOf(WorkbenchBean(R.mipmap.message_rename, getString(R.string.device_rename)),
            WorkbenchBean(R.mipmap.ic_delete_printer,getString(R.string.device_delete)))
        val itemData = arrayListOf(*menus)
        requireView().findViewById<ImageView>(R.id.model_more).setOnClickListener { showMoreMenu(itemData,it) }
    }

    override fun lazyLoadData() {
        // The result arrives asynchronously through printerDetailsResult, which createObserver
        // watches.
        if (deviceId != "") viewModel.getPrinterDetails(deviceId)
    }

    private fun onBackClick(view: View) {
        nav().navigateUp()
    }
    /**
     * Shows the menu anchored at the tapped view and turns the chosen position into either the
     * rename dialog or the delete confirmation.
     */
    private fun showMoreMenu(itemData:ArrayList<WorkbenchBean>,view: View) {
        val popupView = SliceDetailsPopup(requireContext(), itemData)
        // asCustom attaches these options to popupView, and the popup itself is shown on the next
        // line.
        XPopup.Builder(requireContext())
            .isDestroyOnDismiss(true)
            .autoOpenSoftInput(true)
            .atView(view)
            .asCustom(popupView)
        popupView.show()
        // Registering the listener after show() is enough, because a position is only delivered
        // when the user taps an item.
        popupView.setOnClick(object : SliceDetailsPopup.ClickItem{
            override fun click(position: Int) {
                popupView.dismiss()
                when (position) {
                    0 -> {
                        // The dialog is prefilled with the current deviceName; when it is
                        // dismissed by any route, the callback runs resetPopup on it.
                        customPopup = CustomPopup(requireContext(),deviceName)
                        val morePopup = XPopup.Builder(requireContext())
                            .hasShadowBg(false)
                            .dismissOnTouchOutside(false)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(object : SimpleCallback(){
                                override fun onDismiss(popupView: BasePopupView?) {
                                    customPopup.resetPopup()
                                }
                            })
                            .asCustom(customPopup)
                        morePopup.show()
                        customPopup.setOnCommitClick(object : CustomPopup.CommitListener {
                            override fun onCommit(name: String) {
                                // An empty or blank name is refused with a toast and the dialog stays open
                                // so the user can type again; only a non-empty, changed name
                                // reaches the server.
                                if (name.isBlank()) {
                                    showToastResId(R.string.please_enter_content)
                                    return
                                }else{
                                    // An unchanged name just closes the dialog without a request.
                                    if (deviceName == name){
                                        customPopup.dismiss()
                                    } else {
                                            // The name is stored before the request so that the
                                            // rename observer can put it in the title on success.
                                            // It stays stored even if the request fails, and the
                                            // dialog stays open until a result arrives.
                                            deviceName = name
                                            if (deviceId != "") {
                                                viewModel.renamePrinter(deviceId, name)
                                            }

                                    }
                                }
                            }
                        })
                    }
                    1 -> {
                       // The confirm action calls deletePrinter only while the fragment is
                       // attached to an activity and has an id; the cancel action is null, so
                       // cancel only closes the dialog.
                       deletePopup = XPopup.Builder(requireContext())
                            .asConfirm(getString(R.string.tips_tv),
                                getString(R.string.delete_printer),
                                getString(R.string.cancel),
                                getString(R.string.confirm),
                                {
                                    if(activity != null) {
                                        if (deviceId != ""){
                                            viewModel.deletePrinter(deviceId)
                                        }
                                    }
                                }, null, false, R.layout.layout_default_popup)
                       deletePopup.show()
                    }
                }
            }
        })
    }

    /**
     * Three observers follow, one per request. In each parseState call the first lambda gets the
     * parsed response, the second gets the request error, and the null third argument leaves no
     * handler for that case.
     */
    override fun createObserver() {
        viewModel.printerDetailsResult.observe(viewLifecycleOwner){ result ->
            parseState(result, {
                // isSucces is the response's own success flag; when it is false, the server
                // message is shown instead of the views being filled.
                if (it.isSucces()) {
                     // Keeps the whole response and copies its name into deviceName, so the rename
                     // dialog starts with this name and compares against it.
                     deviceDetailsInfo = it.data.also { data->
                         deviceName = data.name
                     }
                     // Locale.ROOT makes the uppercasing independent of the phone's language; for
                     // example "ab12" is shown as "AB12".
                     requireView().findViewById<TextView>(R.id.printer_id).text =
                         getString(R.string.device_device_id) + " ${
                             deviceDetailsInfo.description.uppercase(
                                 Locale.ROOT)}"
                    requireView().findViewById<TextView>(R.id.model_title).text = deviceDetailsInfo.name
                    requireView().findViewById<TextView>(R.id.device_model).text  = getString(R.string.device_device_model) + " ${deviceDetailsInfo.model}"
                    requireView().findViewById<TextView>(R.id.device_type).text = getString(R.string.device_type) + " ${deviceDetailsInfo.type}"
                    // device_status 1 with is_printing 1 shows printer_machine_status_one,
                    // device_status 1 with any other is_printing value shows offline_status, and
                    // any other device_status shows invalid_status.
                    if (deviceDetailsInfo.device_status == 1){
                        if (deviceDetailsInfo.is_printing == 1) {
                            requireView().findViewById<TextView>(R.id.connect_status).text = "${getString(R.string.printer_machine_status)} ${getString(R.string.printer_machine_status_one)}"
                        }else{
                            requireView().findViewById<TextView>(R.id.connect_status).text = "${getString(R.string.printer_machine_status)} ${getString(R.string.offline_status)}"
                        }
                    }else{
                        requireView().findViewById<TextView>(R.id.connect_status).text = "${getString(R.string.printer_machine_status)} ${getString(R.string.invalid_status)}"
                    }
                    // The same icon serves as placeholder and as error image, so the default model
                    // picture shows while loading and when the image load fails; the real image
                    // fades in over 300 ms.
                    val value = R.mipmap.model_image_icon
                    val error = R.mipmap.model_image_icon
                    val options: RequestOptions = RequestOptions()
                        .placeholder(value)
                        .error(error)
                    val crossFadeFactory = DrawableCrossFadeFactory.Builder(300)
                        .setCrossFadeEnabled(true)
                        .build()
                    Glide.with(requireActivity())
                        .load(deviceDetailsInfo.img)
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory)).into(requireView().findViewById<ImageView>(R.id.model_image))

                    // Each spec field below is shown after its label with a single space, exactly
                    // as the server sent it.
                    val printerData = deviceDetailsInfo.slice_data.printer_data

                    requireView().findViewById<TextView>(R.id.system).text = getString(R.string.device_system)+ " ${printerData.System}"
                    requireView().findViewById<TextView>(R.id.operation).text = getString(R.string.device_operation)+ " ${printerData.Operation}"
                    requireView().findViewById<TextView>(R.id.slicing_software).text = getString(R.string.device_slicing_software)+ " ${printerData.Software}"
                    requireView().findViewById<TextView>(R.id.printing_mode).text = getString(R.string.mode_printing)+ " ${printerData.Connectivity}"
                    requireView().findViewById<TextView>(R.id.molding_technology).text = getString(R.string.molding_technology)+ " ${printerData.Technology}"
                    requireView().findViewById<TextView>(R.id.light_source).text = getString(R.string.light_source)+ " ${printerData.Light_source}"

                    requireView().findViewById<TextView>(R.id.xy_resolving_power).text = getString(R.string.xy_resolving_power)+ " ${printerData.XY_Res}"
                    requireView().findViewById<TextView>(R.id.z_accuracy).text = getString(R.string.z_accuracy)+ " ${printerData.Z_Axis_Res}"
                    requireView().findViewById<TextView>(R.id.layer_thickness2).text = getString(R.string.layer_thickness2)+ " ${printerData.Layer_Res}"
                    requireView().findViewById<TextView>(R.id.print_speed).text = getString(R.string.print_speed)+ " ${printerData.Printing_Speed}"
                    requireView().findViewById<TextView>(R.id.rated_power).text = getString(R.string.rated_power)+ " ${printerData.Rated_Power}"
                    requireView().findViewById<TextView>(R.id.machine_size).text = getString(R.string.device_Size) +" ${printerData.Printer_Size}"
                    requireView().findViewById<TextView>(R.id.print_volume).text = getString(R.string.printing_volume)+" ${printerData.Build_Volume}"
                    requireView().findViewById<TextView>(R.id.material_science).text = getString(R.string.material_science)+ " ${printerData.Material}"
                    requireView().findViewById<TextView>(R.id.machine_weight).text = getString(R.string.machine_weight)+ " ${printerData.Net_Weight}"

                } else {
                    showCenteredToast(it.msg)
                }
            }, {
                showCenteredToast(it.errorMsg)
            }, null)
        }
        // On success, sets appViewModel.deviceChanged to true and leaves the screen. A false
        // success flag only shows the message and keeps the dialog open, while a request error
        // shows the error and closes the dialog.
        viewModel.deleteResult.observe(viewLifecycleOwner){ result ->
            parseState(result, {
                if (it.isSucces()){
                    showCenteredToast(it.msg)
                    deletePopup.dismiss()
                    appViewModel.deviceChanged.value = true
                    nav().navigateUp()
                }else{
                    showCenteredToast(it.msg)
                }
            }, {
                showCenteredToast(it.errorMsg)
                deletePopup.dismiss()
            }, null)
        }
        // On success, writes deviceName into the title, closes the dialog and sets deviceChanged.
        // A false success flag keeps the dialog open, while a request error closes it.
        viewModel.renameResult.observe(viewLifecycleOwner){ result ->
            parseState(result, {
                if (it.isSucces()){
                    showCenteredToast(it.msg)
                    requireView().findViewById<TextView>(R.id.model_title).text = deviceName
                    customPopup.dismiss()
                    appViewModel.deviceChanged.value = true
                }else{
                    showCenteredToast(it.msg)
                }
            }, {
                customPopup.dismiss()
                showCenteredToast(it.errorMsg)
            }, null)
        }
    }

    /**
     * Centered rename dialog whose input starts with name. Confirm hands the raw text to the
     * listener and leaves closing to the caller; cancel closes the dialog itself.
     */
    @SuppressLint("ViewConstructor")
    class CustomPopup(context: Context, var name: String) : CenterPopupView(context) {
        interface CommitListener {
            fun onCommit(name: String)
        }

        /**
         * Must be set through setOnCommitClick before confirm is tapped, since reading an unset
         * lateinit throws.
         */
        private lateinit var commitClick: CommitListener

        fun setOnCommitClick(click: CommitListener) {
            commitClick = click
        }

        override fun onCreate() {
            super.onCreate()
            findViewById<EditText>(R.id.et_input).setText(name)
            // Puts the caret after the last character; for the name "P1" the selection index is 2.
            findViewById<EditText>(R.id.et_input).setSelection(name.length)
            findViewById<TextView>(R.id.rename_cancel).setOnClickListener { onCancelClick(it) }
            findViewById<TextView>(R.id.rename_confirm).setOnClickListener { onConfirmClick(it) }
        }
        /**
         * onCreate looks up et_input, rename_cancel and rename_confirm, so this layout must
         * contain all three.
         */
        override fun getImplLayoutId(): Int = R.layout.popup_device_more
        private fun onCancelClick(view: View) {
            dismiss()
        }
        private fun onConfirmClick(view: View) {
            commitClick.onCommit(findViewById<EditText>(R.id.et_input).text.toString())
        }
    }
}
