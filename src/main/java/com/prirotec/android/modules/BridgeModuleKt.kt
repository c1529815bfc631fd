/*
 * Declares the Koin bindings that connect core interfaces for navigation, menus, push
 * notifications, update checks and outside SDKs to their concrete implementations. Each get()
 * resolves a constructor argument by type from the Koin graph when the binding is first created,
 * so every requested type must be registered in some loaded module. All bindings but the bottom
 * menu helper are singletons.
 */
package com.prirotec.android.modules

import com.prirotec.android.api.interceptor.BasicHeaderInterceptor
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.services.AppUpdateSdk
import com.prirotec.android.core.services.IterableSdk
import com.prirotec.android.core.services.DranebexSdk
import com.prirotec.android.core.services.PushNotificationsHelper
import com.prirotec.android.core.services.SurveySdk
import com.prirotec.android.menu.InstalledBottomHelper
import com.prirotec.android.menu.MainNavigationHandler
import com.prirotec.android.services.AppUpdateChecker
import com.prirotec.android.services.IterableInstalledSdk
import com.prirotec.android.services.DranebexInstalledSdk
import com.prirotec.android.services.PushNotificationsHelperImpl
import com.prirotec.android.services.SurveyInstalledSdk
import com.prirotec.android.ui.menu.BottomMenuHelper
import org.koin.dsl.module

val bridgeModules = arrayOf(
    module {
        single<NavigationHandler> { MainNavigationHandler(get()) }
        // factory builds a new helper on each injection, unlike the single bindings, which share
        // one instance.
        factory<BottomMenuHelper> { InstalledBottomHelper(get()) }
        single<PushNotificationsHelper> { PushNotificationsHelperImpl(get(), get(), get()) }
        // createdAtStart builds this SDK eagerly when Koin starts, so its header customizer is
        // registered without waiting for a first injection.
        single<IterableSdk>(createdAtStart = true) {
            val iterableInstalledSdk = IterableInstalledSdk(
                application = get(),
                pushNotificationsHelper = get()
            )
            val baseHeaderInterceptor = get<BasicHeaderInterceptor>()
            // Iterable attribution headers are added to every request
            synchronized(baseHeaderInterceptor) {
                baseHeaderInterceptor.addIfNotFound(
                    customizer = iterableInstalledSdk::headers,
                )
            }
            iterableInstalledSdk
        }
        single<AppUpdateSdk> { AppUpdateChecker(get()) }
        single<DranebexSdk> { DranebexInstalledSdk(get(), get()) }
        single<SurveySdk> {
            SurveyInstalledSdk(
                application = get(),
                coroutineScope = get(),
                featureFlagsProvider = get(),
                ordersAPI = get(),
                devModeUtils = get(),
                dataStore = get(),
            )
        }
    },
)
