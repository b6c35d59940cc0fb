/*
 * Loads hot search tags and paged model search results and posts each outcome to a LiveData for
 * the screen to observe. getHotData goes through request with a loading dialog, and the result
 * lands in hotDataLiveData as a ResultState. getSearchResult keeps a shared page counter: a
 * refresh resets it, and only a successful non-empty page advances it. Each outcome (items, no
 * more data, server error, request error) becomes a ListDataUiState carrying the isRefresh flag it
 * was called with.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.ListDataUiState
import app.cloud.network.NetworkApi
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import com.talbenex.cloud.data.model.response.SearchModelResponse
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState

class ModelSearchViewModel : BaseViewModel() {

    val hotDataLiveData = MutableLiveData<ResultState<ArrayList<SearchModelResponse>>>()

    val searchResultLiveData = MutableLiveData<ListDataUiState<ModelInfoResponse>>()

    /**
     * The next page to request. It starts at 1 and only moves after a non-empty successful page,
     * so a failed or empty load asks for the same page again next time.
     */
    var page = 1

    fun getHotData() {
        request(
            { NetworkApi.apiService.getHotTags() },
            hotDataLiveData,
            isShowDialog = true
        )
    }

    fun getSearchResult(isRefresh: Boolean, keyword: String) {
        // A load-more call uses whatever page the last successful load left here.
        if (isRefresh) page = 1

        requestNoCheck(
            { NetworkApi.apiService.getSearchResult(keyword, page = page) },
            { result ->
                if (result.code == 1) {
                    // A code of 1 counts as success. Only a non-empty page advances the counter:
                    // after page 1 returns items, page becomes 2 for the next load-more.
                    if (result.data.size != 0) {
                        ++page
                        searchResultLiveData.value = ListDataUiState(
                            isSuccess = true,
                            isRefresh = isRefresh,
                            isEmpty = result.data.isEmpty(),
                            isFirstEmpty = false,
                            listData = result.data,
                            count = result.pageData.count
                        )
                    } else {
                        // On refresh, an empty page sets isFirstEmpty, meaning there are no
                        // results at all. On load-more it only signals no more data.
                        searchResultLiveData.value = ListDataUiState(
                            isSuccess = true,
                            errMessage = appContext.getString(R.string.no_more_data),
                            isRefresh = isRefresh,
                            isFirstEmpty = isRefresh,
                            listData = arrayListOf(),
                            count = result.pageData.count
                        )
                    }
                } else {
                    // Any code other than 1 reports the server's msg with an empty list and no
                    // count.
                    searchResultLiveData.value = ListDataUiState(
                        isSuccess = false,
                        errMessage = result.msg,
                        isRefresh = isRefresh,
                        listData = arrayListOf(),
                    )
                }
            },
            {
                // The request itself failed, so a failure is posted with no message and page stays
                // where it was.
                searchResultLiveData.value = ListDataUiState(
                    isSuccess = false,
                    isRefresh = isRefresh,
                    listData = arrayListOf(),
                )
            }
        )
    }
}
