/*
 * Extension helpers that wire up common views: LoadSir state pages over a view, MagicIndicator tab
 * strips driven by a ViewPager2, keyboard hiding, click debouncing, RecyclerView and
 * SwipeRecyclerView setup, and ViewPager2 adapters for fixed sets of fragments. Each indicator
 * binder installs a CommonNavigator adapter and then registers a page callback that forwards every
 * pager event back to the indicator, so tabs and pager stay in step in both directions. The
 * LoadService message helpers write an optional message into a state layout before showing it. The
 * setup helpers except setupLoadMoreView return their receiver so calls can be chained.
 */
package com.talbenex.cloud.ext

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ui.loadstate.EmptyCallback
import app.ui.loadstate.ErrorCallback
import app.ui.loadstate.NoNetworkCallback
import app.ui.loadstate.PlaceholderCallback
import app.ui.loadstate.RetryCallback
import app.ui.loadstate.TimeoutCallback
import com.talbenex.cloud.R
import com.talbenex.cloud.ui.fragment.message.InformationFragment
import com.talbenex.cloud.ui.fragment.mine.MineFragment
import com.talbenex.cloud.ui.fragment.modelbase.ModelFragment
import com.talbenex.cloud.ui.fragment.modelbase.OtherCollectionFragment
import com.talbenex.cloud.ui.fragment.modelbase.OtherModelFragment
import com.talbenex.cloud.ui.fragment.workbench.PrintingProjectFragment
import com.talbenex.cloud.ui.fragment.workbench.ProjectCancelFragment
import com.talbenex.cloud.ui.fragment.workbench.ProjectCompletedFragment
import com.talbenex.cloud.ui.fragment.workbench.WorkbenchFragment
import com.talbenex.cloud.ui.widget.DefineLoadMoreView
import com.talbenex.cloud.ui.widget.ScaleTransitionPagerTitleView
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.SettingUtil
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.kingja.loadsir.core.LoadService
import com.lxj.xpopup.core.BasePopupView
import com.kingja.loadsir.core.LoadSir
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.util.toHtml
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import java.util.ArrayList

/**----------------------------辅助加载页面---------------------------------**/

fun View.bindLoadService(callback: () -> Unit) = LoadSir.getDefault()
        .register(this) { callback.invoke() }.apply {
            // register wraps this view in a LoadSir layout whose reload requests run callback;
            // showSuccess then shows the wrapped content itself, so no state page covers it until
            // one of the show helpers below is called.
            showSuccess()
        }

/**
 * Writes message into the error_text view of both the timeout and the no-network layouts; an empty
 * message skips both, leaving those layouts as they were.
 */
fun LoadService<*>.setCallbackMessage(message: String) {
    if (message.isNotEmpty()) {
        setCallBack(TimeoutCallback::class.java) { _, view ->
            view.findViewById<TextView>(R.id.error_text).text = message
        }
        setCallBack(NoNetworkCallback::class.java) { _, view ->
            view.findViewById<TextView>(R.id.error_text).text = message
        }
    }
}

fun LoadService<*>.showLoading() = showCallback(PlaceholderCallback::class.java)

fun LoadService<*>.showDefaultCallback() = showCallback(EmptyCallback::class.java)

/**
 * setCallbackMessage returns Unit, so run only puts the steps in order: the text is written first
 * and the layout then appears already carrying it.
 */
fun LoadService<*>.showEmpty(message: String = "") =
        this.setCallbackMessage(message).run { showCallback(NoNetworkCallback::class.java) }

/**
 * Same order as showEmpty: the message is written before the layout is shown.
 */
fun LoadService<*>.showError(message: String = "") =
        this.setCallbackMessage(message).run { showCallback(TimeoutCallback::class.java) }

fun LoadService<*>.showTimeout() = showCallback(RetryCallback::class.java)

fun LoadService<*>.showNoNetwork() = showCallback(ErrorCallback::class.java)

/**----------------------------绑定指示器---------------------------------**/

fun MagicIndicator.bindMagicIndicator(
        viewPager: ViewPager2,
        mStringList: List<String> = ArrayList(),
        action: (Int) -> Unit = {},
) {
    val commonNavigator = CommonNavigator(appContext)
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            // The title count follows mStringList.size, so with the default empty list the strip
            // shows no titles.
            return mStringList.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(appContext)
            // toHtml turns the string into styled text, so HTML markup in a title is rendered
            // rather than shown as tags.
            scaleTransitionPagerTitleView.text = mStringList[index].toHtml()
            scaleTransitionPagerTitleView.textSize = 18f
            scaleTransitionPagerTitleView.normalColor = Color.GRAY
            scaleTransitionPagerTitleView.selectedColor = Color.BLACK
            // Setting currentItem to another page also fires the onPageSelected forwarder below,
            // which calls action too, so one tap on a new title runs action twice; tapping the
            // title of the page already shown runs it once, from here.
            scaleTransitionPagerTitleView.setOnClickListener {
                viewPager.currentItem = index
                action(index)
            }
            return scaleTransitionPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val linePagerIndicator = LinePagerIndicator(context)
            linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
            // dip2px scales dp by screen density: at density 2.0, 3 dp gives 6 px, 30 dp gives 60
            // px and 6 dp gives 12 px.
            linePagerIndicator.lineHeight = UIUtil.dip2px(appContext, 3.0).toFloat()
            linePagerIndicator.lineWidth = UIUtil.dip2px(appContext, 30.0).toFloat()
            linePagerIndicator.roundRadius = UIUtil.dip2px(appContext, 6.0).toFloat()
            linePagerIndicator.setColors(linePagerIndicator.resources.getColor(R.color.text_blue_normal))
            return linePagerIndicator
        }
    }
    // The indicator hands each event it receives on to this navigator, so the navigator has to be
    // in place for the forwarded events below to move the titles and line.
    this.navigator = commonNavigator
    // The callback is not kept or unregistered, so binding the same pager again adds a second
    // forwarder and every event, and every action call, then happens twice.
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            this@bindMagicIndicator.onPageSelected(position)
            action(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            this@bindMagicIndicator.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            this@bindMagicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

    })
}

fun MagicIndicator.bindMagicIndicatorAdjust(
        viewPager: ViewPager2,
        mStringList: List<String> = ArrayList(),
        action: (Int) -> Unit = {  },
) {
    val commonNavigator = CommonNavigator(appContext)
    // Adjust mode spreads the titles across the navigator's full width instead of letting them
    // scroll; apart from this and the 17 sp text size, the binding matches bindMagicIndicator.
    commonNavigator.isAdjustMode = true
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return mStringList.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val scaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(appContext)
            scaleTransitionPagerTitleView.text = mStringList[index].toHtml()
            scaleTransitionPagerTitleView.textSize = 17f
            scaleTransitionPagerTitleView.normalColor = Color.GRAY
            scaleTransitionPagerTitleView.selectedColor = Color.BLACK
            scaleTransitionPagerTitleView.setOnClickListener {
                viewPager.currentItem = index
                action(index)
            }
            return scaleTransitionPagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val linePagerIndicator = LinePagerIndicator(context)
            linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
            linePagerIndicator.lineHeight = UIUtil.dip2px(appContext, 3.0).toFloat()
            linePagerIndicator.lineWidth = UIUtil.dip2px(appContext, 30.0).toFloat()
            linePagerIndicator.roundRadius = UIUtil.dip2px(appContext, 6.0).toFloat()
            linePagerIndicator.setColors(linePagerIndicator.resources.getColor(R.color.text_blue_normal))
            return linePagerIndicator
        }
    }
    this.navigator = commonNavigator
    // As in bindMagicIndicator, each pager event is forwarded to the indicator and each selection
    // also reaches action.
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            this@bindMagicIndicatorAdjust.onPageSelected(position)
            action(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            this@bindMagicIndicatorAdjust.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            this@bindMagicIndicatorAdjust.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

    })
}

/**----------------------------键盘关闭---------------------------------**/
fun hideSoftInputFromView(v: View) {
    val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // When no view is active in the input method the hide call is skipped; applicationWindowToken
    // lets any view in the window be passed, not only the focused one.
    if (imm.isActive) {
        // 隐藏键盘
        imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
    }
}

fun Activity?.hideSoftInputFromActivity() {
    // A null activity or one with no focused view leaves the keyboard alone, since the focused
    // view supplies the window token.
    this?.let { activity ->
        activity.currentFocus?.let { currentFocus ->
            val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user forced it open.
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        }
    }
}

/**
 * Takes a second tap away for a moment, so one tap sends one request.
 */
fun disableClick(view: View) {
    view.isClickable = false
    // Each call posts its own re-enable, so calls at 0 ms and 400 ms both leave the view clickable
    // again at 1000 ms, when the first runnable runs.
    view.postDelayed({ view.isClickable = true }, 1000)
}

fun View.disableView() = disableClick(this)

/**
 * Gives the status bar back its default look after a screen that drew under it.
 */
fun resetStatusBar(activity: Activity) {
    // The flags are assigned, not combined, so any earlier fullscreen, light-status or
    // layout-behind flags are all cleared at once.
    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
}

/**
 * Closes the keyboard that a popup's input opened; popups call it as they are dismissed.
 */
fun BasePopupView.resetPopup() = hideSoftInputFromView(this)

/**----------------------------初始化RecyclerView---------------------------------**/

fun RecyclerView.setupRecyclerView(
        layoutManger: RecyclerView.LayoutManager,
        bindAdapter: RecyclerView.Adapter<*>,
        nestedScrollingEnabled: Boolean = true,
): RecyclerView {
    this.layoutManager = layoutManger
    // setHasFixedSize tells the list that adapter changes never resize it, letting it skip a full
    // layout on item updates; the swipe variant below leaves this unset.
    this.setHasFixedSize(true)
    adapter = bindAdapter
    // With nestedScrollingEnabled false, the list's scrolls are not passed on to a
    // nested-scrolling parent.
    isNestedScrollingEnabled = nestedScrollingEnabled
    return this
}

fun SwipeRecyclerView.setupSwipeRecyclerView(
        layoutManger: RecyclerView.LayoutManager,
        bindAdapter: RecyclerView.Adapter<*>,
        nestedScrollingEnabled: Boolean = true,
): SwipeRecyclerView {
    this.layoutManager = layoutManger
    adapter = bindAdapter
    isNestedScrollingEnabled = nestedScrollingEnabled
    return this
}

/**----------------------------ViewPager2+Fragment---------------------------------**/
fun ViewPager2.setupFragmentPager(
        fragment: Fragment,
        fragments: ArrayList<Fragment>,
        userInputEnabled: Boolean = true,
): ViewPager2 {
    this.isUserInputEnabled = userInputEnabled
    this.adapter = object : FragmentStateAdapter(fragment) {
        // The adapter reads fragments.size on each query and createFragment hands back the list's
        // own instance at that position, so the list decides both the page count and the page
        // objects.
        override fun getItemCount(): Int = fragments.size
        override fun createFragment(position: Int): Fragment = fragments[position]
    }
    return this
}

/**----------------------------BottomNavigator底部导航控件---------------------------------**/
fun BottomNavigationViewEx.init(
        navigationItemSelectedAction: (Int) -> Unit,
): BottomNavigationViewEx {
    this.enableAnimation(true)
    this.enableShiftingMode(false)
    this.enableItemShiftingMode(true)
    this.setTextSize(12f)
    this.setOnNavigationItemSelectedListener {
        // The menu position, not the item id, drives the login check; the id is what reaches
        // navigationItemSelectedAction.
        val index = this.getMenuItemPosition(it)
        // 未登录时只允许选中第一项
        if (!CacheUtil.isLogin() && index != 0) {
            // Returning false leaves the tapped item unselected, so the bar keeps its current item
            // while the mine destination opens.
            nav(this.findViewById<BottomNavigationViewEx>(R.id.nav_view)).navigateAction(R.id.action_mine)
            false
        } else {
            navigationItemSelectedAction.invoke(it.itemId)
            true
        }

    }
    return this
}

/**----------------------------SwipeRecyclerView---------------------------------**/
fun SwipeRecyclerView.setupLoadMoreView(loadmoreListener: SwipeRecyclerView.LoadMoreListener): DefineLoadMoreView {
    // The footer's own load listener switches it to its loading look before asking
    // loadmoreListener for more data; the same listener is also given to SwipeRecyclerView below.
    val footerView = DefineLoadMoreView(appContext).apply {
        setLoadViewColor(SettingUtil.getOneColorStateList(appContext))
        setmLoadMoreListener {
            this.onLoading()
            loadmoreListener.onLoadMore()
        }
    }
    // The footer is both added as a footer and set as the load-more view, so SwipeRecyclerView
    // drives the same view it shows; it is returned so callers can reach it.
    this.addFooterView(footerView)
    this.setLoadMoreView(footerView)
    this.setLoadMoreListener(loadmoreListener)
    return footerView
}

/**----------------------------清除BottomViewEx长按操作---------------------------------**/
fun BottomNavigationViewEx.disableLongClick(vararg ids: Int) {
    val menuView = getChildAt(0) as ViewGroup
    // ids are matched by position: ids[i] is looked up inside the i-th menu item view, so they
    // must follow menu order, and an id not found there gives null and the call fails; returning
    // true consumes the long press so default handling never runs.
    for (index: Int in ids.indices) {
        menuView.getChildAt(index).run {
            //防止长按toast
            findViewById<View>(ids[index]).setOnLongClickListener { true }
        }
    }
}

/**----------------------------工作台---------------------------------**/
fun ViewPager2.setupWorkbenchPager(fragment: Fragment): ViewPager2 {
    // Swiping is off, so the page changes only when code sets currentItem.
    this.isUserInputEnabled = false
    // A limit of 3 is at least count - 1, so all four pages stay alive.
    this.offscreenPageLimit = 3
    this.adapter = object : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return 4
        }

        override fun createFragment(position: Int): Fragment {
            // Positions are 0..3 given the count, and the else branch falls back to the first
            // page.
            return when (position) {
                3 -> MineFragment()
                2 -> InformationFragment()
                1 -> ModelFragment()
                0 -> WorkbenchFragment()
                else -> WorkbenchFragment()
            }
        }
    }
    return this
}
/**----------------------------其他用户首页---------------------------------**/


fun ViewPager2.setupOtherPager(fragment: Fragment, id: Int): ViewPager2 {
    this.isUserInputEnabled = true
    // A limit of 2 covers the single other page, so both pages stay alive; id is handed to each
    // page's constructor.
    this.offscreenPageLimit = 2
    this.adapter = object : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                1 -> OtherCollectionFragment(id)
                0 -> OtherModelFragment(id)
                else -> OtherModelFragment(id)
            }
        }
    }
    return this
}

/**----------------------------工作台正在打印界面---------------------------------**/
fun ViewPager2.setupPrintingPager(fragment: Fragment): ViewPager2 {
    this.isUserInputEnabled = true
    // With three pages, a limit of 3 keeps every page alive once created.
    this.offscreenPageLimit = 3
    this.adapter = object : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return 3
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                2 -> ProjectCancelFragment()
                1 -> ProjectCompletedFragment()
                0 -> PrintingProjectFragment()
                else -> PrintingProjectFragment()
            }
        }

    }
    return this
}
