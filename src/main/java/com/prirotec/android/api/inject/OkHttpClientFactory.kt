/*
 * Builds the OkHttpClient from a builder taken from the scope. Interceptors are added in a fixed
 * order: the API interceptor, the basic header interceptor, body logging when ApiValues.isDebug is
 * set, then the extra interceptors.
 */
package com.prirotec.android.api.inject

import com.prirotec.android.api.data.ApiValues
import com.prirotec.android.api.interceptor.APIInterceptor
import com.prirotec.android.api.interceptor.BasicHeaderInterceptor
import kotlin.jvm.functions.Function2
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object OkHttpClientFactory : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(p1: Scope, p2: ParametersHolder): OkHttpClient {
        // OkHttp runs application interceptors in the order they were added, so APIInterceptor
        // handles each request before BasicHeaderInterceptor does.
        val builder = p1.get<OkHttpClient.Builder>()
            .addInterceptor(p1.get<APIInterceptor>())
            .addInterceptor(p1.get<BasicHeaderInterceptor>())

        if (p1.get<ApiValues>().isDebug) {
            // The logger is added after those two, so it records requests as they leave them;
            // changes made by the extra interceptors below are not logged.
            builder.addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            })
        }

        // An empty list adds nothing here.
        p1.get<List<Interceptor>>(named("okHttpExtraInterceptor")).forEach { builder.addInterceptor(it) }

        return builder.build()
    }
}
