/*
 * Registers ReviewsViewModel with Koin and resolves both constructor arguments from the container.
 */
package com.prirotec.android.ui.reviews

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val reviewsModule = module {
    viewModel {
        ReviewsViewModel(get(), get())
    }
}
