/*
 * Uploads a queue of files one at a time with HTTP PUT, reporting progress through the view
 * model's files LiveData and keeping the queue in a cache. The single instance is shared, and
 * upload works only on the head of mDataList and only when its status is 0. Whether the head
 * succeeds or fails, it is removed, the remaining queue is rewritten under "uploading" and upload
 * calls itself for the next item, so the list drains in order. Failed items are appended to the
 * cached "failed_upload" list with status 3, and an empty list is posted once the queue is done.
 */
package com.talbenex.cloud.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.annotation.RequiresApi
import androidx.lifecycle.rxLifeScope
import com.talbenex.cloud.data.model.FileInfoBean
import com.talbenex.cloud.event.AppViewModel
import com.blankj.utilcode.util.FileUtils
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import me.hgj.jetpackmvvm.ext.util.toJson
import rxhttp.toFlow
import rxhttp.wrapper.param.RxHttp
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class UploadManager private constructor() {

    /**
     * getDataList hands out this same list, so callers see and can change the live queue;
     * setDataList replaces it outright.
     */
    private var mDataList = ArrayList<FileInfoBean>()

    fun getDataList(): ArrayList<FileInfoBean> = mDataList

    fun setDataList(list: ArrayList<FileInfoBean>) {
        mDataList = list
    }

    fun upload(appViewModel: AppViewModel, context: Context) {
        if (mDataList.size == 0) {
            return
        }
        if (mDataList[0].status != 0) {
            return
        }

        appViewModel.rxLifeScope.launch({
            val uri = Uri.parse(mDataList[0].uri)
            // MD5 digest of the file, sent as the Content-MD5 header
            val bytes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // A content copy made only for hashing is deleted once it is hashed.
                uriToFileQ(context, uri).let { file -> FileUtils.getFileMD5(file).also { if (uri.scheme == ContentResolver.SCHEME_CONTENT) file?.delete() } }
            } else {
                // Below Q, the digest is read from the stored file path rather than from the uri.
                FileUtils.getFileMD5(FileUtils.getFileByPath(mDataList[0].filename))
            }
            // getFileMD5 yields the raw digest bytes, which are Base64-encoded for the header.
            val md5 = Base64.encodeToString(bytes, Base64.DEFAULT)
            val request = RxHttp.putBody(mDataList[0].url)
                .addNonAsciiHeader("Content-MD5", md5)
                .setBody(uri, context)
            // Each progress callback marks the head as sending (status 1) and posts the whole list
            // to observers.
            request.toFlow<String> {
                mDataList[0].progress = it.progress
                mDataList[0].status = 1
                appViewModel.files.postValue(mDataList)
            }.catch {
                // On a failed request, the head is marked failed with its progress reset, added to
                // the failed list, dropped from the queue, and the next item is started.
                mDataList[0].status = 3
                mDataList[0].progress = 0
                CacheUtil.getUploadInfo("failed_upload").apply {
                    add(mDataList[0])
                    CacheUtil.setUploadInfo(
                        toJson(),
                        "failed_upload"
                    )
                }
                mDataList.removeAt(0)
                CacheUtil.setUploadInfo(
                    mDataList.toJson(),
                    "uploading"
                )
                if (mDataList.size > 0) {
                    upload(appViewModel, context)
                } else {
                    appViewModel.files.postValue(mDataList)
                }
            }.collect {
                // Status 2 is set just before removal, so only holders of the same item object see
                // it.
                mDataList[0].status = 2
                mDataList.removeAt(0)
                CacheUtil.setUploadInfo(
                    mDataList.toJson(),
                    "uploading"
                )
                if (mDataList.size > 0) {
                    upload(appViewModel, context)
                } else {
                    appViewModel.files.postValue(mDataList)
                }
            }
        }, {
            // A file that can't be read for its digest fails as an upload does, and the queue goes on.
            mDataList[0].status = 3
            // Runs when anything in the launched block throws before the request starts, such as
            // the digest step.
            CacheUtil.getUploadInfo("failed_upload").apply {
                add(mDataList[0])
                CacheUtil.setUploadInfo(toJson(), "failed_upload")
            }
            mDataList.removeAt(0)
            CacheUtil.setUploadInfo(mDataList.toJson(), "uploading")
            if (mDataList.size > 0) upload(appViewModel, context) else appViewModel.files.postValue(mDataList)
        })

    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun uriToFileQ(context: Context, uri: Uri): File? {
        var file: File? = null // 把文件保存到沙盒
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            // The path is used directly with no copy, which is why upload deletes the result only
            // for content uris.
            file = File(requireNotNull(uri.path))
        } else if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            // 把文件复制到沙盒目录
            val contentResolver: ContentResolver = context.contentResolver

            val displayName: String = "${System.currentTimeMillis()}${
                (0..9999).random()
            }.${
                MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri))
            }"

            val ins: InputStream? = contentResolver.openInputStream(uri)
            if (ins != null) {
                file = File(context.cacheDir.absolutePath + "/" + displayName)
                // Both streams are closed by use, even if the copy throws.
                ins.use { FileOutputStream(file).use { os -> android.os.FileUtils.copy(it, os) } }
            }
        }
        return file
    }

    companion object {
        /**
         * The one shared instance is created on first access, under a lock.
         */
        val instance: UploadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UploadManager()
        }
    }
}
