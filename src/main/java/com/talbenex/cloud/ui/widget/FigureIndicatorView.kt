/*
 * Draws a filled circle with a "current/total" page label centred inside it, as a banner page
 * indicator. The page count and current position come from the BaseIndicatorView base class.
 * Radius, colours and text size are plain fields changed through the setters, and a change shows
 * on the next draw. onMeasure sizes the view to a square around the circle, and onDraw paints the
 * circle and then the text with one shared Paint.
 */
package com.talbenex.cloud.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.talbenex.cloud.R
import com.zhpan.indicator.base.BaseIndicatorView
import com.zhpan.bannerview.utils.BannerUtils

/**
 * 圆形指示器，显示 当前页/总页数
 */
class FigureIndicatorView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseIndicatorView(context!!, attrs, defStyleAttr) {

    /**
     * Pixel radius converted from 20dp; it sets both the drawn circle and the measured size.
     */
    private var radius = BannerUtils.dp2px(20F)
    private var backgroundColor = ContextCompat.getColor(context!!, R.color.black_60)
    private var textColor = Color.WHITE
    private var textSize = BannerUtils.dp2px(13F)
    /**
     * One Paint serves both the circle and the text, so its colour is switched before each draw
     * call.
     */
    private val mPaint = Paint()

    override fun setBackgroundColor(@ColorInt backgroundColor: Int) {
        this.backgroundColor = backgroundColor
    }

    fun setRadius(radius: Int) {
        this.radius = radius
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }

    fun setTextSize(textSize: Int) {
        this.textSize = textSize
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no pages there is nothing to show, so neither the circle nor the text is drawn.
        if (pageSize <= 0) return
        mPaint.color = backgroundColor
        canvas.drawCircle(width / 2F, height / 2F, radius.toFloat(), mPaint)
        mPaint.color = textColor
        //设置文字大小
        mPaint.textSize = textSize.toFloat()
        //获取当前页面索引值
        val currentSelection = "${currentPosition + 1}/$pageSize"
        val textWidth = mPaint.measureText(currentSelection).toInt()
        //指定字体的格式（包括行高信息）
        val fontMetrics = mPaint.fontMetricsInt
        //计算文字基线
        var baseline = (measuredHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top
        canvas.drawText(
            currentSelection,
            (width - textWidth) / 2F,
            baseline.toFloat(),
            mPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent's measure specs are overridden, and the view is always a square of twice the
        // radius: 20dp gives 40dp.
        setMeasuredDimension(radius * 2, radius * 2)
    }
}
