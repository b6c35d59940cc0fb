// Stand-in for uCrop's FileUtils (com.yalantis.ucrop, not served): the file behind a Uri; content
// is copied into the cache, since a content Uri need not name a readable file.
package com.yalantis.ucrop.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

object FileUtils {
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? = when (uri.scheme) {
        ContentResolver.SCHEME_FILE, null -> uri.path
        else -> context.contentResolver.openInputStream(uri)?.use { input ->
            val file = File(context.cacheDir, "ucrop_${System.nanoTime()}_${uri.lastPathSegment?.substringAfterLast('/')}")
            file.outputStream().use { input.copyTo(it) }
            file.absolutePath
        }
    }
}
