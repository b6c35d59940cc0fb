/*
 * Holds a fixed placeholder text and two untyped LiveData signals for load and refresh state. It
 * makes no requests of its own.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class SectionOnlineViewModel : BaseViewModel() {

    val sectionText: MutableLiveData<String> =
        MutableLiveData<String>().apply {
            value = "This is Section fragment"
        }

    /**
     * These are typed Any, so observers react to an emission rather than read a value.
     */
    val loadDataState: MutableLiveData<Any> =
        MutableLiveData<Any>()

    val refreshDataState: MutableLiveData<Any> =
        MutableLiveData<Any>()
}
