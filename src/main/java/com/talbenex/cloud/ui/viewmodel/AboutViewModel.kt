/*
 * Holds one text LiveData for the about screen, which is given its fixed message when the view
 * model is created.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class AboutViewModel() : BaseViewModel() {
    val text = MutableLiveData<String>()

    init {
        text.value = "This is about fragment"
    }

}
