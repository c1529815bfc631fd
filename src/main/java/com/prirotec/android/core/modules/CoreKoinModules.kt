package com.prirotec.android.core.modules

import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.api.database.DealDao
import com.prirotec.android.api.loaders.DealListPagingFactory
import com.prirotec.android.core.InternalIntents
import com.prirotec.android.core.account.RewardsViewModel
import com.prirotec.android.core.account.SettingsViewModel
import com.prirotec.android.core.account.recent.RecentlyViewModel
import com.prirotec.android.core.activities.LaunchViewModel
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.activities.MainNavViewModel
import com.prirotec.android.core.cart.CartViewModel
import com.prirotec.android.core.cart.address.add.AddAddressViewModel
import com.prirotec.android.core.cart.address.picker.AddressPickerViewModel
import com.prirotec.android.core.cart.payment.card.AddCardViewModel
import com.prirotec.android.core.cart.payment.picker.PaymentPickerViewModel
import com.prirotec.android.core.deals.detail.DealDetailViewModel
import com.prirotec.android.core.deals.detail.RebooksViewModel
import com.prirotec.android.core.deals.explore.ExploreViewModel
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import com.prirotec.android.core.deals.homescreen.DealListViewModel
import com.prirotec.android.core.deals.homev2.collections.HomeCollectionsViewModel
import com.prirotec.android.core.deals.search.SearchViewModel
import com.prirotec.android.core.deals.sneak.SneakPeekViewModel
import com.prirotec.android.core.order.detail.OrderConfirmationViewModel
import com.prirotec.android.ui.menu.BottomMenu
import java.time.Instant
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** Navigation: the intents the app opens itself with and the bottom menu of the main screen. */
val navigationModule = module {
    // A factory: every injection gets a new InternalIntents.
    factoryOf(::InternalIntents)
    // A single: one BottomMenu is shared app-wide.
    single { BottomMenu(get()) }
}

/** Data sources the screens build their own of: each deal list pages through a new factory. */
val dataSourceModule = module {
    // A factory: each get returns a new pager factory, so lists never share one.
    factoryOf(::DealListPagingFactory)
}

/** The view models of the core screens. */
val viewModelModule = module {
    viewModelOf(::AddAddressViewModel)
    viewModelOf(::AddCardViewModel)
    viewModelOf(::AddressPickerViewModel)
    viewModelOf(::CartViewModel)
    viewModelOf(::DealDetailViewModel)
    // factoryProvider resolves through Koin on every call, so each call gets a new
    // DealListPagingFactory instead of a cached one.
    viewModel { DealListViewModel(get(), get(), get(), get(), get(), get(), factoryProvider = { get() }) }
    viewModelOf(::DealsCommonViewModel)
    viewModelOf(::ExploreViewModel)
    viewModelOf(::HomeCollectionsViewModel)
    // dbCleanUp is named but stays in its own position, which lets positional arguments follow it.
    // Reordering the constructor parameters breaks this call.
    viewModel {
        LaunchViewModel(
            get(), get(), get(), get(), get(),
            dbCleanUp = {
                // Deals past their end date and stale review metrics are dropped at each launch.
                get<DealDao>().deleteExpiredDeals(Instant.now())
                get<DealDao>().deleteOldMetrics()
            },
            get(), get(), get(), get(), get(),
        )
    }
    viewModelOf(::MainNavViewModel)
    viewModelOf(::OrderConfirmationViewModel)
    viewModelOf(::PaymentPickerViewModel)
    viewModelOf(::RebooksViewModel)
    // Like the deal list, each call of factory resolves again through Koin.
    viewModel { RecentlyViewModel(get(), factory = { get() }) }
    viewModelOf(::RewardsViewModel)
    viewModelOf(::SearchViewModel)
    viewModelOf(::SettingsViewModel)
    // Each factoryProvider call resolves a fresh instance, as for the deal list.
    viewModel { SneakPeekViewModel(get(), get(), factoryProvider = { get() }) }
}

/** What lives as long as the main screen: the view pool its deal lists share. */
val mainNavModule = module {
    scope<MainNavActivity> {
        // Injections must use this same name from a MainNavActivity scope. The pool ends with that
        // scope, so lists in one activity share views and lists in another activity do not.
        scoped(named("DEAL_LIST_POOL")) { RecyclerView.RecycledViewPool() }
    }
}
