/*
 * Registers the order history and order cancel view models with Koin, each built with two
 * constructor arguments that Koin resolves by type.
 */
package com.prirotec.android.ui.orders

import com.prirotec.android.ui.orders.cancel.OrderCancelViewModel
import com.prirotec.android.ui.orders.history.OrderHistoryViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val ordersModule = module {
    viewModel {
        OrderHistoryViewModel(get(), get())
    }
    viewModel {
        OrderCancelViewModel(get(), get())
    }
}
