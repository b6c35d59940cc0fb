/*
 * Holds observable form state and the outcome of each account request: login, registration,
 * password and email changes, and account closing. Each request method passes a call on
 * NetworkApi.apiService to requestNoCheck along with one MutableLiveData, which receives the
 * ResultState for observers. The code enforces no call order between the requests.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.NetworkApi
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.UserInfoResponse
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.IntLiveData
import me.hgj.jetpackmvvm.callback.livedata.StringLiveData
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState

class LoginAndRegisterViewModel : BaseViewModel() {

    /**
     * Nothing in this class reads or writes these holders; callers outside it set and observe
     * them.
     */
    var title: StringLiveData = StringLiveData()

    var subtitle: StringLiveData = StringLiveData()

    var countdown: IntLiveData = IntLiveData()

    var tip: StringLiveData = StringLiveData()

    var prompt: StringLiveData = StringLiveData()

    var hint: StringLiveData = StringLiveData()

    var code: StringLiveData = StringLiveData()

    var account: StringLiveData = StringLiveData()

    var password: StringLiveData = StringLiveData()


    /**
     * Each result holder takes the ResultState of one request type. These fields are var, so
     * replacing one leaves anyone observing the old instance detached.
     */
    var loginResult = MutableLiveData<ResultState<ApiResponse<UserInfoResponse>>>()

    var registerCodeResult = MutableLiveData<ResultState<ApiResponse<Any>>>()

    var registerResult = MutableLiveData<ResultState<ApiResponse<UserInfoResponse>>>()

    var resetResult = MutableLiveData<ResultState<ApiResponse<Any>>>()

    var bindEmailResult = MutableLiveData<ResultState<ApiResponse<Any>>>()

    var checkCloseResult = MutableLiveData<ResultState<ApiResponse<Any>>>()

    var userCloseResult = MutableLiveData<ResultState<ApiResponse<Any>>>()


    /**
     * Login and register pass no isShowDialog argument, so they use requestNoCheck's default for
     * it, unlike every other request here.
     */
    fun loginReq(username: String, password: String, message_key: String) {
        requestNoCheck({
            NetworkApi.apiService.login(username, password, message_key)
        }, loginResult)
    }

    fun register(username: String, password: String, code: String, message_key: String) {
        requestNoCheck({
            NetworkApi.apiService.registerJump(username, password, code, message_key)
        }, registerResult)
    }

    fun getRegisterCode(username: String, type: Int) {
        requestNoCheck({
            NetworkApi.apiService.sendVerificationCode(username, type)
        }, registerCodeResult, isShowDialog = true)
    }

    fun resetPwd(username: String, password: String, code: String) {
        requestNoCheck({
            NetworkApi.apiService.resetPassword(username, password, code)
        }, resetResult, isShowDialog = true)
    }

    /**
     * Publishes into resetResult, the same holder resetPwd uses, so an observer cannot tell from
     * the holder alone which of the two calls produced a given state.
     */
    fun updatePwd(oldPwd: String, pwd: String, confirmPwd: String) {
        requestNoCheck({
            NetworkApi.apiService.changePassword(oldPwd, pwd, confirmPwd)
        }, resetResult, isShowDialog = true)
    }

    fun bindEmail(email: String, password: String, code: String) {
        requestNoCheck({
            NetworkApi.apiService.bindEmail(email, password, code)
        }, bindEmailResult, isShowDialog = true)
    }

    fun checkUserClose() {
        requestNoCheck({
            NetworkApi.apiService.checkUserClose()
        }, checkCloseResult, isShowDialog = true)
    }

    fun userClose(code: String) {
        requestNoCheck({
            NetworkApi.apiService.closeUser(code)
        }, userCloseResult, isShowDialog = true)
    }
}
