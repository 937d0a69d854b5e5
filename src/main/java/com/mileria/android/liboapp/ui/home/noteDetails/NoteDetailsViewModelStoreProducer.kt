package com.mileria.android.liboapp.ui.home.noteDetails

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Provides a ViewModelStore from an owner produced by [ownerProducer].
 */
internal class NoteDetailsViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    /**
     * The owner is fetched on every call, not at construction, so a store can be requested before
     * the owner exists.
     */
    override operator fun invoke(): ViewModelStore {
        val owner = ownerProducer()
        return owner.viewModelStore
    }
}
