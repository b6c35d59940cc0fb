/*
 * Maps code, message and payload onto the BaseResponse contract, counting only code 1 as success.
 */
package com.talbenex.cloud.data.model.response

import me.hgj.jetpackmvvm.network.BaseResponse

data class ApiResponse<out T>(
    val code: Int,
    val msg: String,
    val data: T
) : BaseResponse<T>() {
    override fun getResponseCode(): Int = code

    override fun getResponseData(): T = data

    override fun getResponseMsg(): String = msg

    override fun isSucces(): Boolean = code == 1
}
