/*
 * Collects the app's Koin feature modules: one private module registers the favorites view model,
 * and it is put into a single array with ten other feature modules.
 */
package com.prirotec.android.modules

import com.prirotec.android.admin.adminPageModule
import com.prirotec.android.favorites.FavoriteListViewModel
import com.prirotec.android.reviewsuser.userReviewsModule
import com.prirotec.android.ui.account.editprofile.editProfileModule
import com.prirotec.android.ui.account.notifications.notificationsModule
import com.prirotec.android.ui.account.password.passwordModule
import com.prirotec.android.ui.datatracking.dataTrackingModule
import com.prirotec.android.ui.dev.devModule
import com.prirotec.android.ui.orders.ordersModule
import com.prirotec.android.ui.orders.credit.creditModule
import com.prirotec.android.widgets.widgetsModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private val viewModelModule = module {
    // Koin resolves each get() by type when the view model is built; factoryProvider gets a
    // lambda, so its dependency is resolved only when the view model calls it.
    viewModel { FavoriteListViewModel(get(), get(), get(), get(), factoryProvider = { get() }) }
}

val featureModules = arrayOf(
    viewModelModule,
    creditModule,
    ordersModule,
    notificationsModule,
    userReviewsModule,
    adminPageModule,
    passwordModule,
    devModule,
    editProfileModule,
    widgetsModule,
    dataTrackingModule
)
