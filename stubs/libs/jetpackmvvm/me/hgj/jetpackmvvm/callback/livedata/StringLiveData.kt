// Stand-in for JetpackMvvm's typed LiveData (me.hgj.jetpackmvvm, not served): a screen's text
// and number fields, with empty and 0 in place of no value.
package me.hgj.jetpackmvvm.callback.livedata

import androidx.lifecycle.MutableLiveData

class StringLiveData : MutableLiveData<String>() {
    override fun getValue(): String = super.getValue() ?: ""
}

class IntLiveData : MutableLiveData<Int>() {
    override fun getValue(): Int = super.getValue() ?: 0
}

