/*
 * Open view model with one text LiveData that it never assigns itself.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

open class CollectViewModel() : BaseViewModel() {
    val text = MutableLiveData<String>()

}
