// Stand-in for FileOperator's file selector (ando.file.selector, not served): opens the system's
// document picker for the types asked, then hands back the chosen files with their sizes: those that
// an option's type takes, or that the filter accepts, within the size limits that the caller set.
package ando.file.selector

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.fragment.app.Fragment

class FileSelectResult(val uri: Uri?, val fileSize: Long) {
    override fun toString() = "FileSelectResult(uri=$uri, fileSize=$fileSize)"
}

/** A kind of file: which of the chosen files it takes. */
interface IFileType {
    fun fromUri(uri: Uri): IFileType?

    fun resolveFileMatch(uri: Uri, suffix: String, type: IFileType): IFileType? =
        if ((FileSelector.nameOf(uri) ?: "").endsWith(".$suffix", ignoreCase = true)) type else null
}

/** The type of a file that none of the options' types takes. */
object OtherType : IFileType {
    override fun fromUri(uri: Uri): IFileType? = null
}

class FileSelectOptions {
    var fileType: IFileType? = null
    var singleFileMaxSize: Long = -1
    var singleFileMaxSizeTip: String? = null
}

fun interface FileSelectCondition {
    fun accept(fileType: IFileType, uri: Uri?): Boolean
}

interface FileSelectCallBack {
    fun onSuccess(results: List<FileSelectResult>?)
    fun onError(e: Throwable?)
}

class FileSelector private constructor(private val builder: Builder) {

    class Builder internal constructor(private val fragment: Fragment) {
        internal var requestCode = 0
        internal var multiSelect = false
        internal var singleMaxSize = -1L
        internal var singleMaxTip = ""
        internal var allMaxSize = -1L
        internal var allMaxTip = ""
        internal var overLimitStrategy = 0
        internal var mimeTypes = arrayOf<String>()
        internal val options = ArrayList<FileSelectOptions>()
        internal var condition: FileSelectCondition? = null
        internal var callback: FileSelectCallBack? = null

        fun setRequestCode(code: Int) = apply { requestCode = code }
        fun setMultiSelect() = apply { multiSelect = true }
        fun setSingleFileMaxSize(size: Long, tip: String) = apply { singleMaxSize = size; singleMaxTip = tip }
        fun setAllFilesMaxSize(size: Long, tip: String) = apply { allMaxSize = size; allMaxTip = tip }
        fun setOverLimitStrategy(strategy: Int) = apply { overLimitStrategy = strategy }
        fun setExtraMimeTypes(vararg types: String) = apply { mimeTypes = arrayOf(*types) }
        fun applyOptions(vararg options: FileSelectOptions) = apply { this.options.addAll(options) }
        fun filter(condition: FileSelectCondition) = apply { this.condition = condition }
        fun callback(callback: FileSelectCallBack) = apply { this.callback = callback }

        fun choose(): FileSelector {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(if (mimeTypes.size == 1) mimeTypes[0] else "*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect)
            if (mimeTypes.size > 1) intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, requestCode)
            return FileSelector(this)
        }
    }

    /** Reads the picker's answer: each file must match an option's type and pass the filter and the limits. */
    fun obtainResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != builder.requestCode || resultCode != Activity.RESULT_OK || data == null) return
        val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } } ?: listOfNotNull(data.data)
        val results = ArrayList<FileSelectResult>()
        for (uri in uris) {
            // A file that an option's type takes is kept; any other is kept only if the filter accepts it.
            val option = builder.options.firstOrNull { it.fileType?.fromUri(uri) != null }
            if (option == null && builder.condition?.accept(OtherType, uri) != true) continue
            val size = sizeOf(uri)
            val limit = option?.singleFileMaxSize?.takeIf { it > 0 } ?: builder.singleMaxSize
            if (limit > 0 && size > limit) {
                builder.callback?.onError(Throwable(option?.singleFileMaxSizeTip ?: builder.singleMaxTip))
                return
            }
            results.add(FileSelectResult(uri, size))
        }
        if (builder.allMaxSize > 0 && results.sumOf { it.fileSize } > builder.allMaxSize) {
            builder.callback?.onError(Throwable(builder.allMaxTip))
            return
        }
        builder.callback?.onSuccess(results)
    }

    companion object {
        fun with(fragment: Fragment) = Builder(fragment)

        internal fun nameOf(uri: Uri): String? = ando.file.core.FileUtils.getFileNameFromUri(uri)

        private fun sizeOf(uri: Uri): Long {
            val resolver = me.hgj.jetpackmvvm.base.appContext.contentResolver
            if (uri.scheme == "content") {
                resolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
                    if (it.moveToFirst() && !it.isNull(0)) return it.getLong(0)
                }
            }
            return resolver.openInputStream(uri)?.use { input ->
                val buffer = ByteArray(8192)
                generateSequence { input.read(buffer).takeIf { it >= 0 } }.sumOf { it.toLong() }
            } ?: 0L
        }
    }
}
