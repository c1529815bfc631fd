/*
 * Koin module supplying CreditViewModel, built from the injected PaymentRepository.
 */
package com.prirotec.android.ui.orders.credit

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val creditModule = module {
    viewModel{ CreditViewModel(paymentRepository = get()) }
}
