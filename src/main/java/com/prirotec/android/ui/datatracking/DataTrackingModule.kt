/*
 * Registers Koin bindings for screen tracking: QuantumMetricsSdk as the ScreenTrackingSdk, and a
 * QuantumMetric OkHttp interceptor under a name.
 */
package com.prirotec.android.ui.datatracking

import com.prirotec.android.core.services.ScreenTrackingSdk
import com.quantummetric.instrument.QuantumMetric
import okhttp3.Interceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal val dataTrackingModule = module {
    // Built when Koin starts, not on first injection.
    single<ScreenTrackingSdk>(createdAtStart = true) {
        QuantumMetricsSdk(
            app = get(),
            appScope = get(),
            appStore = get(),
            featureProvider = get(),
        )
    }
    // The qualifier is needed to inject this Interceptor by name.
    single<Interceptor>(qualifier = named("screenTrackingInterceptor")) {
        QuantumMetric.getOkHttp3Interceptor()
    }
}
