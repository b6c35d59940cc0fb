// Stand-in for YImagePicker (com.ypx.imagepicker, not served): picks images through the system's
// content picker and hands each back as a file in the app's cache. Members the app calls only.
package com.ypx.imagepicker

import android.app.Activity
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.builder.MultiPickerBuilder
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import com.ypx.imagepicker.presenter.IPickerPresenter

object ImagePicker {
    @JvmStatic
    fun withMulti(presenter: IPickerPresenter) = MultiPickerBuilder(presenter)

    /** Previewing shows no screen here: the list comes back as it was. */
    @JvmStatic
    fun preview(activity: Activity, presenter: IPickerPresenter?, list: ArrayList<ImageItem>, position: Int,
                listener: OnImagePickCompleteListener?) {
        listener?.onImagePickComplete(ArrayList(list))
    }
}
