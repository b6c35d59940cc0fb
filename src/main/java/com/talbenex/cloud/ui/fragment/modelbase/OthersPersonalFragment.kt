/*
 * Shows another user's profile: it reads the target user id from the fragment arguments, builds a
 * two-tab pager with its indicator, and sends both the on-screen back arrow and the system back
 * button up the navigation stack. Data loads in stages. lazyLoadData asks PersonalViewModel for
 * the user's info. Its observer fills the header through showUser and only then requests articles
 * from ModelViewModel, whose observer feeds OtherModelAdapter. userId is shared by the pager setup
 * and both requests, so it must be set before either runs.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import app.ui.common.showCenteredToast
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.ext.bindMagicIndicator
import com.talbenex.cloud.ext.setupOtherPager
import com.talbenex.cloud.ui.adapter.OtherModelAdapter
import com.talbenex.cloud.ui.viewmodel.ModelViewModel
import com.talbenex.cloud.ui.viewmodel.PersonalViewModel
import com.talbenex.cloud.util.StatusBarUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.parseState
import net.lucode.hackware.magicindicator.MagicIndicator
import androidx.viewpager2.widget.ViewPager2

class OthersPersonalFragment : BaseFragment<PersonalViewModel>() {

    private val personalViewModel by viewModels<PersonalViewModel>()
    private val otherModelAdapter by lazy { OtherModelAdapter(arrayListOf()) }
    private val modelViewModel by viewModels<ModelViewModel>()
    /**
     * Stays 0 when there are no arguments or no "user_id" key, because Bundle.getInt falls back to
     * 0.
     */
    var userId: Int = 0

    /**
     * Replaced in initView with the two tab labels, in the same order the indicator shows them.
     */
    private var tabTitles = arrayListOf<String>()

    override fun layoutId(): Int {
        return 2131492985
    }

    override fun initView(savedInstanceState: Bundle?) {
        val model = this
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById<View>(R.id.rel_head))
        StatusBarUtil.setLightMode(requireActivity())
        arguments?.let {
            userId =it.getInt("user_id")
        }
        requireView().findViewById<ImageView>(R.id.back_image).visibility = View.VISIBLE

        // Runs after userId is read from the arguments, so the pager is given the real id rather
        // than the default.
        requireView().findViewById<ViewPager2>(R.id.view_pager).setupOtherPager(model, userId)
        val tabs = arrayOf(model.getString(R.string.other_models), model.getString(R.string.collections))
        tabTitles=arrayListOf(*tabs)

        // The indicator is bound to the same ViewPager2 as the pages, so tab taps and swipes stay
        // in step.
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).bindMagicIndicator(requireView().findViewById<ViewPager2>(R.id.view_pager),tabTitles)
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener { view ->
            StatusBarUtil.setLightMode(requireActivity())
            model.nav().navigateUp()
        }
        // The callback is enabled and tied to this fragment's lifecycle. System back then takes
        // the same two steps as the arrow and stops applying once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    StatusBarUtil.setLightMode(requireActivity())
                    model.nav().navigateUp()
                }
            }
        )
    }

    override fun lazyLoadData() {
        personalViewModel.getOtherUserInfo(userId)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        modelViewModel.articles.observe(viewLifecycleOwner) {
            // Called before checking success, so the footer state is updated on both success and
            // failure; a kept result that reaches a new view before its tabs exist finds no list.
            requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)?.loadMoreFinish(it.isEmpty, true)
            if (it.isSuccess) {
                // A first page with no items leaves the adapter as it is. Otherwise a refresh
                // replaces the list and a later page is appended.
                if (!it.isFirstEmpty) {
                    if (it.isRefresh) otherModelAdapter.setList(it.listData)
                    else otherModelAdapter.addData(it.listData)
                }

                otherModelAdapter.notifyDataSetChanged()
            } else {
                // The footer error is shown only for paging loads, not for a refresh. The toast
                // appears in both cases.
                if (!it.isRefresh)requireView().findViewById<SwipeRecyclerView>(R.id.recyclerView)?.loadMoreError(0,it.errMessage)
                showCenteredToast(it.errMessage)
            }
        }
        // parseState splits the result: the first lambda handles a response body, and the second
        // handles a request error. A body that reports failure shows its msg. Articles are
        // requested only when the user info succeeds, so a failed profile never loads the list.
        personalViewModel.otherUserInfo.observe(this) { resultState ->
            parseState(resultState, { resultStrings ->
                if (resultStrings.isSucces()){
                    val user: User? = resultStrings.data
                    showUser(user)
                    modelViewModel.getOtherArticles(true, userId)
                }else{
                    showCenteredToast(resultStrings.msg)
                }
            }, {
                showCenteredToast(it.errorMsg)
            })
        }
    }

    /**
     * The avatar is circle-cropped and fades in over 300 ms. The default icon shows while it loads
     * and again if loading fails.
     */
    fun showUser(user: User?) {
        val requestOptions = RequestOptions()
            .placeholder(R.mipmap.default_male_icon)
            .error(R.mipmap.default_male_icon)
            .circleCrop()
        val factory = DrawableCrossFadeFactory.Builder(300)
        factory.setCrossFadeEnabled(true)
        Glide.with(requireContext())
            .load(user?.avatar)
            .apply(requestOptions)
            .transition(DrawableTransitionOptions.with(factory.build()))
            .into(requireView().findViewById<ImageView>(R.id.user_image))
        requireView().findViewById<TextView>(R.id.username).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.sign_tv).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.country_tv).visibility = View.VISIBLE
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.username).text = user?.user_nickname
        // An empty signature shows a fixed string resource instead. A null signature, or a null
        // user, takes the else branch.
        if (user?.signature == ""){
            requireView().findViewById<TextView>(R.id.sign_tv).text = getString(2131886445)
        }else{
            requireView().findViewById<TextView>(R.id.sign_tv).text = user?.signature
        }

        // Country and city are joined by a space, for example "X" and "Y" give "X Y". A null value
        // or null user turns into the text "null" through toString.
        requireView().findViewById<TextView>(R.id.country_tv).text = user?.country.toString()+" "+user?.city.toString()
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP)
    }
}
