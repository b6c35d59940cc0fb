/*
 * Shows the report for one print job. The id, status and type come from the fragment arguments.
 * lazyLoadData asks the view model for the project info, and the observers set up in
 * createObserver send that result to handleStateResult, which fills every text field and the model
 * image. The "more" button opens a popup with three actions: slice information, print again, and a
 * delete confirm that calls deleteProject. The delete result comes back through deleteResult to
 * handleDataResult. The lateinit response is the state shared between a finished load and the
 * first two popup actions.
 */
package com.talbenex.cloud.ui.fragment.workbench

import me.hgj.jetpackmvvm.ext.parseState
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.WorkbenchBean
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.PrintProjectResponse
import com.talbenex.cloud.ui.viewmodel.PrintProjectViewModel
import com.talbenex.cloud.ui.widget.SliceDetailsPopup
import com.talbenex.cloud.util.DatetimeUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.signature.ObjectKey
import com.lxj.xpopup.core.BasePopupView
import app.ui.common.showCenteredToast
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.XPopup
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.state.ResultState

/**
 * Report screen for one print project, with the layout fragment_print_report and
 * PrintProjectViewModel as its generic view model type.
 */
class PrintReportFragment : BaseFragment<PrintProjectViewModel>() {
    override fun layoutId() = R.layout.fragment_print_report

    /**
     * Stays 0 when there are no arguments or no "id" key, and lazyLoadData then makes no request.
     * The same id is later passed to deleteProject.
     */
    var modelId = 0
    /**
     * Read only after a successful delete: 2 sets appViewModel.isFinished, 3 sets
     * appViewModel.isDone, and any other value sets neither before navigating up.
     */
    var status = 0

    /**
     * Assigned only when a projectInfo result succeeds at both transport and server level. Reading
     * it earlier throws, which is why the popup handler checks isInitialized before items 0 and 1.
     */
    lateinit var response: PrintProjectResponse

    /**
     * Fragment-scoped instance whose projectInfo and deleteResult LiveData are observed in
     * createObserver. lazyLoadData and the delete confirm start its requests.
     */
    val viewModel: PrintProjectViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
       // Lets the header image extend under a transparent status bar, and the next line switches
       // the status bar icons to light mode.
       StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.personal_head))
        StatusBarUtil.setLightMode(requireActivity())

        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.Cloud_ModelReport)
        // The more button is shown by default and hidden below when the argument type is 1, so the
        // action popup can only be reached for other types.
        requireView().findViewById<View>(R.id.model_more).visibility = View.VISIBLE

        // With no arguments the defaults of 0 remain, so nothing loads and a delete would use id
        // 0.
        arguments?.let {
            modelId = it.getInt("id", 0)
            status = it.getInt("status", 0)
            val type = it.getInt("type", 0)
            if(type == 1)
                requireView().findViewById<View>(R.id.model_more).visibility = View.GONE
        }
        // Registered with this fragment as lifecycle owner, so the callback is removed with the
        // fragment. While it is active, system back pops the navigation stack instead of the
        // activity's default handling.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                nav().navigateUp()
            }
        })
        //返回
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            onBackClick(it)
        }
        // The order of this array fixes the popup positions handled in onMoreClick: 0 is slice
        // information, 1 is print again, 2 is delete.
        val itemTitles = arrayOf(getString(R.string.slice_information), getString(R.string.print_again), getString(R.string.device_delete))
        val itemIcons = intArrayOf(R.mipmap.share_icon, R.mipmap.reprint_icon, R.mipmap.delete_icon)
        // mapIndexed pairs each title with the icon at the same index, so itemIcons must be at
        // least as long as itemTitles or the lookup throws.
        val itemData = ArrayList(itemTitles.mapIndexed { i, item -> WorkbenchBean(itemIcons[i], item) })

        requireView().findViewById<ImageView>(R.id.model_more).setOnClickListener {
            onMoreClick(itemData,it)
        }
    }

    /**
     * Runs the single info request; its result reaches the UI only through the projectInfo
     * observer.
     */
    override fun lazyLoadData() {
        //请求网络
        if (modelId != 0) {
            viewModel.getProjectInfo(this.modelId)
        }
    }

    /**
     * Observing with viewLifecycleOwner stops delivery once the view is destroyed, which protects
     * the many requireView() calls in the handlers.
     */
    override fun createObserver() {
        viewModel.apply {
            deleteResult.observe(viewLifecycleOwner) {
                    handleDataResult(it)
            }
            projectInfo.observe(viewLifecycleOwner) {
                handleStateResult(it)
            }
        }
    }

    /**
     * parseState calls the first lambda with the ApiResponse when the request completed and the
     * second when it failed. isSucces then separates a server-side success from a server-side
     * rejection, and a rejection only shows the message.
     */
    private fun handleStateResult(it: ResultState<ApiResponse<PrintProjectResponse>>) {
        parseState(it, {
            if (it.isSucces()) {
                //成功
                response = it.data
                requireView().findViewById<TextView>(R.id.model_file_name).text = "${getString(R.string.Cloud_PrintName)} ${response.gcode_name}"
                // NumberUtils.format with 2 renders the value with two fraction digits, and the
                // other measurements below use the same format.
                requireView().findViewById<TextView>(R.id.model_file_height).text = "${getString(R.string.Cloud_ModelHeight)} ${NumberUtils.format(response.slice_result.size_z , 2)}"
                // create_time is treated as seconds and multiplied into milliseconds for
                // millis2String; for example 60 becomes 60000 ms.
                requireView().findViewById<TextView>(R.id.model_create_time).text = "${getString(R.string.Cloud_ModelCreateTime)} ${TimeUtils.millis2String(response.create_time * 1000, DatetimeUtil.DATE_PATTERN_SS)}"
                requireView().findViewById<TextView>(R.id.total_time).text = "${getString(R.string.Cloud_ModelTotalTime)} ${response.total_time}"
                requireView().findViewById<TextView>(R.id.print_progress).text = "${getString(R.string.Cloud_ModelProgress)} ${response.progress}%"

                /**
                 * print_status	int
                打印进度：2已完成、3已终止
                 */
                if(response.print_status == 3){
                    requireView().findViewById<View>(R.id.terminated_reason).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.terminated_reason).text = "${getString(R.string.Cloud_ModelTerminationCause)} ${response.reason}"
                }else if(response.print_status == 2){
                    requireView().findViewById<View>(R.id.terminated_reason).visibility = View.GONE
                }
                requireView().findViewById<TextView>(R.id.resin_type).text = "${getString(R.string.Cloud_ModelMaterialType)} ${response.slice_param.material_name}"
                requireView().findViewById<TextView>(R.id.resin_volume).text = "${getString(R.string.Cloud_ModelConsumableAmount)} ${NumberUtils.format(response.slice_result.supplies_usage , 2)}"
                requireView().findViewById<TextView>(R.id.printer_type).text = "${getString(R.string.Cloud_ModelMachineType)} ${response.slice_param.machine_name}"
                requireView().findViewById<TextView>(R.id.pixel).text = "${getString(R.string.Cloud_Resolution)} ${response.printer_data.XY_Res}"
                requireView().findViewById<TextView>(R.id.resolving_power).text = "${getString(R.string.Cloud_PrintPrecision)} ${response.printer_data.Z_Axis_Res}"
                requireView().findViewById<TextView>(R.id.x_size).text =  "${getString(R.string.Cloud_MachineX)} ${NumberUtils.format(response.machine_data.size_x , 2)}"
                requireView().findViewById<TextView>(R.id.y_size).text = "${getString(R.string.Cloud_MachineY)} ${NumberUtils.format(response.machine_data.size_y , 2)}"
                requireView().findViewById<TextView>(R.id.z_size).text = "${getString(R.string.Cloud_MachineZ)} ${NumberUtils.format(response.machine_data.size_z , 2)}"

                requireView().findViewById<TextView>(R.id.layer_thickness).text = "${getString(R.string.Cloud_PrecisionValue)} ${NumberUtils.format(response.slice_param.z_thick , 2)}"
                requireView().findViewById<TextView>(R.id.exposure_time).text =  "${getString(R.string.Cloud_ExposureTime)} ${NumberUtils.format(response.slice_param.on_time , 2)}"
                requireView().findViewById<TextView>(R.id.lighting_time).text = "${getString(R.string.Cloud_ExposurePauseTime)} ${NumberUtils.format(response.slice_param.off_time , 2)}"
                requireView().findViewById<TextView>(R.id.bottom_exposure_time).text = "${getString(R.string.Cloud_InitialExposureTime)} ${NumberUtils.format(response.slice_param.bottom_time , 2)}"
                requireView().findViewById<TextView>(R.id.under_layer).text = "${getString(R.string.Cloud_UnderLayer)} ${response.slice_param.bottom_layers}"
                //上升速度
                val advancedControl = response.slice_param.advanced_control
                // A missing advanced_control block falls back to the standard single-stage lift
                // fields, exactly as an advanced_control_status of 0 does below.
                if(advancedControl == null){
                    requireView().findViewById<TextView>(R.id.up_speed).text = "${getString(R.string.Cloud_PrinterStandardLiftingSpeed)} ${NumberUtils.format(response.slice_param.z_up_speed , 2)}"
                    requireView().findViewById<TextView>(R.id.up_height).text = "${getString(R.string.Cloud_PrinterStandardLiftingHeight)} ${NumberUtils.format(response.slice_param.z_up_height , 2)}"
                    requireView().findViewById<TextView>(R.id.down_speed).text = "${getString(R.string.Cloud_Descent)} ${NumberUtils.format(response.slice_param.z_down_speed , 2)}"

                    requireView().findViewById<View>(R.id.up_speed).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.up_height).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.down_speed).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.layers_control_steps).visibility = View.GONE
                }
                // A nonzero advanced_control_status hides the standard rows and shows the stepped
                // panel. That panel holds two lift stages for the bottom layers, the transition
                // layer count, and two stages for normal layers.
                advancedControl?.let {
                    if (it.advanced_control_status == 0) {//standard--lifting
                        requireView().findViewById<TextView>(R.id.up_speed).text = "${getString(R.string.Cloud_PrinterStandardLiftingSpeed)} ${NumberUtils.format(response.slice_param.z_up_speed , 2)}"
                        requireView().findViewById<TextView>(R.id.up_height).text = "${getString(R.string.Cloud_PrinterStandardLiftingHeight)} ${NumberUtils.format(response.slice_param.z_up_height , 2)}"
                        requireView().findViewById<TextView>(R.id.down_speed).text = "${getString(R.string.Cloud_Descent)} ${NumberUtils.format(response.slice_param.z_down_speed , 2)}"

                        requireView().findViewById<View>(R.id.up_speed).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.up_height).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.down_speed).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.layers_control_steps).visibility = View.GONE
                    } else {//advanced-stepped lifting
                        requireView().findViewById<View>(R.id.up_speed).visibility = View.GONE
                        requireView().findViewById<View>(R.id.up_height).visibility = View.GONE
                        requireView().findViewById<View>(R.id.down_speed).visibility = View.GONE
                        requireView().findViewById<View>(R.id.layers_control_steps).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.z_lift_height_0_bottom).text = "${getString(R.string.Cloud_Lifting_Height)} ${NumberUtils.format(it.bottom_layers_0.z_up_height , 2) }"
                        requireView().findViewById<TextView>(R.id.z_lift_step_speed_0_bottom).text = "${getString(R.string.Cloud_Lifting_Speed)} ${NumberUtils.format(it.bottom_layers_0.z_up_speed , 2)}"
                        requireView().findViewById<TextView>(R.id.z_retract_step_speed_0_bottom).text = "${getString(R.string.Cloud_Descent_Speed)} ${NumberUtils.format(it.bottom_layers_0.z_down_speed , 2) }"

                        requireView().findViewById<TextView>(R.id.z_lift_height_1_bottom).text = "${getString(R.string.Cloud_Lifting_Height_1)} ${NumberUtils.format(it.bottom_layers_1.z_up_height , 2) }"
                        requireView().findViewById<TextView>(R.id.z_lift_step_speed_1_bottom).text = "${getString(R.string.Cloud_Lifting_Speed_1)} ${NumberUtils.format(it.bottom_layers_1.z_up_speed , 2)}"
                        requireView().findViewById<TextView>(R.id.z_retract_step_speed_1_bottom).text = "${getString(R.string.Cloud_Descent_Speed_1)} ${NumberUtils.format(it.bottom_layers_1.z_down_speed , 2) }"

                        requireView().findViewById<TextView>(R.id.transition_layer_count).text = "${getString(R.string.Cloud_TransitionLayerCount)} ${it.transition_layercount}"

                        requireView().findViewById<TextView>(R.id.z_lift_height_0_normal).text = "${getString(R.string.Cloud_Lifting_Height)} ${NumberUtils.format(it.normal_layers_0.z_up_height , 2) }"
                        requireView().findViewById<TextView>(R.id.z_lift_step_speed_0_normal).text = "${getString(R.string.Cloud_Lifting_Speed)} ${NumberUtils.format(it.normal_layers_0.z_up_speed, 2)}"
                        requireView().findViewById<TextView>(R.id.z_retract_step_speed_0_normal).text = "${getString(R.string.Cloud_Descent_Speed)} ${NumberUtils.format(it.normal_layers_0.z_down_speed , 2) }"

                        requireView().findViewById<TextView>(R.id.z_lift_height_1_normal).text = "${getString(R.string.Cloud_Lifting_Height_1)} ${NumberUtils.format(it.normal_layers_1.z_up_height , 2) }"
                        requireView().findViewById<TextView>(R.id.z_lift_step_speed_1_normal).text = "${getString(R.string.Cloud_Lifting_Speed_1)} ${NumberUtils.format(it.normal_layers_1.z_up_speed , 2)}"
                        requireView().findViewById<TextView>(R.id.z_retract_step_speed_1_normal).text = "${getString(R.string.Cloud_Descent_Speed_1)} ${NumberUtils.format(it.normal_layers_1.z_down_speed , 2) }"
                    }
                }
                requireView().findViewById<TextView>(R.id.anti_aliasing_rating).text = "${getString(R.string.Cloud_ModelAntiAliasEval)} ${response.slice_param.anti_count}"

                // A signature built from the current time makes each load a new cache key, so
                // Glide fetches the image again instead of reusing a cached copy for the same URL.
                // The model icon is used while loading and on error.
                val resquestOption = RequestOptions().placeholder(R.mipmap.model_image_icon).error(R.mipmap.model_image_icon).signature(ObjectKey(System.currentTimeMillis()))
                val radius: Int = 300
                // Despite its name, radius is the cross-fade duration in milliseconds passed to
                // the builder, here 300 ms.
                val prams = DrawableCrossFadeFactory.Builder(radius)
                // With cross-fade enabled, the placeholder fades out while the loaded image fades
                // in, rather than the new image simply being drawn over it.
                prams.setCrossFadeEnabled(true)
                val transformationa = prams.build()
                // The request is bound to the activity's lifecycle, not to the fragment's.
                Glide.with(requireActivity()).load(response.img).apply(resquestOption).transition(DrawableTransitionOptions.withCrossFade(transformationa)).into(requireView().findViewById<ImageView>(R.id.model_image))

            } else {
                //失败
                showCenteredToast(it.msg)
            }
        },
            {
                // Transport-level failure: only a toast is shown, and the fields keep their layout
                // defaults.
                showCenteredToast(it.errorMsg)
            })
    }

    /**
     * Handles the deleteProject outcome. Only a server-confirmed success sets the shared flag and
     * leaves the screen; a rejection or a transport error just shows a toast.
     */
    private fun handleDataResult(it: ResultState<ApiResponse<Any>>) {
        parseState(it, { resultState->
            if (resultState.isSucces()) {
                showCenteredToast(resultState.msg)
                if (status == 2)
                    // Sets a flag in the app-wide view model, so other screens observing it see
                    // the change after this fragment is popped.
                    appViewModel.isFinished.value = true
                else if (status == 3)
                    appViewModel.isDone.value = true
                // Runs after the flag is set, so the flag is already in place when the previous
                // destination shows again.
                nav().navigateUp()
            } else {
                //失败
                showCenteredToast(resultState.msg)
            }
        },
            {
                // Transport failure on delete: the screen stays open and nothing is flagged.
                showCenteredToast(it.errorMsg)
            }
        )
    }


    //返回
    private fun onBackClick(view: View?) {
        // Same behavior as the system back callback registered in initView.
        nav().navigateUp()
    }

    //更多
    private fun onMoreClick(itemData:  ArrayList<WorkbenchBean>, view: View?) {
        // The popup lists the items built in initView and reports taps back as positions.
        val popup = SliceDetailsPopup(requireContext(), itemData)
        // The builder applies its options to popup through asCustom, and show is then called on
        // the popup itself.
        XPopup.Builder(requireContext())
            .isDestroyOnDismiss(true)
            .autoOpenSoftInput(true)
            .asCustom(popup as BasePopupView)
        popup.show()
        popup.setOnClick(object : SliceDetailsPopup.ClickItem {
            override fun click(position: Int) {
                // Popup positions match the order of itemTitles/itemIcons built in initView: 0
                // slice information, 1 print again, 2 delete; reordering that list without
                // updating this when breaks the actions. Items 0 and 1 wait for the report's load.
                if (position < 2 && !::response.isInitialized) return
                // Positions outside 0 to 2 match no branch and only dismiss the popup.
                when (position) {
                    0 -> { //切片信息
                        val bundle = Bundle()
                        // response is lateinit and only assigned after a successful projectInfo
                        // result, which the check above waits for.
                        bundle.putString("id",  response.gcode_id.toString())
                        // The id is passed as a String, so the target screen must read it with
                        // getString.
                        nav().navigateAction(R.id.action_fragment_print_report_to_fragment_share_post, bundle)
                    }
                    1->{//model re print
                        val bundle = Bundle()
                        // Print again uses the same gcode_id and String id bundle key as slice
                        // information, but goes to the slice screen.
                        bundle.putString("id", response.gcode_id.toString())
                        nav().navigateAction(R.id.action_fragment_print_report_to_fragment_slice, bundle)
                    }
                    2 -> {//删除
                        // The confirm dialog's arguments are the title, the content, the cancel
                        // and confirm labels, a confirm action, no cancel action, a visible cancel
                        // button, and a custom layout. The confirm action only starts
                        // deleteProject; the outcome arrives later through the deleteResult
                        // observer.
                        XPopup.Builder(requireContext())
                            .asConfirm(
                                getString(R.string.Cloud_ModelDelete), getString(R.string.Cloud_Delete), getString(R.string.Cloud_Cancel),
                                getString(R.string.Cloud_Confirm),
                                { viewModel.deleteProject(modelId) },
                                null, false, R.layout.layout_default_popup
                            )
                            .show()
                    }
                }
                // The early return above skips this line, so for items 0 and 1 the popup stays
                // open until the report has loaded.
                popup.dismiss()
            }
        })
    }


}
