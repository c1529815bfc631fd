/*
 * Koin creates the view model, resolving both constructor arguments from its other registered
 * definitions.
 */
package com.prirotec.android.reviewsuser

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin registration for [UserReviewsViewModel].
 */
val
userReviewsModule = module {
    viewModel { UserReviewsViewModel(get(), get()) }
}
