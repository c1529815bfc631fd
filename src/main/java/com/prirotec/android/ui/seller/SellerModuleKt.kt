/*
 * Koin module providing SellerProfileViewModel, with its four constructor arguments resolved by
 * Koin.
 */
package com.prirotec.android.ui.seller

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val sellerModule = module {

    viewModel { SellerProfileViewModel(get(), get(), get(), get()) }

}
