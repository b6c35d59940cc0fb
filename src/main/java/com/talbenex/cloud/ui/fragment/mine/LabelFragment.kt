/*
 * Lets the user choose up to three labels from a list loaded from the server, then saves them onto
 * the cached user. lazyLoadData asks the view model for the labels, and the labels observer builds
 * a flow adapter, caps selection at three and pre-selects any labels already stored on the cached
 * user. Selection callbacks keep selectedLabels in step with the chosen items and turn the save
 * button on or off. Tapping save copies the choice into the cached user and sends an update, and
 * the update observer then publishes that user, caches it and navigates back.
 */
package com.talbenex.cloud.ui.fragment.mine

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.ui.viewmodel.PersonalViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.zhengsr.tablib.view.adapter.LabelFlowAdapter
import app.ui.common.showCenteredToast
import app.ui.common.showToastResId
import kotlinx.android.synthetic.main.personal_label_fragment.*
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.parseState

class LabelFragment : BaseFragment<PersonalViewModel>() {

    lateinit var adapter: LabelFlowAdapter<String>

    var user: User? = null

    /**
     * Label strings currently chosen; onItemSelectState adds and removes entries here, and the
     * save click sends this list as the user's labels.
     */
    val selectedLabels = arrayListOf<String>()

    /**
     * Adapter position of the most recently clicked item, or -1 before any click;
     * onItemSelectState gets no position, so it reads this value to know which label changed.
     */
    var selectedPosition = -1

    val viewModel: PersonalViewModel by viewModels()

    /**
     * Label strings in server order; adapter positions index into this list.
     */
    val labels = arrayListOf<String>()

    override fun layoutId() = R.layout.personal_label_fragment

    override fun createObserver() {
        viewModel.updateUserResult.observe(this) { resultState ->
            parseState(resultState, {
                if (it.isSucces()) {
                    // Publishes the same object that the save click stored in user, so app state
                    // and cache hold the labels that were just sent.
                    appViewModel.user.value = user
                    CacheUtil.setUser(user)
                    nav().navigateUp()
                } else {
                    showCenteredToast(it.msg)
                }
                showCenteredToast(it.msg)
            }, {
                showCenteredToast(it.errorMsg)
            })
        }
        viewModel.labels.observe(viewLifecycleOwner) { resultState ->
            parseState(resultState, {
                if (it.isSucces()) {
                    it.data.forEach { label ->
                        labels.add(label.label)
                    }
                    adapter = object : LabelFlowAdapter<String>(R.layout.adapter_label_item, labels) {
                        override fun bindView(view: View, data: String, position: Int) {
                            setText(view, R.id.name, data)
                        }

                        override fun onItemClick(view: View, data: String?, position: Int) {
                            super.onItemClick(view, data, position)
                            // Stored before the select-state callback runs so that callback can
                            // look up labels[selectedPosition].
                            selectedPosition = position
                        }

                        override fun onItemSelectState(view: View, selected: Boolean) {
                            super.onItemSelectState(view, selected)
                            if (selected) {
                                selectedLabels.add(labels[selectedPosition])
                            } else {
                                selectedLabels.remove(labels[selectedPosition])
                            }
                            // An empty selection disables save; for example, deselecting the only
                            // chosen label drops the size to 0 and greys the button.
                            if (selectedLabels.size == 0) {
                                save_btn.setBackgroundResource(R.drawable.countries_button_uncheck_color)
                                save_btn.isEnabled = false
                            } else {
                                save_btn.setBackgroundResource(R.mipmap.dialog_sub_title_color)
                                save_btn.isEnabled = true
                            }
                        }

                        // Called when a fourth item is chosen while the limit set by
                        // setMaxSelectCount(3) is already reached.
                        override fun onReachMaxCount(selectedList: MutableList<Int>?, maxCount: Int) {
                            super.onReachMaxCount(selectedList, maxCount)
                            showToastResId(R.string.label_max_limit)
                        }
                    }
                    label_flowLayout.setMaxSelectCount(3)
                    label_flowLayout.setAdapter(adapter)
                   // Restores the saved choice by matching each cached label string against the
                   // loaded list.
                   var cacheLabels = CacheUtil.getUser()?.label
                    // Pre-select the labels already saved on the cached user
                    cacheLabels?.let{
                        // Save is enabled as soon as the cached user has a non-null label list.
                        save_btn.setBackgroundResource(R.mipmap.dialog_sub_title_color)
                        save_btn.isEnabled = true
                        for(label in it){
                            var index = 0
                            if(labels.size > 0){
                                for(item in labels){
                                    if(label == item){
                                        // With cached ["b"] and labels ["a", "b"], the match is
                                        // found at index 1, so selectedPosition becomes 1 before
                                        // setSelects(1) marks that item.
                                        selectedPosition = index
                                        label_flowLayout.setSelects(index)
                                    }
                                    index++
                                }
                            }
                        }
                    } ?: run {
                        // Without a cached label list, nothing is pre-selected and save starts
                        // disabled.
                        save_btn.setBackgroundResource(R.drawable.countries_button_uncheck_color)
                        save_btn.isEnabled = false
                    }
                } else {
                    showCenteredToast(it.msg)
                }
            }, {
                showCenteredToast(it.errorMsg)
            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), country_head)
        StatusBarUtil.setLightMode(requireActivity())
        title.text = getString(R.string.label_setup)
        save_btn.visibility = View.VISIBLE
        save_btn.text = getString(R.string.done)
        tv_cancel.setOnClickListener {
            nav().navigateUp()
        }
        save_btn.setOnClickListener {
            if (selectedLabels.size == 0) {
                showToastResId(R.string.label_none)
            } else {
                // Re-reads the cached user at tap time; if the cache is empty, user stays null and
                // no update is sent.
                user = CacheUtil.getUser()
                user?.label = selectedLabels
                user?.let { viewModel.updateUser(it) }
            }
        }
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Starts the label fetch whose result is handled by the labels observer in createObserver.
        viewModel.getUserLabel()
    }

}
