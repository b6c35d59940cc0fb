/*
 * On each call, casts ownerProducer's result to ViewModelStoreOwner and returns its
 * viewModelStore; a ClassCastException follows if it is not one.
 */
package com.talbenex.cloud.ui.fragment.workbench

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// 提供 ownerProducer 所返回的 ViewModelStoreOwner 的 ViewModelStore
class ViewModelStoreProvider(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override fun invoke() = (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
}
