/*
 * Exposes one LiveData string, mineText, set to a fixed text when created.
 */
package com.talbenex.cloud.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class MineViewModel : BaseViewModel(){
    val mineText = MutableLiveData<String>().apply {
        value = "This is mine Fragment"
    }
}
