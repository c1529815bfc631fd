/*
 * Supplies an unbuilt OkHttpClient.Builder whose connect and read timeouts are both 60 seconds;
 * other timeouts keep OkHttp's defaults.
 */
package com.prirotec.android.api.inject

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import java.util.concurrent.TimeUnit

internal val okHttpBuilderDefinition: Scope.(ParametersHolder) -> OkHttpClient.Builder = {
    OkHttpClient.Builder().apply {
        connectTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
    }
}
