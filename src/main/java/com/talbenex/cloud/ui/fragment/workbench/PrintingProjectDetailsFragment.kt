/*
 * Loads one print project by the id argument and shows its name, printer and progress, while a
 * switch starts or stops the printer's camera stream. Results reach createObserver through the
 * view model's LiveData: projectInfo fills the screen through showProject, and the video open and
 * close results go to handler objects that are given this fragment. The last loaded project is
 * cached, and the report and print setting buttons read it. The VideoView is paused when the
 * fragment pauses and released along with its view.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.ui.common.showCenteredToast
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.PrintProjectResponse
import com.talbenex.cloud.data.model.response.Settings
import com.talbenex.cloud.ui.viewmodel.PrintProjectViewModel
import com.talbenex.cloud.ui.widget.MyVideoController
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import xyz.doikki.videoplayer.player.VideoView

/**
 * A project that is printing: its progress from the server, the printer's camera through the
 * video switch, and its exits to the report and to the print settings.
 */
class PrintingProjectDetailsFragment : BaseFragment<PrintProjectViewModel>() {

    private val viewModel: PrintProjectViewModel by viewModels()
    /**
     * lazyLoadData sends projectId to the server, so it relies on the arguments having been read
     * in initView first.
     */
    private var projectId = 0
    private var printerId = ""
    /**
     * Stays null until projectInfo delivers a successful result. While it is null, the report
     * button sends status 1 and the print setting button does nothing.
     */
    private var project: PrintProjectResponse? = null

    override fun layoutId() = R.layout.fragment_print_project_details

    override fun initView(savedInstanceState: Bundle?) {
        // With no arguments, projectId stays 0 and printerId stays empty, and both go to the
        // server calls unchanged.
        arguments?.let {
            projectId = it.getInt("id")
            printerId = it.getString("printer_id") ?: ""
        }
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener { nav().navigateUp() }
        requireView().findViewById<VideoView>(R.id.videoView).setVideoController(MyVideoController(requireContext()))
        // A tap turns the camera on or off; the handlers set the switch back when the server refuses.
        requireView().findViewById<Switch>(R.id.switch_video).setOnClickListener {
            // The switch has already toggled when the click fires, so isChecked is the new state:
            // checked asks for the stream, and unchecked closes it.
            if ((it as Switch).isChecked) viewModel.getVideo(printerId) else viewModel.closeVideo(printerId)
        }
        requireView().findViewById<View>(R.id.report).setOnClickListener {
            nav().navigateAction(R.id.action_printingProjectDetailsFragment_to_printReportFragment, Bundle().apply {
                putInt("id", projectId)
                putInt("status", project?.print_status ?: 1)
            })
        }
        requireView().findViewById<View>(R.id.print_setting).setOnClickListener {
            // Copying the property into a local val gives a stable, non-null value for the rest of
            // the lambda.
            val project = project ?: return@setOnClickListener
            nav().navigateAction(R.id.action_printingProjectDetailsFragment_to_printSettingFragment, Bundle().apply {
                val param = project.slice_param
                // The seven values are copied into a Settings, the Parcelable form the settings
                // screen receives. The arguments are positional, so they must follow Settings'
                // declaration order.
                putParcelable("param", Settings(param.bottom_layers, param.bottom_time, param.off_time, param.on_time,
                    param.z_down_speed, param.z_up_height, param.z_up_speed))
                putParcelable("param_pr", project.slice_perfect_pr)
                putParcelable("slice_pr", project.slice_pr)
                putString("printer_id", printerId)
                putInt("id", projectId)
            })
        }
    }

    override fun lazyLoadData() {
        // Fetches the project. The result arrives later through projectInfo, which createObserver
        // observes.
        viewModel.getProjectInfo(projectId)
    }

    override fun createObserver() {
        viewModel.projectInfo.observe(viewLifecycleOwner) { state ->
            parseState(state, {
                // A response can arrive without an error yet fail isSucces. In that case its msg
                // is shown in a toast and the screen keeps its old values.
                if (it.isSucces()) showProject(it.data) else showCenteredToast(it.msg)
            }, ToastErrorHandler)
        }
        viewModel.video.observe(viewLifecycleOwner) { parseState(it, VideoResponseHandler(this), ErrorSwitchOffHandler(this)) }
        viewModel.closeResult.observe(viewLifecycleOwner) { parseState(it, VideoReleaseHandler(this), ErrorSwitchOnHandler(this)) }
    }

    /**
     * Caches the project for the two buttons before filling in the views.
     */
    private fun showProject(project: PrintProjectResponse) {
        this.project = project
        requireView().findViewById<TextView>(R.id.title).text = project.gcode_name
        requireView().findViewById<TextView>(R.id.printer_name).text = project.printer_name
        requireView().findViewById<ProgressBar>(R.id.progress).progress = project.progress
        // progress is shown both in the bar and as text; for example, a value of 42 reads "42%".
        requireView().findViewById<TextView>(R.id.progress_text).text = "${project.progress}%"
    }

    fun playVideo(url: String) {
        val videoView = requireView().findViewById<VideoView>(R.id.videoView)
        // Releasing first stops any stream already playing, so a repeated request replaces the old
        // stream rather than running alongside it.
        videoView.release()
        videoView.setUrl(url)
        videoView.start()
    }

    fun onVideoReady() {
        // This is the only place here that changes the VideoView's visibility; playVideo does not.
        requireView().findViewById<View>(R.id.videoView).visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops the stream while the screen is hidden. Nothing here resumes it when the
        // screen returns.
        view?.findViewById<VideoView>(R.id.videoView)?.pause()
    }

    override fun onDestroyView() {
        // The player is released before super, while the view still exists; the safe calls cover a
        // view that is already gone.
        view?.findViewById<VideoView>(R.id.videoView)?.release()
        super.onDestroyView()
    }
}
