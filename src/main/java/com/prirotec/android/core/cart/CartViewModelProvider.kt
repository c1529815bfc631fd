/*
 * Resolves CartViewModel through Koin from the host activity's ViewModelStore, so fragments
 * sharing that activity get the same instance, while creation extras and the Koin scope come from
 * the fragment itself.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.cart

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class CartViewModelProvider(
    internal val fragment: Fragment,
    private val ownerProducer: CartActivityProvider,
) : () -> CartViewModel {
    override fun invoke(): CartViewModel {
        val viewModelStore = ownerProducer().viewModelStore
        return resolveViewModel(
            CartViewModel::class,
            viewModelStore,
            extras = fragment.defaultViewModelCreationExtras,
            scope = fragment.getKoinScope(),
        )
    }
}
