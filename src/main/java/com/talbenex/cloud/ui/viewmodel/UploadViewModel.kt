/*
 * Sends upload-related requests through the shared network service and publishes each outcome to
 * its own LiveData for the screen to observe. Every request method hands a suspend call and its
 * matching LiveData to the library helper `requestNoCheck`, which posts loading, success or error
 * states into it. No result is returned directly, so callers must observe the getter's LiveData
 * before or while firing a request.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import app.cloud.network.NetworkApi

import com.talbenex.cloud.data.model.UploadModel
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.CopyrightResponse
import com.talbenex.cloud.data.model.response.UploadModelResponse

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState

import okhttp3.MultipartBody

import retrofit2.Response

class UploadViewModel : BaseViewModel() {

    private val deleteResult = MutableLiveData<ResultState<Response<Void?>>>()
    private val updateResult = MutableLiveData<ResultState<ApiResponse<Any>>>()
    private val saveResult = MutableLiveData<ResultState<ApiResponse<UploadModelResponse>>>()
    private val copyrightResult = MutableLiveData<ResultState<ApiResponse<CopyrightResponse>>>()
    /**
     * Holds the server's list of `UploadModel` entries returned after the multipart files are
     * sent.
     */
    private val addFileResult = MutableLiveData<ResultState<ApiResponse<ArrayList<UploadModel>>>>()

    /**
     * Returns the mutable object itself rather than a read-only view, so any holder can also post
     * values into it.
     */
    fun getAddFileResult(): MutableLiveData<ResultState<ApiResponse<ArrayList<UploadModel>>>> {
        return addFileResult
    }

    fun getCopyrightResult(): MutableLiveData<ResultState<ApiResponse<CopyrightResponse>>> {
        return copyrightResult
    }

    fun getDeleteResult(): MutableLiveData<ResultState<Response<Void?>>> {
        return deleteResult
    }

    fun getSaveResult(): MutableLiveData<ResultState<ApiResponse<UploadModelResponse>>> {
        return saveResult
    }

    fun getUpdateResult(): MutableLiveData<ResultState<ApiResponse<Any>>> {
        return updateResult
    }

    /**
     * Passes false as the helper's dialog flag, while the three multipart calls below pass true.
     */
    fun getCopyright() {
        requestNoCheck({ NetworkApi.apiService.getCopyright() }, copyrightResult, false)
    }

    /**
     * Sends the multipart parts as given; the caller must build every part before calling.
     */
    fun addFile(file: List<MultipartBody.Part>) {
        requestNoCheck({ NetworkApi.apiService.uploadModelFiles(file) }, addFileResult, true)
    }

    fun saveModel(file: List<MultipartBody.Part>) {
        requestNoCheck({ NetworkApi.apiService.saveArticle(file) }, saveResult, true)
    }

    /**
     * The reply's data is typed as `Any`, so observers get no typed payload from an update.
     */
    fun updateModel(file: List<MultipartBody.Part>) {
        requestNoCheck({ NetworkApi.apiService.updateArticle(file) }, updateResult, true)
    }
}
