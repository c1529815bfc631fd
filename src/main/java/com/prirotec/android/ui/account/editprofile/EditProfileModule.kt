/*
 * Registers EditProfileViewModel with Koin, resolving its five constructor arguments from the
 * container.
 */
package com.prirotec.android.ui.account.editprofile

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val editProfileModule = module {
    viewModel { EditProfileViewModel(get(), get(), get(), get(), get()) }
}
