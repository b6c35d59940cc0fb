// Stand-in for RxLife-Coroutine (com.github.liujingxing.rxlife, not served): a ViewModel's scope
// whose launch hands any failure to the given handler.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RxLifeScope internal constructor(private val scope: CoroutineScope) {
    fun launch(block: suspend CoroutineScope.() -> Unit, onError: ((Throwable) -> Unit)? = null): Job =
        scope.launch {
            try {
                block()
            } catch (e: Throwable) {
                onError?.invoke(e)
            }
        }
}

val ViewModel.rxLifeScope: RxLifeScope get() = RxLifeScope(viewModelScope)
