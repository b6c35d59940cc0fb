/*
 * On each call, casts whatever ownerProducer returns to ViewModelStoreOwner and returns its store;
 * a ClassCastException follows if it is not one.
 */
package com.talbenex.cloud.ui.fragment.workbench

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// 使用 ownerProducer 所返回的 ViewModelStoreOwner 的 ViewModelStore
class OwnerViewModelStoreProvider(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override fun invoke() = (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
}
