/*
 * Loads pages of print projects and fetches one project's details, starts or stops a video, and
 * deletes a project, publishing each outcome through its LiveData fields. getProjects uses request
 * and builds a ListDataUiState in its callbacks; the other methods hand their LiveData to
 * requestNoCheck. pageNumber is the only state shared between calls.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.ListDataUiState
import app.cloud.network.NetworkApi
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.PrintProjectResponse
import com.talbenex.cloud.data.model.response.VideoResponse
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState

class PrintProjectViewModel : BaseViewModel() {

    var projects = MutableLiveData<ListDataUiState<PrintProjectResponse>>()
    var projectInfo = MutableLiveData<ResultState<ApiResponse<PrintProjectResponse>>>()
    var video = MutableLiveData<ResultState<ApiResponse<VideoResponse>>>()
    var closeResult = MutableLiveData<ResultState<ApiResponse<Any>>>()
    var deleteResult = MutableLiveData<ResultState<ApiResponse<Any>>>()
    /**
     * Next page to request. It starts at 0, so a load-more before any refresh asks for page 0.
     */
    var pageNumber = 0

    /**
     * @param isRefresh 是否是刷新
     */
    fun getProjects(isRefresh: Boolean, print_status: Int) {
        // A refresh restarts at page 1. A load-more reuses the page left by the last success that
        // had data.
        if (isRefresh) pageNumber = 1
        request(
            { NetworkApi.apiService.getProjects(pageNumber, print_status) },
            {
                //请求成功,处理逻辑 ,其中数据对象已经被解析成设定的对象。并且判空，避免出现闪退
                if (it.isNullOrEmpty()) {
                    // For a null or empty page, pageNumber is not advanced, so the next load-more
                    // asks for the same page. isFirstEmpty is true only on a refresh.
                    projects.value =
                        ListDataUiState(
                            isSuccess = true,
                            errMessage = appContext.getString(R.string.no_more_data),
                            isRefresh = isRefresh,
                            isFirstEmpty = isRefresh,
                            listData = arrayListOf()
                        )
                    return@request
                }
                // For example, a refresh loads page 1, this sets pageNumber to 2, and the next
                // load-more requests page 2.
                pageNumber++
                projects.value =
                    ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        isEmpty = it.isEmpty(),
                        isFirstEmpty = false,
                        listData = it
                    )
            },
            {
                // Failure leaves pageNumber unchanged, so a retry asks for the same page.
                projects.value =
                    ListDataUiState(
                        isSuccess = false,
                        isRefresh = isRefresh,
                        listData = arrayListOf()
                    )
            }
        )
    }

    fun getProjectInfo(id: Int) {
        requestNoCheck(
            {
                NetworkApi.apiService.getProjectInfo(id)
            }, projectInfo, true
        )
    }

    fun getVideo(id: String) {
        requestNoCheck(
            {
                NetworkApi.apiService.getVideoUrl(id)
            }, video, true
        )
    }

    fun closeVideo(id: String) {
        requestNoCheck(
            {
                NetworkApi.apiService.stopVideo(id)
            }, closeResult, true
        )
    }

    fun deleteProject(id: Int) {
        requestNoCheck(
            {
                NetworkApi.apiService.unsetProjects(id)
            }, deleteResult, true
        )
    }

}
