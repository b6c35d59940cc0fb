// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, not served): the ViewModel base, with the
// loading-dialog events that request() posts and the base screens observe.
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData
import java.lang.reflect.ParameterizedType

open class BaseViewModel : ViewModel() {

    val loadingChange: UiLoadingChange by lazy { UiLoadingChange() }

    inner class UiLoadingChange {
        val showDialog by lazy { UnPeekLiveData<String>() }
        val dismissDialog by lazy { UnPeekLiveData<Boolean>() }
    }
}

/** The ViewModel class that a screen names as its base class's type argument. */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): Class<VM> {
    // The nearest superclass argument that is a ViewModel (a screen's base may also take a binding).
    var type = obj.javaClass.genericSuperclass
    // This walks up the superclasses, while JetpackMvvm reads only the direct superclass's first
    // argument.
    while (true) {
        if (type is ParameterizedType) {
            type.actualTypeArguments.firstOrNull { it is Class<*> && ViewModel::class.java.isAssignableFrom(it) }?.let { return it as Class<VM> }
            type = (type.rawType as Class<*>).genericSuperclass
        } else type = (type as Class<*>).genericSuperclass
    }
}
