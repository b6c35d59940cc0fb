/*
 * Loads a print project history for one gcode id, one page at a time, into the projects LiveData.
 * The page field is shared between calls: a refresh resets it to 1, and each non-empty reply moves
 * it on by one.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.ListDataUiState
import app.cloud.network.NetworkApi
import com.talbenex.cloud.R
import com.talbenex.cloud.data.model.response.PrintProjectResponse
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request

class PrintHistoryViewModel : BaseViewModel() {
    var projects = MutableLiveData<ListDataUiState<PrintProjectResponse>>()
   var  page = 1

    fun getProjectsHistory(isRefresh:Boolean,gcode_id:String){
        if(isRefresh){
            page=1
        }

        request(
            block = {
                NetworkApi.apiService.getProjectsByGcode(page,gcode_id)
            },
            success = { data ->
                if(data.size!=0){
                    // The page number only advances when items arrive. For example, if pages 1 and
                    // 2 return items, page becomes 3, and if page 3 is empty it stays at 3.
                    page = page+1
                    // isEmpty is always false here, because this branch runs only when data has
                    // items.
                    projects.value = ListDataUiState(
                        isSuccess = true,
                        isRefresh = isRefresh,
                        isEmpty = data.isEmpty(),
                        isFirstEmpty = false,
                        listData = data
                    )

                }
                else{
                    // isFirstEmpty is true only on a refresh, meaning the very first page came
                    // back empty. When loading more, this is just the end of the list.
                    projects.value = ListDataUiState(isSuccess = true,
                        errMessage = appContext.getString(R.string.no_more_data), isRefresh =isRefresh, isFirstEmpty = isRefresh, listData = arrayListOf())
                }

            },

            error = { data ->

                projects.value = ListDataUiState(isSuccess = false, isRefresh =isRefresh,listData = arrayListOf())

            }
        )

    }

}
