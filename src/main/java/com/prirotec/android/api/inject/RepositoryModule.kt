/*
 * Registers the app's repositories with Koin and decides how long each instance lives.
 * Account-bound repositories are scoped to a scope named "session", which getSessionScope opens
 * under the id "sessionId" on first use, and root-level factories hand callers the instance from
 * that scope. All other repositories are singletons that last as long as the Koin context. On
 * logout the user repository closes the "sessionId" scope, so the next lookup builds a new scope
 * with fresh session repositories. Checkout purchase listeners connect the session repositories: a
 * completed purchase clears cached loyalty data and refreshes the stored order.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.repository.AddressRepository
import com.prirotec.android.api.repository.AddressRepositoryImpl
import com.prirotec.android.api.repository.AdminPageRepository
import com.prirotec.android.api.repository.AdminPageRepositoryImpl
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.repository.CatalogRepositoryImpl
import com.prirotec.android.api.repository.CategoryRepository
import com.prirotec.android.api.repository.CategoryRepositoryImpl
import com.prirotec.android.api.repository.CheckoutRepository
import com.prirotec.android.api.repository.CheckoutRepositoryImpl
import com.prirotec.android.api.repository.ConfigRepository
import com.prirotec.android.api.repository.ConfigRepositoryImpl
import com.prirotec.android.api.repository.DealRepository
import com.prirotec.android.api.repository.DealRepositoryImpl
import com.prirotec.android.api.repository.FeedsRepository
import com.prirotec.android.api.repository.FeedsRepositoryImpl
import com.prirotec.android.api.repository.NavigationVisitRepository
import com.prirotec.android.api.repository.NotificationRepository
import com.prirotec.android.api.repository.NotificationRepositoryImpl
import com.prirotec.android.api.repository.OrderRepository
import com.prirotec.android.api.repository.OrderRepositoryImpl
import com.prirotec.android.api.repository.PaymentRepository
import com.prirotec.android.api.repository.PaymentRepositoryImpl
import com.prirotec.android.api.repository.RebookRepository
import com.prirotec.android.api.repository.RebookRepositoryImpl
import com.prirotec.android.api.repository.ReviewsRepository
import com.prirotec.android.api.repository.ReviewsRepositoryImpl
import com.prirotec.android.api.repository.RewardsRepository
import com.prirotec.android.api.repository.SearchRepository
import com.prirotec.android.api.repository.SearchRepositoryImpl
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.api.repository.UserRepositoryImpl
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

val repositoryModule = module {
    // Definitions in this block are only reachable through a scope opened with this qualifier;
    // each one is built once per opened scope and dropped when that scope closes.
    scope(named("session")) {

        scoped<RebookRepository> {
            RebookRepositoryImpl(
                accountsAPI = get(),
                userSession = get()
            )
        }

        scoped<NotificationRepository> {
            NotificationRepositoryImpl(
                app = get(),
                service = get(),
                nativeAPI = get()
            )
        }

        // No type argument is given, so this is registered under RewardsRepository itself, the
        // type the root factory below asks for.
        scoped {
            // Clear cached loyalty data once a purchase completes
            RewardsRepository(nativeAPI = get()).apply {
                // The listener is added when the rewards repository is first built and stays on
                // that scope's checkout instance, so both live and die with the same session.
                get<CheckoutRepositoryImpl>().dealPurchasedListeners.add {
                    _loyaltyData.value = null
                }
            }
        }

        scoped<PaymentRepository> {
            PaymentRepositoryImpl(
                paymentsAPI = get(),
                userSession = get()
            )
        }

        scoped<AddressRepository> {
            AddressRepositoryImpl(
                accountsAPI = get()
            )
        }

        // The primary type is the concrete CheckoutRepositoryImpl, which lets the rewards and
        // order definitions read dealPurchasedListeners by asking for the implementation. The bind
        // also lets the same instance resolve as CheckoutRepository.
        scoped {
            CheckoutRepositoryImpl(
                ordersAPI = get(),
                nativeAPI = get(),
                apiValues = get(),
                addressRepo = get(),
                paymentRepo = get()
            )
        } bind CheckoutRepository::class

        scoped<OrderRepository> {
            // Refresh the stored order once a purchase completes
            OrderRepositoryImpl(ordersAPI = get()).apply {
                // With invalidatePaging set to true, paged order lists are told to reload after
                // the purchased order is stored.
                get<CheckoutRepositoryImpl>().dealPurchasedListeners.add { confirmation ->
                    updateOrder(confirmation.order, invalidatePaging = true)
                }
            }
        }
    }

    // The logout callback closes the session scope only if it exists. After that, any factory
    // below creates a new scope, so no cached order, payment or rewards data carries over to the
    // next user.
    single<UserRepository> {
        UserRepositoryImpl(
            loginAPI = get(),
            accountsAPI = get(),
            userSession = get(),
            tokenRefresher = get(),
            cc = get(),
            logoutCallback = {
                getKoin().getScopeOrNull("sessionId")?.close()
            },
        )
    }

    // Registered by its concrete type and bound to CatalogRepository, so a lookup by either type
    // returns the same single instance.
    single {
        CatalogRepositoryImpl(
            cc = get(),
            mobileApiDatabase = get(),
            dealDao = get(),
            dealFavoritesDao = get(),
            historyDao = get(),
            navVisitRepository = get(),
            dealQueryHelper = get(),
            catalogAPI = get(),
            accountsAPI = get(),
            nativeAPI = get(),
            categoryRepo = get(),
            searchAPI = get(),
            configDataStore = get()
        )
    } bind CatalogRepository::class

    single<DealRepository> {
        DealRepositoryImpl(
            catalogRepository = get(),
            dealDao = get(),
            dealFavoritesDao = get(),
            historyDao = get(),
            catalogAPI = get(),
            cc = get()
        )
    }

    // These factories make the session repositories resolvable from the root scope. Each call goes
    // to the session scope, so it returns the one instance kept there rather than a new object.
    // For example, two get<OrderRepository>() calls within one session return the same repository.
    // After logout, the next call returns a new one.
    factory<OrderRepository> {
        getSessionScope().get()
    }
    factory<PaymentRepository> {
        getSessionScope().get()
    }
    factory<RewardsRepository> {
        getSessionScope().get()
    }
    factory<AddressRepository> {
        getSessionScope().get()
    }
    factory<CheckoutRepository> {
        getSessionScope().get()
    }
    factory<NotificationRepository> {
        getSessionScope().get()
    }
    factory<RebookRepository> {
        getSessionScope().get()
    }

    single<ReviewsRepository> {
        ReviewsRepositoryImpl(
            catalogAPI = get(),
            dealDao = get(),
            cc = get()
        )
    }

    single<ConfigRepository> {
        ConfigRepositoryImpl(
            configDataStore = get(),
            messagesDataStore = get(),
            userSession = get(),
            nativeAPI = get(),
        )
    }

    single<CategoryRepository> {
        CategoryRepositoryImpl(
            nativeAPI = get(),
            navigationVisitRepository = get(),
            coroutineScope = get(),
        )
    }

    single<SearchRepository> {
        SearchRepositoryImpl(
            catalogAPI = get(),
            algoliaAPI = get(),
            historyDao = get(),
            catalogRepo = get(),
            configRepo = get()
        )
    }

    single<AdminPageRepository> {
        AdminPageRepositoryImpl(
            nativeAPI = get(),
        )
    }

    // Registered by its concrete class. The catalog and category repositories receive it through
    // their navigation visit parameters.
    single {
        NavigationVisitRepository(
            navVisitsDao = get(),
            mobileApiDatabase = get(),
            scope = get(),
        )
    }

    single<FeedsRepository> {
        FeedsRepositoryImpl(
            catalogAPI = get(),
            cacheStore = get(),
            appScope = get(),
        )
    }
}

// Returns the session scope, creating it when it does not exist yet
private fun Scope.getSessionScope(): Scope {
    // The id "sessionId" must match the one the logout callback closes. Otherwise logout would
    // leave this scope open, and old session repositories would still be returned.
    return getKoin().getScopeOrNull("sessionId")
        ?: getKoin().createScope("sessionId", named("session"))
}
