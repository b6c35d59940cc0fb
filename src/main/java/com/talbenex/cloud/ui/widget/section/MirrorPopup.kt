/*
 * Shows a part-shadow popup with a three-tab X/Y/Z axis bar and a cancel button. The bar is built
 * from MagicIndicator's CommonNavigator, and its adapter makes one line indicator plus one title
 * view per axis label. No pager is attached to the indicator. Instead, each title's click listener
 * calls the indicator's selection and scroll callbacks directly so the line moves to the tapped
 * tab. The choice is not stored or reported outside the popup, and cancel only dismisses it.
 */
package com.talbenex.cloud.ui.widget.section

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.talbenex.cloud.R
import com.lxj.xpopup.impl.PartShadowPopupView
import me.hgj.jetpackmvvm.ext.util.toHtml
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class MirrorPopup(context: Context) : PartShadowPopupView(context) {
    override fun getImplLayoutId(): Int = 2131493090
    override fun onCreate() {
        super.onCreate()

        // The order of this list sets the tab indices (0 is X, 1 is Y, 2 is Z). getCount returns
        // its size, so exactly three tabs are built.
        val list = listOf(
            context.getString(R.string.x_axis),
            context.getString(R.string.y_axis),
            context.getString(R.string.z_axis),
        )

        val commonNavigator = CommonNavigator(context)
        // Adjust mode makes the titles share the navigator width evenly instead of scrolling.
        commonNavigator.isAdjustMode = true
        val magicIndicator: MagicIndicator = findViewById(R.id.msg_indicator)
        val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = list.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // In MODE_EXACTLY the line is drawn at the fixed lineWidth below: 60dp wide, 3dp
                // tall, with 6dp corner radius. dip2px converts each value to pixels for the
                // device density.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(
                    context, 3.0
                ).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 60.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, 2131099710))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.textSize = 16.0f
                simplePagerTitleView.text = list[index].toHtml()
                simplePagerTitleView.normalColor = Color.BLACK
                // Normal and selected colours are both black, so the title colour never changes
                // and only the line shows which tab is selected.
                simplePagerTitleView.selectedColor = Color.BLACK
                simplePagerTitleView.setOnClickListener {
                    // First the tab is marked as selected, then a scroll with zero offset snaps
                    // the line onto it, standing in for the events a pager would send.
                    magicIndicator.onPageSelected(index)
                    magicIndicator.onPageScrolled(index, 0F, 0)
                }
                return simplePagerTitleView
            }
        }
        commonNavigator.adapter = commonNavigatorAdapter
        magicIndicator.navigator = commonNavigator
        findViewById<ImageView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
    }
}
