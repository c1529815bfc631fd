/*
 * Assembles the Retrofit instance from Koin-resolved parts: two converter factories, the coroutine
 * call adapter, the OkHttpClient qualified "app" and the HttpUrl qualified "loginUrl" as base URL.
 */
package com.prirotec.android.api.inject

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.prirotec.android.api.services.converter.EnumConverter
import com.prirotec.android.api.services.converter.MoshiConverterFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal val retrofitDefinition: Scope.(ParametersHolder) -> Retrofit = {
    Retrofit.Builder().also { retrofitBuilder ->
        retrofitBuilder.addConverterFactory(get<MoshiConverterFactory>())
        // Retrofit asks converter factories in the order they were added, so MoshiConverterFactory
        // gets first refusal and EnumConverter handles only the types it declines.
        retrofitBuilder.addConverterFactory(get<EnumConverter>())
        retrofitBuilder.addCallAdapterFactory(get<CoroutineCallAdapterFactory>())

        val okhttp = get<OkHttpClient>(qualifier = named("app"))
        retrofitBuilder.callFactory(okhttp)
        // The "loginUrl" binding must be non-null and its path must end in '/', or baseUrl throws.
        val url: HttpUrl = get(qualifier = named("loginUrl"))
        retrofitBuilder.baseUrl(url)
    }.build()
}
