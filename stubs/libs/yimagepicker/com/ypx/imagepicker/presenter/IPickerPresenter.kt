// Stand-in for YImagePicker (see ../ImagePicker.kt): the app's look for the picker screens,
// which this stand-in does not draw.
package com.ypx.imagepicker.presenter

interface IPickerPresenter
