/*
 * Registers app-wide Koin singletons: utilities, the user session, coroutine context and scope,
 * the process lifecycle owner and four on-disk data stores. Each `single` is built on its first
 * request and then shared, and `get()` resolves its arguments from the loaded modules. One
 * ConfigDataStore instance also serves as FeatureFlagsProvider.
 */
package com.prirotec.android.api.inject

import android.app.Application
import androidx.datastore.dataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.ProcessLifecycleOwner
import com.prirotec.android.api.coroutine.CoroutineContextProvider
import com.prirotec.android.api.datastore.CacheDataStore
import com.prirotec.android.api.datastore.ConfigDataStore
import com.prirotec.android.api.datastore.MessagesDataStore
import com.prirotec.android.api.datastore.MessagesDataStoreImpl
import com.prirotec.android.api.datastore.SessionDataStore
import com.prirotec.android.api.repository.CacheInvalidator
import com.prirotec.android.api.repository.CacheInvalidatorImpl
import com.prirotec.android.api.repository.FeatureFlagsProvider
import com.prirotec.android.api.user.UserError
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.api.user.UserSessionImpl
import com.prirotec.android.api.utils.ApiUtils
import com.prirotec.android.api.utils.DevModeUtils
import com.prirotec.android.kotlinx.getAsList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val generalModule: Module = module {
    single { ApiUtils(get()) }
    // `bind` makes this same UserSessionImpl instance resolvable as UserSession.
    single { UserSessionImpl(get(), get()) } bind UserSession::class
    single<CoroutineContextProvider> { CoroutineContextProvider.MainCoroutineContext }
    // SupervisorJob keeps one failing child coroutine from cancelling this shared scope and its
    // other children; work runs on the provider's commonPool.
    single { CoroutineScope(SupervisorJob() + get<CoroutineContextProvider>().commonPool) }
    single { ProcessLifecycleOwner.get() }
    single { DevModeUtils(get(), get(), get(), get()) }

    single {
        // DataStore runs the migrations from generateMigration before the first read of
        // session.pb.
        SessionDataStore(
            context = get<Application>(),
            dataStore = dataStore(
                fileName = "session.pb",
                serializer = SessionDataStore.SessionDataStoreSerializer,
                produceMigrations = { context -> SessionDataStore.generateMigration(context).getAsList() }
            )
        )
    }

    single {
        // Besides its file, ConfigDataStore receives the shared scope from above.
        ConfigDataStore(
            context = get<Application>(),
            dataStore = dataStore(
                fileName = "config.pb",
                serializer = ConfigDataStore.ConfigDataStoreSerializer
            ),
            scope = get()
        )
    }

    single {
        CacheDataStore(
            context = get<Application>(),
            dataStore = dataStore(
                fileName = "cache.pb",
                serializer = CacheDataStore.CacheDataStoreSerializer
            )
        )
    }
    // Returns the existing ConfigDataStore singleton rather than building a second store on
    // config.pb.
    single<FeatureFlagsProvider> { get<ConfigDataStore>() }
    single<CacheInvalidator> {
        // processOwner resolves to the ProcessLifecycleOwner registered above.
        CacheInvalidatorImpl(
            feedsRepository = get(),
            categoriesRepository = get(),
            processOwner = get()
        )
    }
    // Messages use a Preferences store named "messages" instead of a serializer-based file.
    single<MessagesDataStore> { MessagesDataStoreImpl(context = get<Application>(), store = preferencesDataStore(name = "messages"), objectMapper = get()) }

    // The registered error callback ignores both the throwable and the UserError.
    single<(Throwable?, UserError) -> Unit> { { error, errorType -> } }
}
