// Stand-in for MagicIndicator (see ../../../MagicIndicator.kt): a line at the bottom, under the
// selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var positions: List<RectF> = emptyList()
    private var position = 0
    private var offset = 0f

    @set:JvmName("assignMode")
    var mode = MODE_MATCH_EDGE
    fun setMode(value: Int) { mode = value }
    @set:JvmName("assignLineHeight")
    var lineHeight = 0f
    fun setLineHeight(value: Float) { lineHeight = value }
    @set:JvmName("assignLineWidth")
    var lineWidth = 0f
    fun setLineWidth(value: Float) { lineWidth = value }
    @set:JvmName("assignRoundRadius")
    var roundRadius = 0f
    fun setRoundRadius(value: Float) { roundRadius = value }

    fun setColors(vararg colors: Int) {
        // Only the first colour is used in this stub. The library shifts between the given colours
        // from page to page.
        paint.color = colors.firstOrNull() ?: paint.color
        invalidate()
    }

    override fun onPositionDataProvide(positions: List<RectF>) {
        this.positions = positions
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val current = positions.getOrNull(position) ?: return
        val next = positions.getOrNull(position + 1) ?: current
        val center = current.centerX() + (next.centerX() - current.centerX()) * offset
        // In this stub MODE_WRAP_CONTENT takes the whole title width, just as MODE_MATCH_EDGE
        // does. The library measures the title's content instead.
        val width = if (mode == MODE_EXACTLY) lineWidth else current.width()
        canvas.drawRoundRect(center - width / 2, height - lineHeight, center + width / 2, height.toFloat(), roundRadius, roundRadius, paint)
    }

    companion object {
        const val MODE_MATCH_EDGE = 0
        const val MODE_WRAP_CONTENT = 1
        const val MODE_EXACTLY = 2
    }
}
