/*
 * Registers DealDetailViewModel2 with Koin, resolving each of its seven constructor arguments
 * through get().
 */
package com.prirotec.android.ui.pdpv2

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val detailsV2Module = module {
    viewModel { DealDetailViewModel2(get(), get(), get(), get(), get(), get(), get(),) }
}
