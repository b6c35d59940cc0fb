/*
 * Fetches and updates the current user's profile, head image, labels and feedback, and fetches
 * other users' profiles. Each method starts one request through requestNoCheck, which reports the
 * call's state as a ResultState into its own LiveData field for the UI to observe. Each call has a
 * separate LiveData, so results never overwrite each other and the methods can be called in any
 * order. The feedback, update, upload and label calls pass isShowDialog = true, while both profile
 * fetches leave it at the library default.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.NetworkApi
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.HeadImageResponse
import com.talbenex.cloud.data.model.response.LabelResponse
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState
import okhttp3.MultipartBody

class PersonalViewModel : BaseViewModel() {

    /**
     * Starts with a fixed placeholder text, and no method in this class changes it.
     */
    val message = MutableLiveData<String>().apply {
        value = "This is personal fragment"
    }

    // 更新用户信息的 LiveData
    var updateUserResult: MutableLiveData<ResultState<ApiResponse<Any>>> = MutableLiveData()


    // 反馈提交结果的 LiveData
    var feedbackResult: MutableLiveData<ResultState<ApiResponse<Any>>> = MutableLiveData()


    // 当前用户信息的 LiveData
    var userInfo = MutableLiveData<ResultState<ApiResponse<User>>>()
    // 其他用户信息的 LiveData
    var otherUserInfo = MutableLiveData<ResultState<ApiResponse<User>>>()

    var headImage = MutableLiveData<ResultState<ApiResponse<HeadImageResponse>>>()
    var labels = MutableLiveData<ResultState<ApiResponse<ArrayList<LabelResponse>>>>()



    // 提交反馈
    fun feedback(file: List<MultipartBody.Part>) {

        requestNoCheck(
            block = { NetworkApi.apiService.submitFeedback(file) },
            resultState = feedbackResult,
            isShowDialog = true
        )

    }



    fun updateUser(user:User) {

        requestNoCheck(
            block = { NetworkApi.apiService.updateUserInfo(user) },
            resultState = updateUserResult,
            isShowDialog = true
        )

    }


    /**
     * The server's reply to the uploaded part lands in headImage, not in userInfo, so observers of
     * the profile are not told about the new image.
     */
    fun uploadImage(file: MultipartBody.Part) {

        requestNoCheck(
            block = { NetworkApi.apiService.uploadHeadImage(file) },
            resultState = headImage,
            isShowDialog = true
        )

    }

    fun getUserInfo() {

        requestNoCheck(
            block = { NetworkApi.apiService.getProfile() },
            resultState = userInfo
        )

    }


    /**
     * The result goes to otherUserInfo, so viewing another user never replaces the signed-in
     * user's data in userInfo.
     */
    fun getOtherUserInfo(id:Int) {

        requestNoCheck(
            block = { NetworkApi.apiService.getUserInfo(id)},
            resultState = otherUserInfo
        )

    }


    fun getUserLabel() {

        requestNoCheck(
            block = { NetworkApi.apiService.getUserLabels()},
            resultState = labels,
            isShowDialog = true
        )

    }





}
