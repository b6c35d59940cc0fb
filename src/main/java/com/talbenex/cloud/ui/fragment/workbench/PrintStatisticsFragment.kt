/*
 * Shows yearly print statistics: three total figures plus a chart pairing consumables with
 * printing tasks, filtered by year, project type and printer. Each filter change stores its value
 * in a fragment field and calls viewModel.getAnalysis with all three current values; the analysis
 * LiveData then fills the totals and draws the chart in onStatisticsResult. The printer list is
 * fetched only the first time the printer selector is tapped, and the dialog opens once that
 * result arrives. The filterSelected flag, set by the filter handlers, decides whether the next
 * result redraws the chart or refreshes it.
 */
package com.talbenex.cloud.ui.fragment.workbench

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.DeviceInfoResponse
import com.talbenex.cloud.data.model.response.StatisticsResponse
import com.talbenex.cloud.ui.viewmodel.StatisticsViewModel
import com.talbenex.cloud.ui.widget.DateTimerPickerPopup
import com.talbenex.cloud.ui.widget.TimePickerListener
import com.talbenex.cloud.util.DatetimeUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartAlignType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartAnimationType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartFontWeightType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartLayoutType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartVerticalAlignType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AAOptions
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAAnimation
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAChart
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAColumn
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AACrosshair
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALabels
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALegend
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAMarker
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAPlotOptions
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAScrollablePlotArea
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AASeries
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAStyle
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATitle
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATooltip
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAXAxis
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAYAxis
import com.github.aachartmodel.aainfographics.aatools.AAColor
import app.ui.common.showCenteredToast
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.state.ResultState
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PrintStatisticsFragment : BaseFragment<StatisticsViewModel>() {
    /**
     * Year sent to getAnalysis; set from the current date at start and replaced by each confirmed
     * year pick.
     */
    var selectedYear = 0

    /**
     * When true, the next statistics result refreshes the chart in place; when false, it draws the
     * chart from scratch. The project and printer handlers set it to true, and initView and a year
     * pick set it back to false.
     */
    var filterSelected = false
    /**
     * Lowest year the picker offers, and the floor for the picker's end year in initView.
     */
    val minYear = 2021
    /**
     * "N" is what onPrinterSelected stores when the first entry, the "all" entry, is picked; any
     * other pick stores a device id.
     */
    var printerId = "N"
    /**
     * Starts at "N", the same value onProjectSelected stores for position 0.
     */
    var projectType = "N"
    /**
     * Kept in the server's order so that dialog position p maps to deviceList[p - 1], because
     * printerNames has one extra leading entry.
     */
    var deviceList = arrayListOf<DeviceInfoResponse>()
    /**
     * Empty until the first printer result arrives; onPrinterClick uses emptiness to decide
     * whether to fetch the list or show the dialog at once.
     */
    var printerNames = arrayListOf<String>()
    val viewModel: StatisticsViewModel by viewModels()
    /**
     * Formats the "updated" timestamp shown in the tips line.
     */
    private val dateFormat: DateFormat = SimpleDateFormat(DatetimeUtil.DATE_PATTERN_SS)

    override fun layoutId(): Int = R.layout.fragment_print_statistics
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.personal_head))
        StatusBarUtil.setLightMode(requireActivity())
        requireView().findViewById<View>(R.id.model_more).visibility = View.GONE
        //set title
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.title_statistics)
        //set tips
        requireView().findViewById<TextView>(R.id.statistics_tips).text = getString(R.string.updated) + " " + dateFormat.format(Date())
        //set back key
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener { onBackClick(it) }
        //TimePicker
        val curCal: Calendar = Calendar.getInstance()
        // If the device clock reports a year before minYear, the picker range is kept non-empty by
        // raising the end year to minYear.
        val curYear = curCal.get(Calendar.YEAR)
        //the end year is never before the minimum year
        val endYear = if (curYear < minYear) minYear else curYear
        // The first result after the view is set up has to draw the chart, not refresh it.
        filterSelected = false
        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy")
        val date = Date()
        requireView().findViewById<TextView>(R.id.now_date).text = sdf.format(date)
        // Parsed from the same "yyyy" text shown in now_date, so the label and the first request
        // agree.
        selectedYear = sdf.format(date).toInt()
        viewModel.getAnalysis(printerId, projectType, selectedYear)
        // The formatter is passed along so the picker can parse the year label back into a date.
        requireView().findViewById<TextView>(R.id.now_date).setOnClickListener { v: View -> showYearPicker(sdf, endYear, v) }

        requireView().findViewById<TextView>(R.id.select_project).setOnClickListener { v: View -> showProjectDialog(v) }
        requireView().findViewById<TextView>(R.id.select_printer).setOnClickListener { v: View -> onPrinterClick(v) }
    }

    override fun createObserver() {
        // Both observers are tied to the view lifecycle, so results that arrive after the view is
        // destroyed are not delivered.
        viewModel.analysis.observe(viewLifecycleOwner) { onStatisticsResult(it) }
        viewModel.printers.observe(viewLifecycleOwner) { onDevicesResult(it) }
    }

    override fun lazyLoadData() {
    }

    private fun onBackClick(v: View) {
        nav().navigateUp()
    }

    /**
     * Rebuilds the printer names on each successful response, placing the "all" label at index 0
     * ahead of every device name, then opens the dialog at once. This is how the first tap on the
     * selector ends up showing the list.
     */
    private fun onDevicesResult(it: ResultState<ApiResponse<ArrayList<DeviceInfoResponse>>>) {
        parseState(it, {
            if (it.isSucces()) {
                printerNames = ArrayList()
                printerNames.add(getString(R.string.ch_all))
                for (value in it.data) {
                    printerNames.add(value.name)
                }
                deviceList = it.data
                showPrinterDialog()
            } else {
                showCenteredToast(it.msg)
            }
        }, {
            showCenteredToast(it.errorMsg)
        })
    }

    /**
     * Opens a year-only picker that starts at the year currently shown and is limited to minYear
     * through endYear.
     */
    private fun showYearPicker(sdf: SimpleDateFormat, endYear: Int, v: View) {
        val customDate = Calendar.getInstance()
        // Depends on now_date holding text that the "yyyy" formatter can parse; initView sets it
        // that way, and a confirmed pick writes the picker's string back into it.
        customDate.time = sdf.parse(requireView().findViewById<TextView>(R.id.now_date).text.toString())!!
        val popupView = DateTimerPickerPopup(requireContext())
            .setDefaultDate(customDate)
            .setYearRange(minYear, endYear)
            .setTimePickerListener(object : TimePickerListener {
                // The picked year string is shown as is and then converted with toInt; a null date
                // updates the label but sends no request.
                override fun onTimeConfirm(date: String?, v: View?) {
                    requireView().findViewById<TextView>(R.id.now_date).text = date
                    if (date != null) {
                        selectedYear = date.toInt()
                        // A year change redraws the chart instead of refreshing it.
                        filterSelected = false
                        viewModel.getAnalysis(printerId, projectType, selectedYear)
                    }
                }

                override fun onTimeChanged(date: Date?) {
                }
            })
        popupView.setMode(DateTimerPickerPopup.Mode.Y) //Display by year
        XPopup.Builder(requireContext())
            .asCustom(popupView)
        popupView.show()
    }


    /**
     * Builds a bottom list with three entries whose order matters, because onProjectSelected maps
     * positions 0, 1 and 2 to the codes "N", "2" and "3".
     */
    private fun showProjectDialog(v: View) {
        val list = arrayOf(getString(R.string.ch_all_project), getString(R.string.offline), getString(R.string.online))
        val dialog = XPopup.Builder(requireContext()).isDestroyOnDismiss(true)
            .autoOpenSoftInput(true)
            .asBottomList(
                "", list, null, -1, false,
                { position, text -> onProjectSelected(list, position, text) },
                R.layout.dialog_list_item, R.layout.user_adapter_match
            )
        dialog.show()
    }

    /**
     * Any position other than 0 to 2 leaves projectType unchanged. The label is still read from
     * list[position].
     */
    private fun onProjectSelected(list: Array<String>, position: Int, text: String?) {
        when (position) {
            0 -> {
                projectType = "N"
            }
            1 -> {
                projectType = "2"
            }
            2 -> {
                projectType = "3"
            }
        }
        requireView().findViewById<TextView>(R.id.select_project).text = list[position]
        // Project filtering refreshes the existing chart rather than drawing it again.
        filterSelected = true
        viewModel.getAnalysis(printerId, projectType, selectedYear)
    }

    /**
     * The list is fetched lazily. After the first successful fetch, printerNames is non-empty and
     * later taps reuse the cached list without another request.
     */
    private fun onPrinterClick(v: View) {
        if (printerNames.size == 0) {
            viewModel.getPrinters()
        } else {
            showPrinterDialog()
        }
    }

    /**
     * The dialog's height is capped at 60% of the app height so that a long printer list scrolls.
     */
    fun showPrinterDialog() {
        val dialog = XPopup.Builder(requireContext())
            .isDestroyOnDismiss(true)
            .autoOpenSoftInput(true)
            .maxHeight((0.6f * XPopupUtils.getAppHeight(requireContext())).toInt())
            .asBottomList(
                "", printerNames.toTypedArray(), null, -1, false,
                { position, cfm -> onPrinterSelected(position, cfm) },
                R.layout.dialog_list_item, R.layout.user_adapter_match
            )
        dialog.show()
    }

    private fun onPrinterSelected(position: Int, cfm: String?) {
        // Position 0 is the "all" entry. For example, position 3 selects deviceList[2], the third
        // device.
        printerId = if (position == 0) "N" else deviceList[position - 1].id
        requireView().findViewById<TextView>(R.id.select_printer).text = printerNames[position]
        filterSelected = true
        viewModel.getAnalysis(printerId, projectType, selectedYear)
    }

    /**
     * On success, fills the three total labels and builds chart options from the count and
     * consumables arrays. On failure, it shows the server message or the error message as a toast.
     */
    private fun onStatisticsResult(it: ResultState<ApiResponse<StatisticsResponse>>) {
        parseState(it, {
            if (it.isSucces()) {
                requireView().findViewById<TextView>(R.id.print_count).text = it.data.total.count_total
                requireView().findViewById<TextView>(R.id.print_consumables).text = it.data.total.consumables_total
                requireView().findViewById<TextView>(R.id.completion_rate).text = it.data.total.rate

                // These twelve labels line up by index with the entries of count and consumables.
                // The first value goes under "1", the second under "2", and so on.
                val categories = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")
                val values = it.data.count.toTypedArray()
                val consumables = it.data.consumables.toTypedArray()

                // The filter handlers set this flag to true, which gives a refresh of the chart
                // already on screen. Start-up and year changes leave it false and get a full draw.
                if (filterSelected) {
                    requireView().findViewById<AAChartView>(R.id.chartView)
                        .aa_refreshChartWithChartOptions(buildChartOptions(categories, values, consumables))
                } else {
                    requireView().findViewById<AAChartView>(R.id.chartView)
                        .aa_drawChartWithChartOptions(buildChartOptions(categories, values, consumables))
                }
            } else {
                showCenteredToast(it.msg)
            }
        }, {
            showCenteredToast(it.errorMsg)
        })
    }

    /**
     * Builds a two-axis chart. Consumables are drawn as columns on y-axis 1, and the task counts
     * times are drawn as a spline with circle markers on y-axis 0. Both series are paired with the
     * date categories by index.
     */
    fun buildChartOptions(date: Array<String>, times: Array<out Any>, consumables: Array<out Any>): AAOptions {
        val title = AATitle()
            .text("")
        val style = AAStyle()
            .color("#1e90ff")
            .fontSize(14f)
            .fontWeight(AAChartFontWeightType.Bold)
            .textOutline("0px 0px contrast")
        return AAOptions()
            .chart(
                AAChart()
                    .type(AAChartType.Column)
                    .scrollablePlotArea(AAScrollablePlotArea().minWidth(600))
            )
            .plotOptions(
                AAPlotOptions()
                    .series(AASeries().animation(AAAnimation().duration(800).easing(AAChartAnimationType.EaseInCirc)))
                    .column(
                        AAColumn()
                            .groupPadding(0.3f)
                            .pointPadding(0f)
                    )
            )
            .title(title)
            .xAxis(
                AAXAxis()
                    .visible(true)
                    .crosshair(
                        AACrosshair()
                            .color(AAColor.white)
                            .width(1f)
                    )
                    .min(0f)
                    .startOnTick(true)
                    .categories(date)
            )
            .yAxisArray(
                arrayOf(
                    AAYAxis()
                        .visible(true)
                        .labels(
                            AALabels()
                                .enabled(true)
                                .staggerLines(4)
                                .style(
                                    AAStyle()
                                        .color("#29252B")
                                        .fontSize(15f)
                                )
                        )
                        .lineWidth(0.5f)
                        .lineColor("#29252B")
                        .allowDecimals(false)
                        .title(AATitle().text("").style(style))
                        .opposite(true),
                    AAYAxis()
                        .visible(true)
                        .labels(
                            AALabels()
                                .enabled(true)
                                .staggerLines(4)
                                .style(
                                    AAStyle()
                                        .color("#29252B")
                                        .fontSize(15f)
                                )
                        )
                        .lineWidth(0.5f)
                        .lineColor("#29252B")
                        .title(AATitle().text("").style(style))
                )
            )
            .tooltip(
                AATooltip()
                    .enabled(true)
                    .shared(true)

            )
            .legend(
                AALegend()
                    .enabled(true)
                    .floating(false)
                    .layout(AAChartLayoutType.Horizontal)
                    .align(AAChartAlignType.Center)
                    .x(0f)
                    .verticalAlign(AAChartVerticalAlignType.Top)
                    .y(0f)
            )
            .series(
                arrayOf(
                    AASeriesElement()
                        .allowPointSelect(false)
                        .name(getString(R.string.consumables))
                        .type(AAChartType.Column)
                        .color("#185FAC")
                        .yAxis(1)
                        .data(consumables),
                    AASeriesElement()
                    .name(getString(R.string.printing_tasks))
                    .type(AAChartType.Spline)
                    .color("#2DC6BA")
                    .marker(
                            AAMarker()
                                .radius(3f)
                                .symbol(AAChartSymbolType.Circle.value)
                                .fillColor("#ffffff")
                                .lineWidth(3f)
                                .lineColor("#2DC6BA")
                        )
                    .yAxis(0)
                    .data(times)
                )
            )
    }
}
