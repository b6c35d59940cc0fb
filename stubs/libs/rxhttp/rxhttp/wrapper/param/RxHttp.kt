// Stand-in for RxHttp (com.github.liujingxing.rxhttp, not served; its RxHttp class is generated
// by an annotation processor): a PUT of a file's bytes with headers, sent through the served OkHttp.
package rxhttp.wrapper.param

import android.content.Context
import android.net.Uri
import okhttp3.Headers
import okhttp3.OkHttpClient

class RxHttp private constructor(val url: String, val method: String) {
    internal val headers = Headers.Builder()
    internal var body: Pair<Uri, Context>? = null

    /** A header whose value may hold any characters. */
    fun addNonAsciiHeader(key: String, value: String): RxHttp {
        headers.addUnsafeNonAscii(key, value.trim())
        return this
    }

    /** The content behind uri is the request body. */
    fun setBody(uri: Uri, context: Context): RxHttp {
        body = uri to context.applicationContext
        return this
    }

    companion object {
        internal val client by lazy { OkHttpClient() }

        @JvmStatic
        fun putBody(url: String) = RxHttp(url, "PUT")
    }
}
