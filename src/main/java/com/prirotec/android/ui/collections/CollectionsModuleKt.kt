/*
 * Registers CollectionsViewModel with Koin, resolving both constructor arguments from the
 * container.
 */
package com.prirotec.android.ui.collections

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val collectionsModule = module {
    viewModel { CollectionsViewModel(get(), get()) }
}
