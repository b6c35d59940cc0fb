// Stand-in for MagicIndicator (see ../../MagicIndicator.kt): a row of titles from the adapter,
// the selected one marked, with the adapter's indicator drawn under it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.database.DataSetObserver
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CommonNavigator(context: Context) : FrameLayout(context), IPagerNavigator {
    /**
     * Titles sit in a plain row with no scrolling, so titles past the right edge are cut off. The
     * library's navigator scrolls them when it is not in adjust mode.
     */
    private val titles = LinearLayout(context)
    private var indicator: IPagerIndicator? = null
    private var selected = 0

    @set:JvmName("assignAdjustMode")
    var isAdjustMode = false
    fun setAdjustMode(value: Boolean) { isAdjustMode = value }

    @set:JvmName("assignAdapter")
    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            value?.registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() = notifyDataSetChanged()
            })
            notifyDataSetChanged()
        }
    fun setAdapter(value: CommonNavigatorAdapter?) { adapter = value }

    override fun notifyDataSetChanged() {
        removeAllViews()
        titles.removeAllViews()
        val adapter = adapter ?: return
        addView(titles, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        for (i in 0 until adapter.getCount()) {
            val title = adapter.getTitleView(context, i) as? View ?: continue
            val params = if (isAdjustMode) LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            titles.addView(title, params)
        }
        indicator = adapter.getIndicator(context)
        (indicator as? View)?.let { addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
        if (selected >= titles.childCount) selected = 0
        onPageSelected(selected)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        indicator?.onPositionDataProvide((0 until titles.childCount).map {
            val title = titles.getChildAt(it)
            RectF(title.left.toFloat(), title.top.toFloat(), title.right.toFloat(), title.bottom.toFloat())
        })
        indicator?.onPageScrolled(selected, 0f, 0)
    }

    /**
     * Titles get no onEnter or onLeave calls here, so they change only on onPageSelected. The
     * library's CommonNavigator also passes scroll progress to its titles.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        selected = position
        for (i in 0 until titles.childCount) {
            val title = titles.getChildAt(i) as IPagerTitleView
            if (i == position) title.onSelected(i, titles.childCount) else title.onDeselected(i, titles.childCount)
        }
        indicator?.onPageScrolled(position, 0f, 0)
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onAttachToMagicIndicator() = notifyDataSetChanged()
    override fun onDetachFromMagicIndicator() {}
}
