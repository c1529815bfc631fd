/*
 * Resolves DealListViewModel through Koin in the fragment's own ViewModelStore, so it lives as
 * long as the fragment and is not shared with other fragments; with a null key, repeated calls on
 * one store return the cached instance.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class DealListViewModelProvider(private val fragment: Fragment, private val ownerProducer: DealListOwnerProvider): Function0<DealListViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): DealListViewModel {
        // The owner is the fragment, so this cast cannot fail.
        val owner = ownerProducer.invoke() as ViewModelStoreOwner
        val key = null
        val viewModelStore = owner.viewModelStore
        val createExtras = fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            DealListViewModel::class,
            viewModelStore,
            key,
            createExtras,
            null,
            scope
        )
    }
}
