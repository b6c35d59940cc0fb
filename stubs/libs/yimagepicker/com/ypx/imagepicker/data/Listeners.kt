// Stand-in for YImagePicker (see ../ImagePicker.kt): what the picker reports.
package com.ypx.imagepicker.data

import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.PickerError

fun interface OnImagePickCompleteListener {
    fun onImagePickComplete(items: ArrayList<ImageItem>)
}

interface OnImagePickCompleteListener2 : OnImagePickCompleteListener {
    fun onPickFailed(error: PickerError)
}
