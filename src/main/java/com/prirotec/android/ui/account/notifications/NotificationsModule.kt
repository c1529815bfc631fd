/*
 * Registers a Koin view model factory that builds NotificationViewModel with an injected
 * repository.
 */
package com.prirotec.android.ui.account.notifications

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val notificationsModule = module {
    viewModel { NotificationViewModel(get()) }
}
