/*
 * Builds the Retrofit client for the orders service from parts in the Koin scope: two converter
 * factories, the coroutine call adapter, the "app" OkHttpClient and the "ordersUrl" base URL.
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

object OrdersRetrofitFactory : (Scope, ParametersHolder) -> Retrofit {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(scope.get<MoshiConverterFactory>())
            .addConverterFactory(scope.get<EnumConverter>())
            .addCallAdapterFactory(scope.get<CoroutineCallAdapterFactory>())
            .callFactory(scope.get<OkHttpClient>(named("app")))
            .baseUrl(scope.get<HttpUrl>(named("ordersUrl")))
            .build()
    }
}
