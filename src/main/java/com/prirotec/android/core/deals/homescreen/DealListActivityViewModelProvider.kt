/*
 * Resolves DealsCommonViewModel through Koin in the host activity's ViewModelStore, so fragments
 * of one activity that use this provider get the instance kept there rather than one per fragment.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

import com.prirotec.android.core.deals.favorite.DealsCommonViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class DealListActivityViewModelProvider(private val fragment: Fragment, private val ownerProducer: DealListActivityProducer): Function0<DealsCommonViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): DealsCommonViewModel {
        val owner = ownerProducer.invoke() as ViewModelStoreOwner
        val key = null
        val viewModelStore = owner.viewModelStore
        // Creation extras and the Koin scope still come from the fragment; only the store comes
        // from the activity.
        val createExtras = fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            DealsCommonViewModel::class,
            viewModelStore,
            key,
            createExtras,
            null,
            scope
        )
    }
}
