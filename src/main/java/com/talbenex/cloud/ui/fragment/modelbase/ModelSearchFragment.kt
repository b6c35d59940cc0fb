/*
 * Runs a search screen: a flexbox grid of hot terms loaded through the view model, a flexbox grid
 * of past queries read from CacheUtil, and a text box whose query opens the search list screen.
 * Every way of searching (the keyboard action, the search text view, or a tap on a history or hot
 * item) ends in performSearch. That method updates the stored history, redraws the history grid,
 * navigates with the query, hides the keyboard and empties the box. The clear icon, header and
 * history list are shown only while stored history is non-empty. Hot terms arrive in
 * createObserver after lazyLoadData asks the view model for them.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import me.hgj.jetpackmvvm.ext.view.afterTextChange
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.ext.hideSoftInputFromActivity
import com.talbenex.cloud.ext.setupRecyclerView
import com.talbenex.cloud.ui.adapter.SearchHistoryAdapter
import com.talbenex.cloud.ui.adapter.SearchHotAdapter
import com.talbenex.cloud.ui.viewmodel.ModelSearchViewModel
import com.talbenex.cloud.util.CacheUtil
import com.talbenex.cloud.util.StatusBarUtil
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import me.hgj.jetpackmvvm.ext.util.toJson
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.XPopup
import app.ui.common.showCenteredToast

class ModelSearchFragment: BaseFragment<ModelSearchViewModel>() {
    /**
     * Fragment-scoped view model; lazyLoadData starts its hot-term request, and createObserver
     * receives the result through hotDataLiveData.
     */
    val viewModel: ModelSearchViewModel by viewModels()
    /**
     * Both adapters start with empty lists and are filled later: history from the cache, hot terms
     * from the view model.
     */
    private val historyAdapter by lazy {
        SearchHistoryAdapter(ArrayList())
    }
    private val hotAdapter by lazy {
        SearchHotAdapter(ArrayList())
    }

    override fun layoutId(): Int = R.layout.fragment_model_search

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), requireView().findViewById(R.id.rel_search_head))
        StatusBarUtil.setLightMode(requireActivity())
        // A row flex direction with FLEX_START places items left to right and wraps them onto new
        // lines, so each term shows as a chip-like entry; the history grid below uses the same
        // setup.
        val hotLayoutManager = FlexboxLayoutManager(context)
        hotLayoutManager.flexDirection = FlexDirection.ROW
        hotLayoutManager.justifyContent = JustifyContent.FLEX_START
        requireView().findViewById<RecyclerView>(R.id.search_hotRv).setupRecyclerView(hotLayoutManager, hotAdapter, false)
        val historyLayoutManager = FlexboxLayoutManager(context)
        historyLayoutManager.flexDirection = FlexDirection.ROW
        historyLayoutManager.justifyContent = JustifyContent.FLEX_START
        requireView().findViewById<RecyclerView>(R.id.search_historyRv).setupRecyclerView(historyLayoutManager, historyAdapter, false)
        // Loads stored history straight away, so earlier queries show before the user types
        // anything.
        refreshHistoryView()
        // The listener returns true for every editor action, consuming it even when the box is
        // empty; empty text starts no search.
        requireView().findViewById<EditText>(R.id.search_edt).setOnEditorActionListener { view, actionId, event ->
            LogUtils.i(requireView().findViewById<EditText>(R.id.search_edt).text.toString())
            if (requireView().findViewById<EditText>(R.id.search_edt).text.isNotEmpty()) {
                performSearch(requireView().findViewById<EditText>(R.id.search_edt).text.toString())
            }
            true
        }
        // Keeps the clear icon in step with the text; for example, deleting the last character
        // hides it.
        requireView().findViewById<EditText>(R.id.search_edt).afterTextChange {
            requireView().findViewById<View>(R.id.clear).visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
        // Puts the chosen entry in the box with the caret at its end, then searches it, which also
        // moves that entry to the front of history.
        historyAdapter.setOnItemClickListener { _, _, position ->
            val content = historyAdapter.data[position]
            requireView().findViewById<EditText>(R.id.search_edt).setText(content)
            requireView().findViewById<EditText>(R.id.search_edt).setSelection(content.length)
            performSearch(content)
        }
        // A hot item is searched by its name.
        hotAdapter.setOnItemClickListener { _, _, position ->
            val data = hotAdapter.data[position]
            requireView().findViewById<EditText>(R.id.search_edt).setText(data.name)
            performSearch(data.name)
        }
        requireView().findViewById<ImageView>(R.id.search_clear).setOnClickListener {
            XPopup.Builder(requireContext())
                .asConfirm(getString(R.string.clear_search_history_title), getString(
                R.string.reset_musiccore),  getString(R.string.cancle), getString(R.string.yes), {
                    // Runs only when the user confirms; the cancel action is null. It blanks the
                    // stored history and empties and hides the history section without calling
                    // refreshHistoryView.
                    CacheUtil.setSearchHistoryData("")
                    historyAdapter.data = ArrayList()
                    historyAdapter.notifyDataSetChanged()
                    requireView().findViewById<View>(R.id.search_clear).visibility = View.GONE
                    requireView().findViewById<View>(R.id.search_text2).visibility = View.GONE
                    requireView().findViewById<View>(R.id.search_historyRv).visibility = View.GONE

                }, null, false, R.layout.layout_default_popup).show()
        }
        requireView().findViewById<ImageView>(R.id.back_image).setOnClickListener {
            nav().navigateUp()
        }
        requireView().findViewById<TextView>(R.id.search_tv).setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.search_edt).text.isNotEmpty()) {
                performSearch(requireView().findViewById<EditText>(R.id.search_edt).text.toString())
            }
        }
        requireView().findViewById<ImageView>(R.id.clear).setOnClickListener {
            requireView().findViewById<EditText>(R.id.search_edt).setText("")
        }
    }
    /**
     * Rereads history from the cache and shows or hides the clear icon, header and list together
     * according to whether it is empty.
     */
    private fun refreshHistoryView() {
        val history = CacheUtil.getSearchHistoryData()
        if (history.isEmpty()) {
            requireView().findViewById<View>(R.id.search_clear).visibility = View.GONE
            requireView().findViewById<View>(R.id.search_text2).visibility = View.GONE
            requireView().findViewById<View>(R.id.search_historyRv).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.search_clear).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.search_text2).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.search_historyRv).visibility = View.VISIBLE
        }
        historyAdapter.data = history
        historyAdapter.notifyDataSetChanged()
    }

    private fun performSearch(content: String) {
        // Newest entry first; at most 10 entries are kept
        val history = CacheUtil.getSearchHistoryData()
        // Example: history [a, b, c] searched with "b" drops b and re-adds it at the front, giving
        // [b, a, c]. A new term with 10 stored entries drops the oldest (last) one, so the size
        // stays 10.
        if (history.contains(content)) {
            history.remove(content)
        } else if (history.size >= 10) {
            history.removeAt(history.size - 1)
        }
        history.add(0, content)
        // Saves the list as JSON, so later calls to getSearchHistoryData see the new order.
        CacheUtil.setSearchHistoryData(history.toJson())

        historyAdapter.data = history
        historyAdapter.notifyDataSetChanged()
        if (history.size == 0) {
            requireView().findViewById<View>(R.id.search_clear).visibility = View.GONE
            requireView().findViewById<View>(R.id.search_text2).visibility = View.GONE
            requireView().findViewById<View>(R.id.search_historyRv).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.search_clear).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.search_text2).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.search_historyRv).visibility = View.VISIBLE
        }
        // The list screen receives the query under the "searchKey" argument.
        nav().navigateAction(R.id.search_listfragment, Bundle().apply {
            this.putString("searchKey", content)
        })
        requireActivity().hideSoftInputFromActivity()
        // Emptying the box also hides the clear icon through the afterTextChange listener.
        requireView().findViewById<EditText>(R.id.search_edt).setText("")
    }

    override fun createObserver() {
        // Rereads history each time appViewModel.isEnabled emits, so changes made from other
        // screens show up here.
        appViewModel.isEnabled.observe(viewLifecycleOwner) {
            refreshHistoryView()
        }
        // parseState replaces the whole hot list on success and shows the error message in a
        // centered toast on failure.
        viewModel.hotDataLiveData.observe(viewLifecycleOwner){ resultState ->
            parseState(resultState, {
                hotAdapter.setList(it)
            }, {
                showCenteredToast(it.errorMsg)
            })

        }
    }

    override fun lazyLoadData() {
        // Starts the hot-term request only; its result is handled by the hotDataLiveData observer.
        viewModel.getHotData()

    }
}
