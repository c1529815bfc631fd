/*
 * Declares the app's Koin dependency graph: per-request factories for screen helpers, singletons
 * for data storage, system services, API settings and network interceptors, and do-nothing
 * implementations behind the optional SDK interfaces. Each `get()` resolves another binding by
 * type, or by qualifier where `named` is given, when the owning definition is first built.
 * Definitions marked `createdAtStart` are built when Koin starts rather than on first injection.
 * Those eager singletons install global image-loading state and start the user, favorites and
 * install-referrer observers.
 */
package com.prirotec.android.core.modules

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import androidx.core.content.getSystemService
import androidx.datastore.dataStore
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import coil.Coil
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import coil.transition.Transition
import com.prirotec.android.R
import com.prirotec.android.api.data.ApiValues
import com.prirotec.android.api.interceptor.APIInterceptor
import com.prirotec.android.api.user.UserAuth
import com.prirotec.android.api.user.UserError
import com.prirotec.android.api.utils.ApiUtils
import com.prirotec.android.core.cart.AppPaymentFlow
import com.prirotec.android.core.cart.payment.braintree.BraintreeAppPaymentFlow
import com.prirotec.android.core.data.analytics.events.ImageFailEvent
import com.prirotec.android.core.datastore.AnalyticDataStore
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.deals.DealCardZoomHelper
import com.prirotec.android.core.modules.startup.AppUserStartupObserver
import com.prirotec.android.core.modules.startup.FavoriteUserObserver
import com.prirotec.android.core.modules.startup.InstallReferrerStartup
import com.prirotec.android.core.modules.startup.UserCartObserver
import com.prirotec.android.core.services.AppUpdateSdk
import com.prirotec.android.core.services.DisabledScreenTracking
import com.prirotec.android.core.services.DisabledSurveySdk
import com.prirotec.android.core.services.DisabledWidgetProvider
import com.prirotec.android.core.services.IterableSdk
import com.prirotec.android.core.services.DranebexSdk
import com.prirotec.android.core.services.PushNotificationsHelper
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.prirotec.android.core.services.SurveySdk
import com.prirotec.android.core.services.WidgetsProvider
import com.prirotec.android.core.utils.helpers.ErrorExtractor
import com.prirotec.android.core.utils.helpers.ErrorHandler
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.kotlinx.asList
import com.prirotec.android.kotlinx.goToUrl
import com.prirotec.android.ui.UiToolkit
import com.prirotec.android.ui.ext.isLowRamDevice
import coil.transition.CrossfadeTransition
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModule = module {
    // Callers must pass a LifecycleOwner as a parameter, and each request builds a new
    // ErrorHandler bound to that owner.
    factory { (lifecycleOwner: LifecycleOwner) ->
        ErrorHandler(owner = lifecycleOwner, errorExtractor = get())
    }
    factory { DealCardZoomHelper(appDataStore = get(), tracker = get()) }
    // One AppDataStore for the process, backed by the "app.pb" file with AppProtoSerializer; the
    // migrations come from `generateMigration` on the context, wrapped into a list.
    single {
        AppDataStore(
            get<Application>(),
            dataStore(
                "app.pb",
                AppDataStore.AppProtoSerializer,
                produceMigrations = { AppDataStore.generateMigration(it).asList }
            )
        )
    }
    // `!!` throws on first injection if the platform returns no ConnectivityManager; the same
    // holds for ActivityManager below.
    single { get<Application>().getSystemService<ConnectivityManager>()!! }
    single { get<Application>().getSystemService<ActivityManager>()!! }
    // Arguments are positional: only the device GUID and the string resource come from elsewhere,
    // and the rest are fixed literals.
    single {
        ApiValues(
            get<AnalyticDataStore>().deviceGuid,
            get<Application>().getString(R.string.klarna_client_id),
            "ShopAndroid",
            "shop-android",
            false,
            "com.example.shop",
            "6.3.3",
            "release",
            "installed",
            0L,
            ""
        )
    }
    single { ShippingDisplayFormatter(get<Application>()) }
    single { ErrorExtractor(app = get<Application>(), tracker = get()) }
    // Exposes `ErrorExtractor.logException` as a plain function type, so consumers can log errors
    // without depending on ErrorExtractor itself.
    single<(Throwable?, UserError) -> Unit> { get<ErrorExtractor>()::logException }
    // With the NoOpInterceptor bound below, the one-element list filters down to empty, so no
    // extra interceptor is added; binding a real screen-tracking interceptor would make the list
    // `[thatInterceptor]`.
    single<List<Interceptor>>(named("okHttpExtraInterceptor")) {
        val screenTrackingInterceptor =
            get<Interceptor>(qualifier = named("screenTrackingInterceptor"))
        listOf(screenTrackingInterceptor).filter { it !is NoOpInterceptor }
    }
    single<Interceptor>(named("screenTrackingInterceptor")) { NoOpInterceptor }
    single { UserCartObserver(userSession = get(), scope = get(), cc = get()) }
    single<WorkManager> { WorkManagerImpl.getInstance(get<Context>()) }

    // Iterable is stubbed: the link deferred is already completed with null, so `await()` returns
    // null at once; there is no push payload, and auth updates are ignored.
    single<IterableSdk> {
        object : IterableSdk {
            override fun getIterableLinkAsync(uri: Uri?) = CompletableDeferred<Nothing?>(null)
            override fun getPushPayload(): Bundle? = null
            override fun update(auth: UserAuth) {
            }
        }
    }
    // The update check always reports that no update is available.
    single<AppUpdateSdk> {
        object : AppUpdateSdk {
            override suspend fun isUpdateAvailable(): Boolean = false
        }
    }
    single<ScreenTrackingSdk> { DisabledScreenTracking }
    // The e-mail is discarded, and chat falls back to the knowledge base, which opens the support
    // URL from resources.
    single<DranebexSdk> {
        object : DranebexSdk {
            override fun setEmail(email: String) {
            }

            override fun openChat(context: Context) = openKnowledgeBase(context)

            override fun openKnowledgeBase(context: Context) {
                context.goToUrl(context.getString(R.string.support_url))
            }
        }
    }

    single<WidgetsProvider> { DisabledWidgetProvider }

    single<SurveySdk> { DisabledSurveySdk }

    // Creates no notification channels and returns no intent for any bundle.
    single<PushNotificationsHelper> {
        object : PushNotificationsHelper {
            override fun createChannels() {
                // no-op
            }

            override fun getNotificationIntent(bundle: Bundle): Intent? = null
        }
    }
    // Configures the UI toolkit's image failure reporting and installs the app-wide Coil image loader
    single(named("coilDefaultLoader"), createdAtStart = true) {
        // Because the definition is eager, this global configuration runs at Koin start; the
        // block's final `setImageLoader` call makes its result the registered value.
        UiToolkit.baseFallbackUrl = get<ApiUtils>().catalogApiUrl
        // Each failure resolves AnalyticsClient and reports the request data as a string, or null
        // when no request is given, together with the exception.
        UiToolkit.imageLoadFailListener = { request: ImageRequest?, exception: Throwable ->
            get<AnalyticsClient>().onEvent(
                ImageFailEvent(request?.data?.toString(), exception, get())
            )
        }
        // Coil calls this factory only when it first needs its loader, so these lookups run then
        // and not at Koin start.
        Coil.setImageLoader(ImageLoaderFactory {
            val application = get<Application>()
            // SVG decoding is added, and crossfade is the transition in effect because the builder
            // keeps the last transitionFactory it is given; RGB_565 bitmaps are allowed only on
            // low-RAM devices.
            ImageLoader.Builder(application)
                .components { add(SvgDecoder.Factory()) }
                .transitionFactory(Transition.Factory.NONE)
                .transitionFactory(CrossfadeTransition.Factory())
                .allowRgb565(application.isLowRamDevice())
                .okHttpClient {
                    // Coil's HTTP client is built from the graph's OkHttpClient.Builder, with
                    // CoilInterceptor appended.
                    get<OkHttpClient.Builder>().addInterceptor(CoilInterceptor(get())).build()
                }
                .build()
        })
    }

    // The four unnamed arguments are resolved by BraintreeAppPaymentFlow's parameter types.
    single<AppPaymentFlow> {
        BraintreeAppPaymentFlow(
            get<Application>(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // This is created eagerly so the token-expiry hook exists before any request; one listener is
    // added, which logs out with a restart.
    single(createdAtStart = true) {
        AppUserStartupObserver(
            get<Application>(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        ).also { observer ->
            get<APIInterceptor>().tokenExpiredListeners.add { observer.logout(restart = true) }
        }
    }
    // Built eagerly with the application coroutine scope so install-referrer handling starts with
    // the app.
    single(createdAtStart = true) {
        val application = get<Application>()
        val appScope = get<CoroutineScope>()
        val appDataStore = get<AppDataStore>()
        val analyticsClient = get<AnalyticsClient>()
        InstallReferrerStartup(application, appDataStore, analyticsClient, appScope)
    }
    // Created at start like the observers above; its five arguments are resolved by type.
    single(createdAtStart = true) { FavoriteUserObserver(get(), get(), get(), get(), get()) }
}
