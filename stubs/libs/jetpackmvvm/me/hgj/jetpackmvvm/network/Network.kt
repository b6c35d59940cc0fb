// Stand-in for JetpackMvvm's network package (me.hgj.jetpackmvvm, not served): the response
// envelope, its exception, the Retrofit factory base and the connectivity check.
package me.hgj.jetpackmvvm.network

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class BaseResponse<out T> {
    abstract fun isSucces(): Boolean
    abstract fun getResponseData(): T
    abstract fun getResponseCode(): Int
    abstract fun getResponseMsg(): String
}

class AppException(val errCode: Int, error: String?, val errorLog: String? = "", val throwable: Throwable? = null) :
    Exception(error) {
    val errorMsg: String = error ?: "请求失败，请稍后再试"
}

/** Any failure as the AppException that screens show. */
fun Throwable.toAppException(): AppException =
    this as? AppException ?: AppException(-1, "网络连接错误，请稍后重试", message, this)

abstract class BaseNetworkApi {

    fun <T> getApi(serviceClass: Class<T>, baseUrl: String): T {
        val client = setHttpClientBuilder(OkHttpClient.Builder()).build()
        return setRetrofitBuilder(Retrofit.Builder().baseUrl(baseUrl).client(client)).build().create(serviceClass)
    }

    abstract fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder

    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder
}

object NetworkUtil {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
