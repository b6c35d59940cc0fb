// Stand-in for RxHttp (see wrapper/param/RxHttp.kt): sends the request, reporting the upload's
// progress, and emits the answer's body; a failed call or a status other than 2xx throws.
package rxhttp

import android.content.ContentResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.param.RxHttp
import java.io.IOException

@Suppress("UNCHECKED_CAST")
fun <T> RxHttp.toFlow(progress: suspend (Progress) -> Unit): Flow<T> = channelFlow {
    val (uri, context) = body ?: throw IOException("no body")
    val resolver: ContentResolver = context.contentResolver
    val length = resolver.openInputStream(uri)?.use { input ->
        val buffer = ByteArray(8192)
        generateSequence { input.read(buffer).takeIf { it >= 0 } }.sumOf { it.toLong() }
    } ?: -1L
    val requestBody = object : RequestBody() {
        override fun contentType(): MediaType? = resolver.getType(uri)?.toMediaTypeOrNull()
        override fun contentLength() = length
        override fun writeTo(sink: BufferedSink) {
            val input = resolver.openInputStream(uri) ?: throw IOException("cannot open $uri")
            input.use {
                val buffer = ByteArray(8192)
                var sent = 0L
                var percent = -1
                while (true) {
                    val read = it.read(buffer)
                    if (read < 0) break
                    sink.write(buffer, 0, read)
                    sent += read
                    val now = if (length > 0) (sent * 100 / length).toInt() else 0
                    if (now != percent) {
                        percent = now
                        val step = Progress(now, sent, length)
                        launch { progress(step) }
                    }
                }
            }
        }
    }
    val request = Request.Builder().url(url).headers(headers.build()).method(method, requestBody).build()
    val answer = withContext(Dispatchers.IO) {
        RxHttp.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            response.body?.string() ?: ""
        }
    }
    // The answer's text is cast to T with no parsing, whereas RxHttp builds T from the body
    // through its converter.
    send(answer as T)
}
