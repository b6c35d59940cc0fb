// Stand-in for YImagePicker (see ../ImagePicker.kt): a picked image, its types and the error.
package com.ypx.imagepicker.bean

import android.net.Uri

class ImageItem {
    var path: String = ""
    var cropUrl: String = ""
    var imageFilterPath: String = ""
    var uri: Uri = Uri.EMPTY
}

enum class MimeType(val mime: String) { JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif") }

class PickerError(val code: Int, val message: String)
