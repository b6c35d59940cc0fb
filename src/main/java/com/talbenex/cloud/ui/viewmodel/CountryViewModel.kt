package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.NetworkApi
import com.talbenex.cloud.data.model.response.CountryResponse
import j.a.a.b.h
import j.a.a.d.a
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class CountryViewModel() : BaseViewModel() {
    /**
     * Provinces and cities go to separate LiveData, so a city lookup never replaces the province
     * list.
     */
    var countryResult = MutableLiveData<a<ArrayList<CountryResponse>>>()
    var cityResult = MutableLiveData<a<ArrayList<CountryResponse>>>()

    /**
     * code picks which cities the api returns.
     */
    fun getCityData(code: String) {
        h({
            NetworkApi.api.getCities(code)
        }, cityResult)
    }

    fun getCountryData() {
        h({
            NetworkApi.api.getProvinces()
        }, countryResult)
    }
}
