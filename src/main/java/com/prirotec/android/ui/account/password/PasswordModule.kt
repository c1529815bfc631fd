/*
 * Koin module that builds the view model, resolving its three constructor arguments with get().
 */
package com.prirotec.android.ui.account.password

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val passwordModule = module {
    viewModel {
        ChangePasswordViewModel(get(), get(), get())
    }
}
