/*
 * Fetches printer statistics and a printer list, each into its own LiveData as a ResultState. The
 * two methods are independent and share no state.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cloud.network.NetworkApi
import com.talbenex.cloud.data.model.response.ApiResponse
import com.talbenex.cloud.data.model.response.DeviceInfoResponse
import com.talbenex.cloud.data.model.response.StatisticsResponse
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.requestNoCheck
import me.hgj.jetpackmvvm.state.ResultState
import java.util.ArrayList

class StatisticsViewModel : BaseViewModel() {
    var analysis = MutableLiveData<ResultState<ApiResponse<StatisticsResponse>>>()
    var printers = MutableLiveData<ResultState<ApiResponse<ArrayList<DeviceInfoResponse>>>>()

    fun getAnalysis(printer_id: String, print_status: String, year: Int) {
        // All three filters are passed to the call unchanged, and the result lands in analysis.
        requestNoCheck({ NetworkApi.apiService.getPrinterStatistics(printer_id, print_status, year) }, analysis, true)
    }

    fun getPrinters() {
        // Passes the fixed string "1,100" and omits the third argument the other calls pass, so
        // requestNoCheck uses its own default there.
        requestNoCheck({ NetworkApi.apiService.getPrinterListByPage("1,100") }, printers)
    }
}
