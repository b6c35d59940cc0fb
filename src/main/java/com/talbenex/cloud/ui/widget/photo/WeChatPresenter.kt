package com.talbenex.cloud.ui.widget.photo

import com.ypx.imagepicker.presenter.IPickerPresenter

/**
 * The app's presenter for the image picker's screens.
 */
class WeChatPresenter : IPickerPresenter
