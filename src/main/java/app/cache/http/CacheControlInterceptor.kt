/*
 * Rewrites cache headers by connectivity: offline requests are forced to the cache, and each
 * response gets a Cache-Control header reflecting the network state checked after the call
 * returns.
 */
package app.cache.http

import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.network.NetworkUtil
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheControlInterceptor(var maxAgeDays: Int = 7) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!NetworkUtil.isNetworkAvailable(appContext)) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        var response = chain.proceed(request)
        if (NetworkUtil.isNetworkAvailable(appContext)) {
            // Online responses are always cacheable for 3600 seconds (one hour), independent of
            // maxAgeDays.
            val maxAge: Int = 3600
            response = response.newBuilder().apply {
                removeHeader("Pragma")
                header("Cache-Control", "public, max-age=$maxAge")
            }.build()
        } else {
            // With the default 7 days this is 7*24*60*60 = 604800 seconds of allowed staleness.
            val maxStale = maxAgeDays * 24 * 60 * 60
            response = response.newBuilder().apply {
                removeHeader("Pragma")
                header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
            }.build()
        }
        return response
    }
}
