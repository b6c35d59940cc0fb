// Stand-in for MagicIndicator (see ../../../MagicIndicator.kt): a title whose colour shows
// whether its page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

open class ColorTransitionPagerTitleView(context: Context) : TextView(context), IPagerTitleView {
    @set:JvmName("assignNormalColor")
    var normalColor = 0
    fun setNormalColor(value: Int) { normalColor = value }
    @set:JvmName("assignSelectedColor")
    var selectedColor = 0
    fun setSelectedColor(value: Int) { selectedColor = value }

    init {
        gravity = Gravity.CENTER
        val padding = (10 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        setSingleLine()
    }

    override fun onSelected(index: Int, totalCount: Int) = setTextColor(selectedColor)
    override fun onDeselected(index: Int, totalCount: Int) = setTextColor(normalColor)
    /**
     * Empty in this stub, so the colour changes only on selection. The library blends the normal
     * and selected colours as the page scrolls.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
