/*
 * Resolves CartViewModel through Koin against the activity's ViewModelStore and Koin scope,
 * packaged as a Function0 that is called when the instance is needed; the opt-in covers
 * getKoinScope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.activities

import androidx.activity.ComponentActivity
import com.prirotec.android.core.cart.CartViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class MainNavActivityCartViewModelProvider(
    private val activity: ComponentActivity
) : Function0<CartViewModel> {
    override fun invoke(): CartViewModel {
        val viewModelStore = activity.viewModelStore
        // Default creation extras come from the activity, so a SavedStateHandle made for the view
        // model starts from the launching intent's extras.
        val extras = activity.defaultViewModelCreationExtras
        // Bound to the activity's ViewModelStore, so repeated calls return the same CartViewModel
        // for as long as that store keeps it.
        return resolveViewModel(
            CartViewModel::class,
            viewModelStore,
            null,
            extras,
            null,
            activity.getKoinScope(),
            null
        )
    }
}
