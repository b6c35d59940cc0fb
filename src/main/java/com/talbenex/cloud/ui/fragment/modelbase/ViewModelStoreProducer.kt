/*
 * Resolves the owner through ownerProducer on each invoke and returns that owner's viewModelStore.
 */
package com.talbenex.cloud.ui.fragment.modelbase

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
