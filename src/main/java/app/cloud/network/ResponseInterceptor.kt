package app.cloud.network

import com.google.gson.JsonParser
import com.talbenex.cloud.MyApplication
import com.talbenex.cloud.util.CacheUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An answer with code 10001 means the token is missing or no longer valid: the account is
 * signed out and the app restarts on the login screen.
 */
class ResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // peekBody copies at most 64 KiB and leaves the body unread, so the caller still gets all
        // of it; a longer body is cut short, fails to parse and is passed on untouched.
        val body = response.peekBody(64 * 1024).string()
        // A body that is not JSON, is not an object, or has a non-numeric "code" gives null.
        val code = runCatching { JsonParser.parseString(body).asJsonObject.get("code")?.asInt }.getOrNull()
        // The isLogin check means a 10001 that arrives after sign-out does nothing more.
        if (code == 10001 && CacheUtil.isLogin()) {
            CacheUtil.setIsLogin(false)
            CacheUtil.setToken("")
            CacheUtil.setUser(null)
            MyApplication.instance.startLoginMainActivity()
        }
        return response
    }
}
