/*
 * Resolves DealsCommonViewModel through Koin with the activity's ViewModelStore, creation extras
 * and Koin scope, as a Function0 called on demand; the opt-in covers getKoinScope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.activities

import androidx.activity.ComponentActivity
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class MainNavActivityDealsViewModelProvider(
    private val activity: ComponentActivity
) : Function0<DealsCommonViewModel> {
    override fun invoke(): DealsCommonViewModel {
        val viewModelStore = activity.viewModelStore
        // Extras are the activity defaults, so any saved state handle starts from the launching
        // intent's extras.
        val extras = activity.defaultViewModelCreationExtras
        // Scoped to the activity's ViewModelStore, so every caller within this activity shares one
        // DealsCommonViewModel instance.
        return resolveViewModel(
            DealsCommonViewModel::class,
            viewModelStore,
            null,
            extras,
            null,
            activity.getKoinScope(),
            null
        )
    }
}
