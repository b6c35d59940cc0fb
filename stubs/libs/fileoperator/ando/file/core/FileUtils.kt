// Stand-in for FileOperator (ando.file, not served; see ../selector/FileSelector.kt): the file
// helpers the app calls.
package ando.file.core

import android.net.Uri
import android.provider.OpenableColumns
import me.hgj.jetpackmvvm.base.appContext

object FileUtils {
    /** The name the provider gives the file, or the last segment of its path. */
    fun getFileNameFromUri(uri: Uri?): String? {
        uri ?: return null
        if (uri.scheme == "content") {
            appContext.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) return it.getString(0)
            }
        }
        return uri.lastPathSegment
    }
}
