// Stand-in for AAChartCore (see ../aaoptionsmodel/Options.kt): the chart view draws the series it
// is given over the x axis' categories, a column series as bars and a spline as a line, each on its
// own y axis scale, in the series' colour.
package com.github.aachartmodel.aainfographics.aachartcreator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAChart
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALegend
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAMarker
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAObject
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAPlotOptions
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATitle
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATooltip
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAXAxis
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAYAxis

enum class AAChartType { Column, Spline }
enum class AAChartAlignType { Center }
enum class AAChartAnimationType { EaseInCirc }
enum class AAChartFontWeightType { Bold }
enum class AAChartLayoutType { Horizontal }
enum class AAChartVerticalAlignType { Top }
enum class AAChartSymbolType(val value: String) { Circle("circle") }

class AASeriesElement : AAObject<AASeriesElement>() {
    val type: Any? get() = values["type"]
    val data: Array<out Any> get() = values["data"] as? Array<out Any> ?: emptyArray()
    val yAxis: Int get() = values["yAxis"] as? Int ?: 0
    fun allowPointSelect(value: Boolean) = put("allowPointSelect", value)
    fun name(value: String) = put("name", value)
    fun type(value: AAChartType) = put("type", value)
    fun color(value: String) = put("color", value)
    fun yAxis(value: Int) = put("yAxis", value)
    fun data(value: Array<out Any>) = put("data", value)
    fun marker(value: AAMarker) = put("marker", value)
}

class AAOptions : AAObject<AAOptions>() {
    val xAxis: AAXAxis? get() = values["xAxis"] as? AAXAxis
    val series: Array<AASeriesElement> get() = values["series"] as? Array<AASeriesElement> ?: emptyArray()
    fun chart(value: AAChart) = put("chart", value)
    fun plotOptions(value: AAPlotOptions) = put("plotOptions", value)
    fun title(value: AATitle) = put("title", value)
    fun xAxis(value: AAXAxis) = put("xAxis", value)
    fun yAxisArray(value: Array<AAYAxis>) = put("yAxisArray", value)
    fun tooltip(value: AATooltip) = put("tooltip", value)
    fun legend(value: AALegend) = put("legend", value)
    fun series(value: Array<AASeriesElement>) = put("series", value)
}

/**
 * AAChartCore's AAChartView is a WebView that renders through Highcharts; this stub is a plain
 * View that paints a bare chart itself.
 */
class AAChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var options: AAOptions? = null
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun aa_drawChartWithChartOptions(options: AAOptions) {
        this.options = options
        invalidate()
    }

    fun aa_refreshChartWithChartOptions(options: AAOptions) = aa_drawChartWithChartOptions(options)

    override fun onDraw(canvas: Canvas) {
        val options = options ?: return
        val count = options.xAxis?.categories?.size?.takeIf { it > 0 } ?: return
        val slot = width.toFloat() / count
        // Only the categories and each series' data, type and colour are drawn; the title, legend,
        // tooltip, y axes, markers and plot options are ignored.
        for (series in options.series) {
            val values = series.data.map { (it as? Number)?.toFloat() ?: 0f }
            // Each series gets its own scale, set by its largest value, whatever y axis it names.
            val top = values.maxOrNull()?.takeIf { it > 0f } ?: 1f
            paint.color = (series.values["color"] as? String)?.let { Color.parseColor(it) } ?: Color.BLUE
            paint.strokeWidth = 4f
            values.take(count).forEachIndexed { i, value ->
                val y = height - value / top * height * 0.9f
                if (series.type == AAChartType.Column) {
                    canvas.drawRect(i * slot + slot * 0.2f, y, (i + 1) * slot - slot * 0.2f, height.toFloat(), paint)
                } else if (i > 0) {
                    val before = height - values[i - 1] / top * height * 0.9f
                    canvas.drawLine((i - 0.5f) * slot, before, (i + 0.5f) * slot, y, paint)
                }
            }
        }
    }
}
