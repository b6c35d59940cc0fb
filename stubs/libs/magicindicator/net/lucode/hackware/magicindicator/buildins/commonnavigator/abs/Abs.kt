// Stand-in for MagicIndicator (see ../../../MagicIndicator.kt): the navigator's adapter, its
// titles and its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.content.Context
import android.database.DataSetObservable
import android.database.DataSetObserver

abstract class CommonNavigatorAdapter {
    private val observable = DataSetObservable()

    abstract fun getCount(): Int
    abstract fun getTitleView(context: Context, index: Int): IPagerTitleView?
    abstract fun getIndicator(context: Context): IPagerIndicator?

    fun registerDataSetObserver(observer: DataSetObserver) = observable.registerObserver(observer)
    fun notifyDataSetChanged() = observable.notifyChanged()
}

interface IPagerTitleView {
    fun onSelected(index: Int, totalCount: Int)
    fun onDeselected(index: Int, totalCount: Int)
    fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean)
    fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean)
}

interface IPagerIndicator {
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    fun onPositionDataProvide(positions: List<android.graphics.RectF>)
}
