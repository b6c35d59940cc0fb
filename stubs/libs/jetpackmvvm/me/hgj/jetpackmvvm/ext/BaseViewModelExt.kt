// Stand-in for JetpackMvvm's BaseViewModelExt (me.hgj.jetpackmvvm, not served): requests run in
// the ViewModel's scope and post their ResultState; screens parse it into success or error.
package me.hgj.jetpackmvvm.ext

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.activity.BaseVmActivity
import me.hgj.jetpackmvvm.base.fragment.BaseVmFragment
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.network.BaseResponse
import me.hgj.jetpackmvvm.network.toAppException
import me.hgj.jetpackmvvm.state.ResultState
import me.hgj.jetpackmvvm.state.paresException
import me.hgj.jetpackmvvm.state.paresResult

fun <T> BaseVmFragment<*>.parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)? = null,
    onLoading: (() -> Unit)? = null
) = resultState.dispatch(::showLoading, ::dismissLoading, onSuccess, onError, onLoading)

fun <T> BaseVmActivity<*>.parseState(
    resultState: ResultState<T>,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)? = null,
    onLoading: (() -> Unit)? = null
) = resultState.dispatch(::showLoading, ::dismissLoading, onSuccess, onError, onLoading)

/** The one reading of a state that both screen kinds share: loading shows, an answer dismisses. */
private fun <T> ResultState<T>.dispatch(
    showLoading: (String) -> Unit,
    dismissLoading: () -> Unit,
    onSuccess: (T) -> Unit,
    onError: ((AppException) -> Unit)?,
    onLoading: (() -> Unit)?
) {
    when (this) {
        is ResultState.Loading -> {
            showLoading(loadingMessage)
            onLoading?.invoke()
        }
        is ResultState.Success -> {
            dismissLoading()
            onSuccess(data)
        }
        is ResultState.Error -> {
            dismissLoading()
            onError?.invoke(error)
        }
    }
}

/** Unwraps the envelope: a code that is not success posts an error with the server's message. */
fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<T>,
    resultState: MutableLiveData<ResultState<T>>,
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job = viewModelScope.launch {
    runCatching {
        if (isShowDialog) resultState.value = ResultState.Loading(loadingMessage)
        block()
    }.onSuccess { resultState.paresResult(it) }.onFailure { resultState.paresException(it) }
}

fun <T> BaseViewModel.request(
    block: suspend () -> BaseResponse<T>,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job = viewModelScope.launch {
    runCatching {
        if (isShowDialog) loadingChange.showDialog.value = loadingMessage
        block()
    }.onSuccess {
        loadingChange.dismissDialog.value = false
        // If success throws, the exception escapes the coroutine uncaught here. The library
        // catches it and passes it to error instead.
        if (it.isSucces()) success(it.getResponseData())
        else error(AppException(it.getResponseCode(), it.getResponseMsg()))
    }.onFailure {
        loadingChange.dismissDialog.value = false
        error(it.toAppException())
    }
}

/** Hands the whole answer on; the screen checks its code itself. */
fun <T> BaseViewModel.requestNoCheck(
    block: suspend () -> T,
    resultState: MutableLiveData<ResultState<T>>,
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job = viewModelScope.launch {
    runCatching {
        if (isShowDialog) resultState.value = ResultState.Loading(loadingMessage)
        block()
    }.onSuccess { resultState.value = ResultState.Success(it) }.onFailure { resultState.paresException(it) }
}

fun <T> BaseViewModel.requestNoCheck(
    block: suspend () -> T,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    loadingMessage: String = "请求网络中..."
): Job = viewModelScope.launch {
    runCatching {
        if (isShowDialog) loadingChange.showDialog.value = loadingMessage
        block()
    }.onSuccess {
        loadingChange.dismissDialog.value = false
        // As above, a throw from success is not caught and handed to error, as the library does.
        success(it)
    }.onFailure {
        loadingChange.dismissDialog.value = false
        error(it.toAppException())
    }
}
