// Stand-in for BannerViewPager (com.zhpan.bannerview, not served): pages of the data given, each
// bound by the banner adapter, with an indicator told the page count and the current page. Members
// the app calls only.
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zhpan.indicator.base.IIndicator

open class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)

abstract class BaseBannerAdapter<T, VH : BaseViewHolder<T>> {
    abstract fun createViewHolder(itemView: View, viewType: Int): VH
    abstract fun onBind(holder: VH?, data: T?, position: Int, pageSize: Int)
    abstract fun getLayoutId(viewType: Int): Int
}

class BannerViewPager<T, VH> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val pager = ViewPager2(context)
    private var bannerAdapter: BaseBannerAdapter<T, BaseViewHolder<T>>? = null
    private var indicator: IIndicator? = null
    private var pageClick: ((Int) -> Unit)? = null
    private val data = ArrayList<T>()

    init {
        addView(pager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(position)
            }
        })
    }

    val currentItem: Int get() = pager.currentItem

    @Suppress("UNCHECKED_CAST")
    fun setAdapter(adapter: BaseBannerAdapter<T, *>) = apply { bannerAdapter = adapter as BaseBannerAdapter<T, BaseViewHolder<T>> }
    /**
     * Lifecycle, slide mode and style have no effect in this stub, which neither auto-plays nor
     * loops its pages; BannerViewPager itself by default scrolls on its own and loops, stopping
     * and restarting with the lifecycle.
     */
    fun setLifecycleRegistry(lifecycle: Lifecycle) = this
    fun setOnPageClickListener(listener: (Int) -> Unit) = apply { pageClick = listener }
    fun setIndicatorSlideMode(mode: Int) = this
    fun setIndicatorStyle(style: Int) = this
    fun setIndicatorVisibility(visibility: Int) = apply { (indicator as? View)?.visibility = visibility }
    fun setIndicatorView(indicator: IIndicator) = apply {
        this.indicator = indicator
        (indicator as? View)?.let { addView(it, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM or android.view.Gravity.END)) }
    }

    fun create(list: List<T>?) {
        pager.adapter = object : RecyclerView.Adapter<BaseViewHolder<T>>() {
            override fun getItemCount() = data.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
                val adapter = bannerAdapter!!
                val view = LayoutInflater.from(parent.context).inflate(adapter.getLayoutId(viewType), parent, false)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return adapter.createViewHolder(view, viewType)
            }
            override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
                bannerAdapter!!.onBind(holder, data[position], position, data.size)
                holder.itemView.setOnClickListener { pageClick?.invoke(position) }
            }
        }
        refreshData(list)
    }

    fun refreshData(list: List<T>?) {
        data.clear()
        list?.let { data.addAll(it) }
        pager.adapter?.notifyDataSetChanged()
        indicator?.setPageSize(data.size)
        indicator?.onPageSelected(pager.currentItem)
    }
}
