/*
 * Loads the user's gcode list page by page, and runs detail, delete, rename and status calls for a
 * single gcode by id. The list uses a page counter that a refresh resets and that only a non-empty
 * page advances. The per-item calls use requestNoCheck with their own LiveData. Observers
 * therefore get the whole ApiResponse and must read its result code themselves. All of them except
 * gcodeStatus show a loading dialog.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.ListDataUiState
import app.cloud.network.NetworkApi
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.GcodeStatusResponse
import com.talbenex.cloud.data.model.response.MyGcodeDetailsResponse
import com.talbenex.cloud.data.model.response.MyGcodeResponse
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState

class MyGcodeViewModel : BaseViewModel() {

    val gcodeListLiveData = MutableLiveData<ListDataUiState<MyGcodeResponse>>()

    /**
     * The next page to fetch. It is shared by refresh and load-more calls and is left unchanged
     * after an empty or failed load.
     */
    var page = 1

    /**
     * These hold the full ApiResponse because requestNoCheck passes the response through without
     * checking its code. The delete and rename results use Any because only the status of the
     * response is read.
     */
    val gcodeDetailsLiveData = MutableLiveData<ResultState<ApiResponse<MyGcodeDetailsResponse>>>()

    val deleteResultLiveData = MutableLiveData<ResultState<ApiResponse<Any>>>()
    val changeNameLiveData = MutableLiveData<ResultState<ApiResponse<Any>>>()
    val statusLiveData = MutableLiveData<ResultState<ApiResponse<GcodeStatusResponse>>>()

    fun getMyGcodes(isRefresh: Boolean) {
        if (isRefresh) page = 1

        // The success lambda receives the list itself (result.size is read), so a failed response
        // ends up in the error lambda rather than here.
        request(
            { NetworkApi.apiService.getGcodes(page = page) },
            { result ->
                if (result.size != 0) {
                    // A non-empty page moves the counter on: after page 3 succeeds, the next
                    // load-more asks for page 4.
                    ++page
                    gcodeListLiveData.value = ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        isEmpty = result.isEmpty(),
                        isFirstEmpty = false,
                        listData = result,
                    )
                } else {
                    // An empty page on refresh means the user has no gcodes (isFirstEmpty). On
                    // load-more it only signals the end of the list.
                    gcodeListLiveData.value = ListDataUiState(
                        isSuccess = true,
                        errMessage = appContext.getString(R.string.no_more_data),
                        isRefresh = isRefresh,
                        isFirstEmpty = isRefresh,
                        listData = arrayListOf()
                    )
                }
            },
            {
                // Failure carries no message, and page stays where it was so the same page is
                // retried.
                gcodeListLiveData.value = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    listData = arrayListOf(),
                )
            }
        )
    }

    fun deleteGcode(id: String) {
        requestNoCheck(
            { NetworkApi.apiService.unsetGcodes(id) },
            deleteResultLiveData,
            isShowDialog = true
        )
    }

    fun gcodeDetails(id: String) {
        requestNoCheck(
            { NetworkApi.apiService.getGcodeDetails(id) },
            gcodeDetailsLiveData,
            isShowDialog = true
        )
    }

    fun changeGcodeName(id: String, name: String) {
        requestNoCheck(
            { NetworkApi.apiService.updateGcodeInfo(id, name) },
            changeNameLiveData,
            isShowDialog = true
        )
    }

    /**
     * Runs without a loading dialog, unlike the other per-item calls.
     */
    fun gcodeStatus(id: String) {
        requestNoCheck(
            { NetworkApi.apiService.getGcodeStatus(id) },
            statusLiveData,
            isShowDialog = false
        )
    }
}
