package com.talbenex.cloud.ui.fragment.workbench

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Helper to supply the [ViewModelStore] from the provided [ViewModelStoreOwner].
 * @see FileTransferFragmentProvider
 */
class FileTransferViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    /**
     * Asks the owner producer on each call instead of at construction, so the owner is only needed
     * once the view model is first read.
     */
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
