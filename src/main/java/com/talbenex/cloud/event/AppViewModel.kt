/*
 * Holds shared observable state as a set of UnPeekLiveData fields and has no methods. Callers post
 * values to a field and its observers react, and the class itself sets none of them.
 */
package com.talbenex.cloud.event

import com.talbenex.cloud.data.model.FileInfoBean
import com.talbenex.cloud.data.model.User
import com.talbenex.cloud.data.model.response.ModelInfoResponse
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.UnPeekLiveData

class AppViewModel: BaseViewModel() {


    val user = UnPeekLiveData<User>()
    val modelInfo = UnPeekLiveData<ModelInfoResponse>()
    val progress = UnPeekLiveData<Int>()
    val isLoading = UnPeekLiveData<Boolean>()
    val isEmpty = UnPeekLiveData<Boolean>()
    val isRefreshing = UnPeekLiveData<Boolean>()
    /**
     * Changing the held ArrayList in place notifies no one, because observers are told only when a
     * new value is set or posted.
     */
    val files = UnPeekLiveData<ArrayList<FileInfoBean>>()
    val isFinished = UnPeekLiveData<Boolean>()
    val isCancelled = UnPeekLiveData<Boolean>()
    val isSaved = UnPeekLiveData<Boolean>()
    /**
     * Carries an Int rather than a Boolean, so observers receive a number with each event.
     */
    val isDeleted = UnPeekLiveData<Int>()
    val isShown = UnPeekLiveData<Boolean>()
    val isDone = UnPeekLiveData<Boolean>()
    val isEnabled = UnPeekLiveData<Boolean>()
    val count = UnPeekLiveData<Int>()
    /** A printer was added, renamed or deleted: the printer lists reload. */
    val deviceChanged = UnPeekLiveData<Boolean>()
    /** A push message arrived: the message lists reload. */
    val messageUpdateEvent = UnPeekLiveData<Boolean>()
    val searchHistoryChanged = UnPeekLiveData<Boolean>()
    val detailLoadFailed = UnPeekLiveData<Boolean>()
    val favoriteState = UnPeekLiveData<Int>()
}
