/*
 * Requests the province list, and the cities for a given code, through the shared API service.
 * Each result is published into its own LiveData as a ResultState. The two requests are
 * independent and may be made in either order.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.NetworkApi
import com.talbenex.cloud.data.model.response.CountryResponse
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class CountryViewModel() : BaseViewModel() {
    var countryResult = MutableLiveData<ResultState<ArrayList<CountryResponse>>>()
    var cityResult = MutableLiveData<ResultState<ArrayList<CountryResponse>>>()

    fun getCityData(code: String) {
        request({
            NetworkApi.apiService.getCities(code)
        }, cityResult)
    }

    fun getCountryData() {
        request({
            NetworkApi.apiService.getProvinces()
        }, countryResult)
    }
}
