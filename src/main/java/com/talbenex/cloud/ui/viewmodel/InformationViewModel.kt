/*
 * Loads a count for the information screen and a paged list of messages of a given type, posting
 * each to LiveData. getMessages keeps its paging state in pageIndex. A refresh restarts it at page
 * 1 and each non-empty page advances it, so repeated non-refresh calls walk forward through the
 * pages.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.ListDataUiState
import app.cloud.network.NetworkApi
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.Count
import com.talbenex.cloud.data.model.response.InformationResponse
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class InformationViewModel() : BaseViewModel() {
    var infoCountData = MutableLiveData<ResultState<Count>>()
    /**
     * Starts at 0, so a first call made without refresh asks for page 0, while a refresh asks for
     * page 1.
     */
    var pageIndex = 0
    var messagesData = MutableLiveData<ListDataUiState<InformationResponse>>()
    val text = MutableLiveData<String>()

    fun getInfoCount() {
        request({
            NetworkApi.apiService.getNewLikeCounts()
        }, infoCountData)
    }

    fun getMessages(isRefresh: Boolean, type: Int) {
        if (isRefresh) {
            pageIndex = 1
        }
        request({
            NetworkApi.apiService.getMessages(pageIndex, type)
        }, {
            messagesData.value = if (it.size != 0) {
                pageIndex++
                ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = it.isEmpty(),
                    isFirstEmpty = isRefresh && it.isEmpty(),
                    listData = it
                )
            } else {
                // An empty page does not advance pageIndex, so the next load requests that same
                // page again.
                ListDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isFirstEmpty = isRefresh,
                    listData = arrayListOf(),
                    errMessage = appContext.getString(R.string.no_more_data)
                )
            }
        }, {
            // A failure also leaves pageIndex unchanged, so a retry fetches the same page.
            messagesData.value = ListDataUiState(
                isSuccess = false,
                isRefresh = isRefresh,
                listData = arrayListOf(),
            )
        })
    }
}
