/*
 * Defines four callbacks taking either an OkHttp Request or a timestamp, flag, status code,
 * message and header list, leaving reporting to implementations.
 */
package app.cache.http.report

import okhttp3.MediaType
import okhttp3.Request

interface CacheReporter {
    fun onEntry(time: Long, flag: Boolean, code: Int, msg: String, headersList: List<String>, str2: String, extra: String)

    fun onRequest(request: Request, str: String)

    fun onSkip(request: Request)

    fun onResponse(time: Long, flag: Boolean, statusCode: Int, msg: String, body: MediaType?, strText: String, headersList: List<String>, str2: String, extra: String)
}
