/*
 * Registers with Koin how to build GiftCardsViewModel, resolving both constructor dependencies
 * from the graph.
 */
package com.prirotec.android.ui.account.giftcard

import com.prirotec.android.api.services.CatalogAPI
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val giftCardModule = module {
    viewModel {
        GiftCardsViewModel(get(), get<CatalogAPI>())
    }
}
