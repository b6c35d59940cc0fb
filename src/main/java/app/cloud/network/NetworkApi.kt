package app.cloud.network

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.GsonBuilder
import mvvm.core.base.app.AppContext
import mvvm.core.base.network.BaseNetworkApi
import mvvm.core.base.network.CallAdapterFactories
import app.cache.http.CacheControlInterceptor
import mvvm.core.base.network.http.report.ReportInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkApi : BaseNetworkApi() {

    /**
     * Created only when first read; cookies persist through SharedPreferences.
     */
    private val cookieJarLazy = lazy {
        PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(AppContext.getContext()))
    }

    companion object {
        /**
         * SYNCHRONIZED ensures concurrent first access creates a single NetworkApi.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi() }
        val INSTANCE: NetworkApi
            get() = instanceLazy.value

        /**
         * The ApiService is built once against this base URL; the trailing slash is required for
         * the relative endpoint paths to resolve under it.
         */
        private val apiServiceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            INSTANCE.createService(ApiService::class.java, "https://api.service.example/")
        }
        val apiService: ApiService
            get() = apiServiceLazy.value

    }

    override fun configureClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {

        // Application interceptors run in the order added: the token headers are set first, so
        // later interceptors see them on the request.
        builder.addInterceptor(TokenInterceptor())

        builder.addInterceptor(CacheControlInterceptor())

        builder.addInterceptor(ReportInterceptor())
        builder.addInterceptor(ResponseInterceptor())

        // Each timeout is 10 seconds per phase, so a slow upload can fail on the write timeout.
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(10, TimeUnit.SECONDS)
        return builder
    }

    override fun configureRetrofit(builder: Retrofit.Builder): Retrofit.Builder {

        // A default Gson with no custom adapters, so field names map directly as declared in the
        // model classes.
        val gson = GsonBuilder()
            .create()

        builder.addConverterFactory(GsonConverterFactory.create(gson))
        builder.addCallAdapterFactory(CallAdapterFactories.create())

        return builder
    }

}
