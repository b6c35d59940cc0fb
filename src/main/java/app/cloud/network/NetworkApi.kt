/*
 * Holds the app's single NetworkApi and the ApiService built from it, each created lazily on first
 * access under a synchronized lazy. The two overrides shape the builders handed in by
 * BaseNetworkApi: the OkHttp builder gets the token, cache-control, logging and response
 * interceptors plus ten-second timeouts, and the Retrofit builder gets a default Gson converter
 * and the coroutine call adapter.
 */
package app.cloud.network

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.GsonBuilder
import me.hgj.jetpackmvvm.base.appContext
import me.hgj.jetpackmvvm.network.BaseNetworkApi
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import app.cache.http.CacheControlInterceptor
import me.hgj.jetpackmvvm.network.interceptor.logging.LogInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkApi : BaseNetworkApi() {

    private val cookieJarLazy = lazy {
        PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(appContext))
    }

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi() }
        val INSTANCE: NetworkApi
            get() = instanceLazy.value

        /**
         * The ApiService is built once against this base URL (the system property cloud.api.url
         * points it elsewhere); the trailing slash is required for the relative endpoint paths to
         * resolve under it.
         */
        private val apiServiceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Reading apiService first forces INSTANCE, so both singletons are created together on
            // first use.
            INSTANCE.getApi(ApiService::class.java, System.getProperty("cloud.api.url", "https://api.service.example/"))
        }
        val apiService: ApiService
            get() = apiServiceLazy.value

    }

    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {

        // OkHttp runs application interceptors in the order added, so TokenInterceptor's headers
        // are already on the request when the cache, log and response interceptors see it, and
        // ResponseInterceptor sits nearest the network.
        builder.addInterceptor(TokenInterceptor())

        builder.addInterceptor(CacheControlInterceptor())

        builder.addInterceptor(LogInterceptor())
        builder.addInterceptor(ResponseInterceptor())

        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(10, TimeUnit.SECONDS)
        return builder
    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {

        val gson = GsonBuilder()
            .create()

        builder.addConverterFactory(GsonConverterFactory.create(gson))
        builder.addCallAdapterFactory(CoroutineCallAdapterFactory())

        return builder
    }

}
