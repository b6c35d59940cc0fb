/*
 * Copies each outgoing request, adds an XX-Token header holding CacheUtil.getToken() and an
 * XX-Device-Type header of android, and passes the copy down the chain.
 */
package app.cloud.network

import com.talbenex.cloud.util.CacheUtil
import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        request.addHeader("XX-Token",CacheUtil.getToken())
        request.build()
        request.addHeader("XX-Device-Type","android")
        request.build()
        return chain.proceed(request.build())
    }
}
