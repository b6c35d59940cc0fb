/*
 * Runs printer-management and project requests and publishes each outcome on its own LiveData for
 * the UI to observe. Add, rename, delete, details and projects hand their LiveData straight to
 * requestNoCheck, which fills it in. The two list loaders instead map the response into a
 * ListDataUiState themselves. getPrinters shares the mutable page counter, so a refresh must come
 * first and later calls with isRefresh false continue from where it left off.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.ListDataUiState
import app.cloud.network.NetworkApi
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.DeviceDetailsResponse
import com.talbenex.cloud.data.model.response.DeviceInfoResponse
import com.talbenex.cloud.data.model.response.ProjectsResponse
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState

class WorkbenchViewModel : BaseViewModel() {
    /**
     * Next page number to request. It is reset to 1 on refresh and advanced only after a non-empty
     * successful page, so an empty or failed load asks for the same page again next time.
     */
    var page = 1

    val printersResult = MutableLiveData<ListDataUiState<DeviceInfoResponse>>()
    val addPrinterResult = MutableLiveData<ResultState<ApiResponse<Any>>>()
    val renameResult = MutableLiveData<ResultState<ApiResponse<Any>>>()
    val deleteResult = MutableLiveData<ResultState<ApiResponse<Any>>>()
    val printerDetailsResult = MutableLiveData<ResultState<ApiResponse<DeviceDetailsResponse>>>()
    val projectsResult = MutableLiveData<ResultState<ApiResponse<ProjectsResponse>>>()
    val selectPrintersResult = MutableLiveData<ListDataUiState<DeviceInfoResponse>>()

    fun addPrinter(key: String, description: String) {
        requestNoCheck({ NetworkApi.apiService.addPrinter(key, description) }, addPrinterResult, true)
    }

    fun renamePrinter(id: String, name: String) {
        requestNoCheck({ NetworkApi.apiService.updatePrinterInfo(id, name) }, renameResult, true)
    }

    fun deletePrinter(id: String) {
        requestNoCheck({ NetworkApi.apiService.unsetPrinters(id) }, deleteResult, true)
    }

    /**
     * A response with code 1 counts as success, and any other code becomes a failure. For example,
     * a refresh that returns 10 items sets page to 2, and the next load-more requests page 2. If
     * page 2 comes back empty, page stays at 2 and the UI gets the no_more_data message.
     */
    fun getPrinters(isRefresh: Boolean) {
        if (isRefresh) page = 1
        requestNoCheck({ NetworkApi.apiService.getPrinters(page) }, { data ->
            if (data.code == 1) {//请求成功
                // An empty page is still a success. isFirstEmpty is true only on a refresh, so the
                // UI can tell an empty list from the end of a paged list.
                if (data.data.size == 0) {
                    printersResult.value = ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        errMessage = appContext.getString(R.string.no_more_data),
                        isFirstEmpty = isRefresh,
                        listData = ArrayList(),
                        count = data.pageData.count
                    )
                } else {
                    // The counter moves forward before the value is posted, so observers already
                    // see page pointing at the next request.
                    page++
                    printersResult.value = ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        isEmpty = data.data.isEmpty(),
                        isFirstEmpty = false,
                        listData = data.data,
                        count = data.pageData.count
                    )
                }
            } else {
                // A refused request is a failure carrying the server's msg.
                printersResult.value = ListDataUiState(isSuccess = false, errMessage = data.msg, isRefresh = isRefresh)
            }
        }, {
            //返回失败信息
            printersResult.value = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                isRefresh = isRefresh,
                listData = ArrayList(),
            )
        })
    }

    fun getPrinterDetails(id: String) {
        requestNoCheck({ NetworkApi.apiService.getPrinterDetails(id) }, printerDetailsResult, true)
    }

    fun getProjects() {
        requestNoCheck({ NetworkApi.apiService.getHomeProjects() }, projectsResult)
    }

    /**
     * No page number is sent and page is never touched, so isRefresh only labels the result.
     * Success and empty cases are mapped the same way as in getPrinters.
     */
    fun getSelectPrinters(isRefresh: Boolean) {
        requestNoCheck({ NetworkApi.apiService.getPrinterStatus() }, { data ->
            if (data.code == 1) {//请求成功
                if (data.data.size == 0) {
                    selectPrintersResult.value = ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        errMessage = appContext.getString(R.string.no_more_data),
                        isFirstEmpty = isRefresh,
                        listData = ArrayList(),
                        count = data.pageData.count
                    )
                } else {
                    selectPrintersResult.value = ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        isEmpty = data.data.isEmpty(),
                        isFirstEmpty = false,
                        listData = data.data,
                        count = data.pageData.count
                    )
                }
            } else {
                // A non-success code carries the server's msg, but the transport-failure branch
                // below posts no errMessage at all, unlike getPrinters.
                selectPrintersResult.value = ListDataUiState(isSuccess = false, errMessage = data.msg, isRefresh = isRefresh)
            }
        }, {
            //返回失败信息
            selectPrintersResult.value = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                listData = ArrayList(),
            )
        })
    }
}
