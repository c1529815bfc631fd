/*
 * Registers the admin page and admin settings view models with Koin, resolving every constructor
 * argument through get().
 */
package com.prirotec.android.admin

import com.prirotec.android.admin.settings.AdminPageSettingsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val adminPageModule = module {
    viewModel { AdminPageViewModel(get(), get(), get()) }
    viewModel { AdminPageSettingsViewModel(get(), get()) }
}
