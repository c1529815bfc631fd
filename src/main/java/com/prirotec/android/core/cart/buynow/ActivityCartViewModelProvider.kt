/*
 * Resolves CartViewModel through Koin into the ViewModelStore of whatever owner ownerProducer
 * yields, while creation extras and the Koin scope always come from the fragment.
 */
package com.prirotec.android.core.cart.buynow

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

import com.prirotec.android.core.cart.CartViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

internal class ActivityCartViewModelProvider(
    private val fragment: Fragment,
    private val ownerProducer: () -> ViewModelStoreOwner,
) : Function0<CartViewModel> {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): CartViewModel {
        // The owner is requested on each call rather than at construction, so invoke must run only
        // once that owner exists.
        val store = ownerProducer().viewModelStore
        return resolveViewModel(
            CartViewModel::class,
            store,
            extras = fragment.defaultViewModelCreationExtras,
            scope = fragment.getKoinScope()
        )
    }
}
