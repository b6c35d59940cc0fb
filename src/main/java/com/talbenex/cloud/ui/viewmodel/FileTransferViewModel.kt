package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.NetworkApi
import com.talbenex.cloud.data.model.request.SendOrderRequest
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.SendOrderResponse
import j.a.a.b.l
import j.a.a.d.a
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class FileTransferViewModel() : BaseViewModel() {
    var sendOrderData = MutableLiveData<a<ApiResponse<SendOrderResponse>>>()
    var sendOrderSettingData = MutableLiveData<a<ApiResponse<SendOrderResponse>>>()
    val text = MutableLiveData<String>()

    /**
     * Both send methods make the same request and differ only in target LiveData and flag.
     */
    fun sendOrder(request:SendOrderRequest) {
        l({
            NetworkApi.api.sendOrder(request)
        }, sendOrderData)
    }

    fun sendOrderSetting(request:SendOrderRequest) {
        l({
            // The extra true is the only difference from sendOrder.
            NetworkApi.api.sendOrder(request)
        }, sendOrderSettingData, true)
    }

}
