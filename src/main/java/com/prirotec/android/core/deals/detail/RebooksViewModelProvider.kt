@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.deals.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * Resolves the RebooksViewModel through Koin, using the store of the produced owner
 * and the fragment's creation extras and Koin scope.
 */

class RebooksViewModelProvider(
    private val fragment: Fragment,
    private val ownerProducer: () -> Any,
) : () -> Any {
    override fun invoke(): Any {
        // Throws ClassCastException if the producer returns something that is not a
        // ViewModelStoreOwner.
        val viewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
        // The view model is kept in the produced owner's store, while extras and Koin scope always
        // come from this fragment.
        return resolveViewModel(
            RebooksViewModel::class,
            viewModelStore,
            extras = fragment.defaultViewModelCreationExtras,
            scope = fragment.getKoinScope()
        )
    }
}
