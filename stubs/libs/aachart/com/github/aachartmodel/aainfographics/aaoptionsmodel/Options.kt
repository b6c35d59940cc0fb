// Stand-in for AAChartCore (com.github.aachartmodel.aainfographics, not served): the chart's
// options, each a fluent holder of what it was set to. Members the app calls only; AAChartView
// (../aachartcreator/AAChartView.kt) reads the axes' categories and the series.
package com.github.aachartmodel.aainfographics.aaoptionsmodel

/** An option object: each setter keeps its value under its name and returns the object. */
@Suppress("UNCHECKED_CAST")
abstract class AAObject<T : AAObject<T>> {
    /**
     * Every setter just stores its argument here by name, enums included, with no check or
     * conversion; AAChartCore's option classes keep typed fields instead and serialise them to
     * JSON for the chart.
     */
    val values = LinkedHashMap<String, Any?>()
    protected fun put(name: String, value: Any?): T = apply { values[name] = value } as T
}

class AAAnimation : AAObject<AAAnimation>() {
    fun duration(value: Int) = put("duration", value)
    fun easing(value: Any) = put("easing", value)
}

class AAChart : AAObject<AAChart>() {
    fun type(value: Any) = put("type", value)
    fun scrollablePlotArea(value: AAScrollablePlotArea) = put("scrollablePlotArea", value)
}

class AAScrollablePlotArea : AAObject<AAScrollablePlotArea>() {
    fun minWidth(value: Int) = put("minWidth", value)
}

class AAColumn : AAObject<AAColumn>() {
    fun groupPadding(value: Float) = put("groupPadding", value)
    fun pointPadding(value: Float) = put("pointPadding", value)
}

class AASeries : AAObject<AASeries>() {
    fun animation(value: AAAnimation) = put("animation", value)
}

class AAPlotOptions : AAObject<AAPlotOptions>() {
    fun series(value: AASeries) = put("series", value)
    fun column(value: AAColumn) = put("column", value)
}

class AAStyle : AAObject<AAStyle>() {
    fun color(value: String) = put("color", value)
    fun fontSize(value: Float) = put("fontSize", value)
    fun fontWeight(value: Any) = put("fontWeight", value)
    fun textOutline(value: String) = put("textOutline", value)
}

class AATitle : AAObject<AATitle>() {
    fun text(value: String) = put("text", value)
    fun style(value: AAStyle) = put("style", value)
}

class AACrosshair : AAObject<AACrosshair>() {
    fun color(value: String) = put("color", value)
    fun width(value: Float) = put("width", value)
}

class AAXAxis : AAObject<AAXAxis>() {
    val categories: Array<String> get() = values["categories"] as? Array<String> ?: emptyArray()
    fun visible(value: Boolean) = put("visible", value)
    fun crosshair(value: AACrosshair) = put("crosshair", value)
    fun min(value: Float) = put("min", value)
    fun startOnTick(value: Boolean) = put("startOnTick", value)
    fun categories(value: Array<String>) = put("categories", value)
}

class AALabels : AAObject<AALabels>() {
    fun enabled(value: Boolean) = put("enabled", value)
    fun staggerLines(value: Int) = put("staggerLines", value)
    fun style(value: AAStyle) = put("style", value)
}

class AAYAxis : AAObject<AAYAxis>() {
    fun visible(value: Boolean) = put("visible", value)
    fun labels(value: AALabels) = put("labels", value)
    fun lineWidth(value: Float) = put("lineWidth", value)
    fun lineColor(value: String) = put("lineColor", value)
    fun allowDecimals(value: Boolean) = put("allowDecimals", value)
    fun title(value: AATitle) = put("title", value)
    fun opposite(value: Boolean) = put("opposite", value)
}

class AATooltip : AAObject<AATooltip>() {
    fun enabled(value: Boolean) = put("enabled", value)
    fun shared(value: Boolean) = put("shared", value)
}

class AALegend : AAObject<AALegend>() {
    fun enabled(value: Boolean) = put("enabled", value)
    fun floating(value: Boolean) = put("floating", value)
    fun layout(value: Any) = put("layout", value)
    fun align(value: Any) = put("align", value)
    fun verticalAlign(value: Any) = put("verticalAlign", value)
    fun x(value: Float) = put("x", value)
    fun y(value: Float) = put("y", value)
}

class AAMarker : AAObject<AAMarker>() {
    fun radius(value: Float) = put("radius", value)
    fun symbol(value: String) = put("symbol", value)
    fun fillColor(value: String) = put("fillColor", value)
    fun lineWidth(value: Float) = put("lineWidth", value)
    fun lineColor(value: String) = put("lineColor", value)
}
