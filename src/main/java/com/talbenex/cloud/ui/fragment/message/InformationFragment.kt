/*
 * Shows the message hub: rows that navigate to the notification, system message and received-likes
 * screens, plus two count badges. One badge mirrors the shared appViewModel.count. The other shows
 * the count that getInfoCount fetches, redrawn by the infoCountData observer, which also stops the
 * refresh spinner. getInfoCount is called when a new shared count arrives while logged in, on
 * pull-to-refresh, and on a like_count fragment result.
 */
package com.talbenex.cloud.ui.fragment.message

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ui.viewmodel.InformationViewModel
import com.talbenex.cloud.util.CacheUtil
import kotlinx.android.synthetic.main.fragment_information.*
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState

class InformationFragment : BaseFragment<InformationViewModel>() {
    override fun layoutId() = R.layout.fragment_information
    private val viewModel: InformationViewModel by viewModels()
    /**
     * Last value seen from appViewModel.count. It is passed to ClickSignFragment under the "count"
     * key, and that screen writes it back after it loads.
     */
    var messageCount: Int = 0
    override fun createObserver() {
        val messageCountData = appViewModel.count
        // Each emission refetches the info count when logged in, including the one
        // ClickSignFragment posts after a successful load, and then redraws the badge.
        messageCountData.observe(viewLifecycleOwner) {
            if (CacheUtil.isLogin()) {
                viewModel.getInfoCount()
            }
            messageCount = it
            if (it != 0) {
                // Caps the badge text: 150 shows "99+" and 42 shows "42". Zero hides the badge.
                if (it > 99) count.text = "99+"
                else count.text = it.toString()
                count.visibility = View.VISIBLE
            } else {
                count.text = "0"
                count.visibility = View.GONE
            }
        }
        viewModel.infoCountData.observe(viewLifecycleOwner) { result ->
            parseState(result, { result ->
                swipeRefresh.isRefreshing = false
                // Uses the same cap as the message badge, and zero hides like_count.
                if (result.count == 0){
                    like_count.visibility = View.GONE
                }else{
                    if (result.count > 99) like_count.text = "99+"
                    else like_count.text = result.count.toString()
                    like_count.visibility = View.VISIBLE
                }

            }, { error ->
                swipeRefresh.isRefreshing = false
            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        title.text = getString(R.string.interaction_message)
        back_image.visibility = View.GONE
        swipeRefresh.setOnRefreshListener {
            viewModel.getInfoCount()
        }
        project_notification.setOnClickListener {
            nav().navigateAction(R.id.action_information_to_projectNotification)
        }
        system_message.setOnClickListener {
            nav().navigateAction(R.id.action_information_to_systemMessage)
        }
        like_received.setOnClickListener {
            nav().navigateAction(R.id.action_information_to_clickSignFragment, Bundle().apply {
                putInt("count", messageCount)
            })
        }

        // Only the key matters; the bundle is ignored and the counts are fetched again.
        setFragmentResultListener("like_count") { requestKey, bundle ->
            viewModel.getInfoCount()
        }
    }

    /**
     * Left empty, so on this screen the info count is fetched only through the observer,
     * pull-to-refresh and the fragment result.
     */
    override fun lazyLoadData() {}
}
