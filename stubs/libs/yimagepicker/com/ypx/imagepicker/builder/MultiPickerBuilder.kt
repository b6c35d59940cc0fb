// Stand-in for YImagePicker (see ../ImagePicker.kt): the picker's settings, and pick(), which
// asks the system's content picker for up to maxCount images and copies each into the cache.
package com.ypx.imagepicker.builder

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.bean.PickerError
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import com.ypx.imagepicker.data.OnImagePickCompleteListener2
import com.ypx.imagepicker.presenter.IPickerPresenter
import java.io.File

class MultiPickerBuilder(private val presenter: IPickerPresenter) {
    var maxCount = 9
    var columnCount = 4
    private var mimeTypes = listOf("image/*")
    var lastImageList: List<ImageItem> = emptyList()
    val options = HashMap<String, Boolean>()

    fun setMaxCount(count: Int) = apply { maxCount = count }
    fun setColumnCount(count: Int) = apply { columnCount = count }
    fun mimeTypes(vararg types: MimeType) = apply { mimeTypes = types.map { it.mime } }
    /**
     * These flags are only stored in options, and columnCount and lastImageList are never read, so
     * no camera, preview or original choice appears and earlier picks are not preselected, unlike
     * YImagePicker.
     */
    fun setDefaultOriginal(value: Boolean) = apply { options["defaultOriginal"] = value }
    fun setOriginal(value: Boolean) = apply { options["original"] = value }
    fun setPreview(value: Boolean) = apply { options["preview"] = value }
    fun setPreviewVideo(value: Boolean) = apply { options["previewVideo"] = value }
    fun setSinglePickImageOrVideoType(value: Boolean) = apply { options["singlePickImageOrVideoType"] = value }
    fun setVideoSinglePick(value: Boolean) = apply { options["videoSinglePick"] = value }
    fun showCamera(value: Boolean) = apply { options["showCamera"] = value }
    fun setLastImageList(list: ArrayList<ImageItem>?) = apply { lastImageList = list ?: emptyList() }

    fun pick(activity: Activity, listener: OnImagePickCompleteListener) {
        val host = PickHost()
        host.request = this
        host.listener = listener
        (activity as FragmentActivity).supportFragmentManager.beginTransaction().add(host, "image_picker").commitNow()
    }

    /** A fragment without a view that starts the system picker and receives its answer. */
    class PickHost : Fragment() {
        var request: MultiPickerBuilder? = null
        var listener: OnImagePickCompleteListener? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            val request = request ?: return
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, request.mimeTypes.toTypedArray())
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, request.maxCount > 1)
                .addCategory(Intent.CATEGORY_OPENABLE)
            @Suppress("DEPRECATION")
            startActivityForResult(intent, 1)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            val listener = listener ?: return
            val uris = ArrayList<Uri>()
            data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
            data?.data?.let { if (uris.isEmpty()) uris.add(it) }
            if (resultCode != Activity.RESULT_OK || uris.isEmpty()) {
                (listener as? OnImagePickCompleteListener2)?.onPickFailed(PickerError(-1, "cancel"))
                return
            }
            val items = ArrayList<ImageItem>()
            // The system picker does not stop at maxCount, so extra images are dropped here: with
            // maxCount 9 and 12 chosen, only the first 9 are copied, whereas YImagePicker blocks
            // picks beyond the limit.
            for (uri in uris.take(request?.maxCount ?: uris.size)) {
                val name = uri.lastPathSegment?.substringAfterLast('/') ?: "image"
                val file = File(requireContext().cacheDir, "picked_${System.nanoTime()}_$name")
                requireContext().contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                items.add(ImageItem().apply { path = file.absolutePath; this.uri = uri })
            }
            listener.onImagePickComplete(items)
        }
    }
}
