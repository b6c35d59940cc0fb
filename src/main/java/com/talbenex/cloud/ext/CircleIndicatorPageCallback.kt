/*
 * Forwards each ViewPager2 scroll-state, scroll and selection event to the MagicIndicator so its
 * titles and line follow the pager, and after a selection also passes the new position to
 * onPageSelectedAction. Both lateinit fields must be set before the callback is registered, or the
 * first event throws UninitializedPropertyAccessException.
 */
package com.talbenex.cloud.ext

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

class CircleIndicatorPageCallback : ViewPager2.OnPageChangeCallback() {

    lateinit var indicator: MagicIndicator

    lateinit var onPageSelectedAction: (Int) -> Unit

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        indicator.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        indicator.onPageSelected(position)
        onPageSelectedAction.invoke(position)
    }
}
