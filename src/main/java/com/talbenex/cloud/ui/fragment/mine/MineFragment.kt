/*
 * Shows the signed-in user's profile summary (avatar, display name, location) on the "mine" page
 * and sends taps to settings, customer service, profile info, works, collection and likes. Profile
 * data arrives by two paths: PersonalViewModel's userInfo result and appViewModel.user changes.
 * The userInfo result is fetched on first show when logged in, on pull-to-refresh, or whenever
 * appViewModel.isCancelled emits. Both paths end in updateUserInfo, which looks up its views
 * through requireView(), so it needs the fragment's view to exist. A successful fetch is written
 * to CacheUtil before it is displayed, and every finished fetch, success or error, stops the
 * refresh spinner.
 */
package com.talbenex.cloud.ui.fragment.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.ui.activity.CustomerActivity
import com.talbenex.cloud.ui.adapter.MineLabelAdapter
import com.talbenex.cloud.ui.viewmodel.PersonalViewModel
import com.talbenex.cloud.util.CacheUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import app.ui.common.showCenteredToast
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.state.ResultState

class MineFragment : BaseFragment<PersonalViewModel>() {

    override fun layoutId(): Int = R.layout.fragment_mine

    override fun initView(savedInstanceState: Bundle?) {
        // Each clickable area is wired once here, and none of the handlers uses the View passed to
        // it.
        requireView().findViewById<ImageView>(R.id.setting).setOnClickListener { onSettingClick(it) }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { onSwipeRefresh() }
        requireView().findViewById<ImageView>(R.id.customer).setOnClickListener { onCustomerClick(it) }
        requireView().findViewById<ConstraintLayout>(R.id.user_info).setOnClickListener { onUserInfoClick(it) }
        requireView().findViewById<ConstraintLayout>(R.id.my_work).setOnClickListener { onMyWorkClick(it) }
        requireView().findViewById<ConstraintLayout>(R.id.my_collection).setOnClickListener { onMyCollectionClick(it) }
        requireView().findViewById<ConstraintLayout>(R.id.my_likes).setOnClickListener { onMyLikesClick(it) }
    }

    private val viewModel: PersonalViewModel by viewModels()

    private fun getPersonalViewModel(): PersonalViewModel = viewModel

    override fun createObserver() {
        with(getPersonalViewModel()) {

            // The fragment itself is the lifecycle owner for userInfo, while the two app-level
            // streams below use viewLifecycleOwner.
            userInfo.observe(this@MineFragment) {
                onResultReceived(it)
            }

        }
        with(appViewModel) {

            user.observe(viewLifecycleOwner) {
                onAppUserChanged(it)
            }

            isCancelled.observe(viewLifecycleOwner) {
                onRefreshSignal(it)
            }

        }
    }

    /**
     * The profile summary is fetched from the server when the page is first shown.
     */
    override fun lazyLoadData() {
        // No request is made when logged out, so the header shows only what appViewModel.user
        // supplies.
        if (CacheUtil.isLogin()) getPersonalViewModel().getUserInfo()
    }

    /**
     * The Boolean is ignored, so any emission, true or false, triggers a fresh fetch.
     */
    private fun onRefreshSignal(it: Boolean) {
        getPersonalViewModel().getUserInfo()
    }

    private fun onAppUserChanged(user: User?) {
        updateUserInfo(user)
    }

    private fun onResultReceived(result: ResultState<ApiResponse<User>>) {
        // The first lambda handles a completed request, where isSucces() separates a usable user
        // from a server-side failure that only toasts msg. The second lambda handles request
        // errors. Both reset the spinner so a pull-to-refresh never stays spinning.
        parseState(result, {
            if (it.isSucces()) {
                val item = it.data
                // The user is cached before display so code that reads CacheUtil sees the same
                // user this page shows.
                CacheUtil.setUser(item)
                updateUserInfo(item)
            } else {
                showCenteredToast(it.msg)
            }
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }, {
            showCenteredToast(it.errorMsg)
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        })
    }

    /**
     * Each field is compared with an empty string, and a null item makes every comparison false,
     * so all the else branches run.
     */
    private fun updateUserInfo(item: User?) {
        try {
            // An empty avatar loads the bundled default icon through Glide with the same circle
            // crop and fade, so it looks like a loaded avatar.
            if (item?.avatar == "") {
                // 初始化RequestOptions加载本地默认图片
                val requestOptions = RequestOptions()
                    .error(R.mipmap.default_male_icon) // 设置加载失败的占位图
                    .circleCrop()

                // This builds a 300 ms cross-fade between the old and new drawable.
                val crossFadeFactory = DrawableCrossFadeFactory.Builder(300)
                    .setCrossFadeEnabled(true)
                    .build()

                Glide.with(requireContext())
                    .load(R.mipmap.default_male_icon)
                    .apply(requestOptions)
                    .transition(
                        DrawableTransitionOptions.with(crossFadeFactory)
                    ) // 设置过度动画为交叉淡入淡出
                    .into(requireView().findViewById<ImageView>(R.id.user_image))
            } else {
                // The default icon is set at once, so no earlier avatar stays visible while the
                // URL loads. error() falls back to the same icon if the load fails.
                requireView().findViewById<ImageView>(R.id.user_image)
                    .setImageResource(R.mipmap.default_male_icon)

                val requestOptions = RequestOptions()
                    .error(R.mipmap.default_male_icon) // 设置加载失败的占位图
                    .circleCrop()

                val crossFadeFactory = DrawableCrossFadeFactory.Builder(300)
                    .setCrossFadeEnabled(true)
                    .build()

                Glide.with(requireContext())
                    .load(item?.avatar)
                    .apply(requestOptions)
                    .transition(
                        DrawableTransitionOptions.with(crossFadeFactory)
                    ) // 设置过度动画为交叉淡入淡出
                    .into(requireView().findViewById<ImageView>(R.id.user_image))
            }

            if (item?.user_nickname == "") {
                requireView().findViewById<TextView>(R.id.username).text = item?.user_email
            } else {
                requireView().findViewById<TextView>(R.id.username).text = item?.user_nickname
            }

            // An empty country hides the location line. Otherwise country and city are joined by a
            // space, e.g. "France Paris". The line is made visible again because an earlier update
            // may have hidden it.
            if(item?.country == ""){
                requireView().findViewById<View>(R.id.country_tv).visibility = View.GONE
            }else{
                requireView().findViewById<TextView>(R.id.country_tv).text =
                    item?.country + " " + item?.city

                requireView().findViewById<View>(R.id.country_tv).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // Any exception while updating views, such as requireView() throwing when no view
            // exists, is only printed, so this page does not crash.
            e.printStackTrace()
        }


    }

    /**
     * 设置
     */
    private fun onSettingClick(it: View) {
        nav().navigateAction(R.id.action_mine_to_setting)
    }

    /**
     * 下拉刷新
     */
    private fun onSwipeRefresh() {
        getPersonalViewModel().getUserInfo()
    }

    /**
     * 客服
     */
    private fun onCustomerClick(it: View) {
        // Customer service opens a separate activity instead of a navigation-graph destination.
        val intent = Intent()
        intent.setClass(requireContext(), CustomerActivity::class.java)
        startActivity(intent)
    }

    /**
     * 跳转用户信息
     */
    private fun onUserInfoClick(it: View) {
        nav().navigateAction(R.id.action_mine_to_info)
    }

    /**
     * 我的作品
     */
    private fun onMyWorkClick(it: View) {
        nav().navigateAction(R.id.action_mainfragment_to_mineModelFragment)
    }

    /**
     * 我的收藏
     */
    private fun onMyCollectionClick(it: View) {
        nav().navigateAction(R.id.action_mainfragment_to_mineCollectionFragment)
    }

    /**
     * 我的喜欢
     */
    private fun onMyLikesClick(it: View) {
        nav().navigateAction(R.id.action_mine_to_like)
    }

    private val labelAdapter by lazy { MineLabelAdapter(arrayListOf()) }
}
