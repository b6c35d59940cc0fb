/*
 * Shows a country list in an IndexableLayout, loads it through CountryViewModel, and navigates
 * onward when a country is picked. initView sets up the load-state wrapper, the adapters and the
 * click listeners. lazyLoadData shows the loading page and requests the data. createObserver sends
 * the result either to showCountries or to a timeout page that shows the error message. Tapping
 * retry on the state page repeats the same request.
 */
package com.talbenex.cloud.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.common.list.adapter.CountryAdapter
import app.ui.loadstate.TimeoutCallback
import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.CountryResponse
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.setCallbackMessage
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.viewmodel.CountryViewModel
import com.talbenex.cloud.util.StatusBarUtil
import com.kingja.loadsir.core.LoadService
import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState
import me.yokeyword.indexablerv.IndexableLayout
import me.yokeyword.indexablerv.SimpleHeaderAdapter

class CountryFragment : BaseFragment<CountryViewModel>() {

    /**
     * Fragment-scoped view model used by both the retry callback and lazyLoadData; createObserver
     * watches its countryResult.
     */
    private val viewModel: CountryViewModel by viewModels()

    /**
     * Read from the "page" argument and passed unchanged to the region screen.
     */
    var page = 0

    //界面状态管理者
    private lateinit var loadsir: LoadService<Any>

    private lateinit var mAdapter: CountryAdapter

    private lateinit var adapter: SimpleHeaderAdapter<CountryResponse>

    override fun layoutId(): Int = R.layout.app_fragment_country

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            // getInt yields 0 when the key is missing, so page stays 0 in that case.
            page = it.getInt("page")
        }

        //状态页配置
        loadsir = this.requireView().findViewById<IndexableLayout>(R.id.indexableLayout).bindLoadService {
            //点击重试
            loadsir.showLoading()
            // This lambda reads loadsir, which the enclosing statement assigns; it only runs on a
            // later retry tap, after the assignment has finished.
            viewModel.getCountryData()
        }

        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.app_region)

        StatusBarUtil.setLightMode(requireActivity())

        // Top padding equal to the status bar height keeps the content below the status bar.
        requireView().findViewById<LinearLayout>(R.id.lin_country)
            .setPadding(0, StatusBarUtil.getStatusBarHeight(requireContext()), 0, 0)

        //初始化recyclerview
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout)
            .setLayoutManager(LinearLayoutManager(requireContext()))
        mAdapter = CountryAdapter(requireContext())
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout).setAdapter(mAdapter)
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout).setOverlayStyle_Center() //居中显示索引提示框
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout)
            .setCompareMode(0) //设置排序模式

        var countries = ArrayList<CountryResponse>()
        // The header adapter starts on an empty list and is only added to the layout once data
        // arrives in showCountries.
        adapter = SimpleHeaderAdapter<CountryResponse>(mAdapter, null, null, countries)

        mAdapter.setOnItemContentClickListener { v, originalPosition, currentPosition, entity ->
            onItemClick(v, originalPosition, currentPosition, entity)
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClick(it)
        }
    }

    private fun onItemClick(
        v: View?,
        originalPosition: Int,
        currentPosition: Int,
        entity: CountryResponse
    ) {
        val bundle = Bundle()
        bundle.putString("name", entity.name)
        bundle.putString("code", entity.code2)
        bundle.putInt("page", page)
        // The region destination receives the country name, code2 under the key "code", and page.
        nav().navigateAction(R.id.to_region, bundle)
    }

    private fun onCancelClick(it: View?) {
        nav().navigateUp()
    }

    override fun lazyLoadData() {
        //设置界面 加载中
        loadsir.showLoading()
        viewModel.getCountryData()
    }

    override fun createObserver() {
        // parseState splits the result: success data goes to showCountries, while failure shows
        // TimeoutCallback with the error message.
        viewModel.countryResult.observe(this) { resultStatus ->
            parseState(
                resultStatus,
                { data -> showCountries(data) },
                {
                    loadsir.showCallback(TimeoutCallback::class.java)
                    loadsir.setCallbackMessage(it.errorMsg)
                })
        }
    }

    private var countries: List<CountryResponse> = ArrayList<CountryResponse>()

    /**
     * Relies on adapter, mAdapter and loadsir from initView, so it must run after initView; it
     * ends by switching the state page to success.
     */
    private fun showCountries(data: ArrayList<CountryResponse>) {
        this.requireView().findViewById<IndexableLayout>(R.id.indexableLayout).addHeaderAdapter(adapter)
        countries = data
        //列表数据
        mAdapter.setDatas(countries)
        //刷新数据
        mAdapter.notifyDataSetChanged()
        loadsir.showSuccess()
    }

}
