/*
 * Resolves MainNavViewModel through Koin with the activity's ViewModelStore and Koin scope, as a
 * Function0 called on demand; the opt-in covers getKoinScope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.activities

import androidx.activity.ComponentActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class MainNavActivityNavViewModelProvider(
    private val activity: ComponentActivity
) : Function0<MainNavViewModel> {
    override fun invoke(): MainNavViewModel {
        val viewModelStore = activity.viewModelStore
        // Taken from the activity, so the view model's saved state defaults come from its intent
        // extras.
        val extras = activity.defaultViewModelCreationExtras
        // Stored in the activity's ViewModelStore, so the MainNavViewModel survives configuration
        // changes and is shared across calls.
        return resolveViewModel(
            MainNavViewModel::class,
            viewModelStore,
            null,
            extras,
            null,
            activity.getKoinScope(),
            null
        )
    }
}
