/*
 * Holds a fixed placeholder text, a logout result and a version-info slot for the settings screen.
 * loginOut is its only request.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.NetworkApi
import com.talbenex.cloud.data.model.VersionInfo
import com.talbenex.cloud.data.model.response.ApiResponse
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState

class SettingViewModel : BaseViewModel() {

    val text: MutableLiveData<String> =
        MutableLiveData<String>().apply {
            value = "This is user center"
        }
    var loginOutResult = MutableLiveData<ResultState<ApiResponse<Any>>>()
    var versionInfo = MutableLiveData<ResultState<VersionInfo>>()

    fun loginOut() {
        // Whether the logout call succeeds or fails, its ResultState is posted to loginOutResult
        // for the screen to observe.
        requestNoCheck(
            {
                NetworkApi.apiService.logout()
            }, loginOutResult, true
        )
    }
}
