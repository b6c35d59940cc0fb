/*
 * Lets the user pick a city of the country passed in the arguments from an indexed list, then
 * returns the choice to the calling page. initView reads the arguments and wires the
 * IndexableLayout, the CityAdapter, the load-state view and the buttons. loadsir and mAdapter are
 * lateinit and assigned there, so lazyLoadData and the cityResult observer depend on initView
 * having run first. Loading calls viewModel.getCityData. A success result fills the adapter, and
 * an error shows a timeout state carrying the error message. Save stays disabled until a city is
 * tapped, then posts the country and city names as a fragment result and navigates according to
 * page.
 */
package com.talbenex.cloud.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.talbenex.cloud.R
import com.talbenex.cloud.base.BaseFragment
import com.talbenex.cloud.data.model.response.CountryResponse
import com.talbenex.cloud.ext.bindLoadService
import com.talbenex.cloud.ext.resetStatusBar
import com.talbenex.cloud.ext.setCallbackMessage
import com.talbenex.cloud.ext.showLoading
import com.talbenex.cloud.ui.viewmodel.CountryViewModel
import com.talbenex.cloud.util.StatusBarUtil
import com.kingja.loadsir.core.LoadService

import com.app.ui.index.adapter.CityAdapter
import app.ui.loadstate.TimeoutCallback

import me.hgj.jetpackmvvm.ext.nav
import me.hgj.jetpackmvvm.ext.navigateAction
import me.hgj.jetpackmvvm.ext.parseState

import me.yokeyword.indexablerv.IndexableLayout

/**
 * Page for choosing a city of the selected country.
 */
class CityFragment :BaseFragment<CountryViewModel>() {
    private val viewModel by viewModels<CountryViewModel>()
    private lateinit var loadsir: LoadService<Any>
    private var countryCode = ""
    private var countryName = ""
    /**
     * After saving, 1 goes to the edit-person page and 2 to the complete-person page; any other
     * value, including 0 when the argument is absent, posts the result without navigating.
     */
    var page = 0
    private var cityName = ""
    private lateinit var mAdapter: CityAdapter
    private var cities: MutableList<CountryResponse> = ArrayList()
    override fun layoutId(): Int {
        return R.layout.fragment_city_preference
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.let {
            // getString returns null for a missing key, and toString turns that into the text
            // "null" instead of leaving the field empty.
            countryCode = it.getString("code").toString()
            countryName = it.getString("name").toString()
            page = it.getInt("page")
        }

        requireView().findViewById<TextView>(R.id.country).text = countryName
        // The retry lambda shows loading again and repeats the same fetch as lazyLoadData.
        loadsir = requireView().findViewById<IndexableLayout>(R.id.indexableLayout).bindLoadService {
            loadsir.showLoading()
            viewModel.getCityData(countryCode) }
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.city)
        requireView().findViewById<LinearLayout>(R.id.lin_country).setPadding(0,StatusBarUtil.getStatusBarHeight(requireContext()),0,0)
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout).setLayoutManager(LinearLayoutManager(requireContext()))
        mAdapter = CityAdapter(requireContext())
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout).setAdapter(mAdapter)
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout).setOverlayStyle_Center()
        requireView().findViewById<IndexableLayout>(R.id.indexableLayout).setCompareMode(0)
        requireView().findViewById<TextView>(R.id.save_btn).text = getString(R.string.save)
        requireView().findViewById<TextView>(R.id.save_btn).visibility = View.VISIBLE
        // Disabled here and enabled only by an item click, so cityName is set before save can be
        // pressed.
        requireView().findViewById<TextView>(R.id.save_btn).isEnabled = false
        requireView().findViewById<TextView>(R.id.save_btn).setBackgroundResource(R.drawable.btn_unable_bg)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            nav().navigateUp()
            resetStatusBar(requireActivity())
            StatusBarUtil.setLightMode(requireActivity())
        }
        // currentPosition indexes the displayed, sorted list, and the whole list is redrawn so the
        // previous highlight is cleared.
        mAdapter.setOnItemContentClickListener { v, originalPosition, currentPosition, entity ->
            cityName = entity.name
            requireView().findViewById<TextView>(R.id.save_btn).isEnabled = true
            requireView().findViewById<TextView>(R.id.save_btn).setBackgroundResource(R.mipmap.btn_bg)
            mAdapter.setSelectedPosition(currentPosition)
            mAdapter.notifyDataSetChanged()
        }
        // Back only navigates up, without the status bar reset that cancel performs.
        requireActivity().onBackPressedDispatcher.addCallback(this@CityFragment,object :OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                nav().navigateUp()
            }
        })
        requireView().findViewById<TextView>(R.id.save_btn).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("country_name",countryName)
            bundle.putString("city_name",cityName)
            // The result is sent under the key "country" with country_name and city_name.
            setFragmentResult("country",bundle)
            when(page){
                1->nav().navigateAction(R.id.action_city_to_editPerson)
                2->nav().navigateAction(R.id.action_city_to_completePerson)
            }
        }
    }

    override fun createObserver() {
        viewModel.cityResult.observe(this){
            // Success replaces the held list and hands it to the adapter before leaving the
            // loading state.
            parseState(it, { it1 ->
                cities =it1
                mAdapter.setDatas(cities)
                mAdapter.notifyDataSetChanged()
                loadsir.showSuccess()
            }, {it2 ->
                loadsir.showCallback(TimeoutCallback::class.java)
                loadsir.setCallbackMessage(it2.errorMsg)
            })
        }

    }

    /**
     * Shows loading, then starts the city fetch for the country code read in initView.
     */
    override fun lazyLoadData() {
        loadsir.showLoading()
        viewModel.getCityData(countryCode)
    }
}
