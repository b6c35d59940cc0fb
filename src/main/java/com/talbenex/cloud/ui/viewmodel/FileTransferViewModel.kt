package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.NetworkApi
import com.talbenex.cloud.data.model.request.SendOrderRequest
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.SendOrderResponse
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData

class FileTransferViewModel() : BaseViewModel() {
    var sendOrderData = MutableLiveData<ResultState<ApiResponse<SendOrderResponse>>>()
    // Heard only by observers that were there when it was sent, so a screen that comes back does
    // not act on a send it has already shown.
    var sendOrderSettingData = UnPeekLiveData<ResultState<ApiResponse<SendOrderResponse>>>()
    val text = MutableLiveData<String>()

    /**
     * Both send methods make the same request and differ only in target LiveData and flag.
     */
    fun sendOrder(request:SendOrderRequest) {
        requestNoCheck({
            NetworkApi.apiService.sendOrder(request)
        }, sendOrderData)
    }

    fun sendOrderSetting(request:SendOrderRequest) {
        requestNoCheck({
            // The extra true is the only difference from sendOrder.
            NetworkApi.apiService.sendOrder(request)
        }, sendOrderSettingData, true)
    }

}
