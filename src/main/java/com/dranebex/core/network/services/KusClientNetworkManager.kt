/*
 * Builds the Retrofit services that call the authenticated client endpoints. The constructor adds
 * a KusTrackingTokenInterceptor to the supplied builder and builds the client at once. The
 * Retrofit instance and both API proxies are created lazily on first access and all share that one
 * client.
 */
package com.dranebex.core.network.services

import com.dranebex.core.network.api.KusClientChatApi
import com.dranebex.core.network.api.KusPubnubDranebexApi
import com.dranebex.core.network.interceptors.KusTrackingTokenInterceptor
import com.dranebex.core.repository.KusTrackingTokenRepository
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal class KusClientNetworkManager
constructor(
    httpClientBuilder: OkHttpClient.Builder,
    moshi: Moshi,
    baseUrl: String,
    trackingTokenRepository: KusTrackingTokenRepository
) {
    private val authHttpClient: OkHttpClient = run {
        // addInterceptor mutates the builder passed in, so any other code holding that builder
        // also gets this interceptor from here on.
        httpClientBuilder.addInterceptor(KusTrackingTokenInterceptor(moshi, baseUrl, trackingTokenRepository))
        httpClientBuilder.build()
    }

    private val clientRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .callFactory(authHttpClient)
            .baseUrl(baseUrl)
            .build()
    }

    val chatService: KusClientChatApi by lazy {
        clientRetrofit.create(KusClientChatApi::class.java)
    }

    // Both services come from the same Retrofit, so they share its base URL, Moshi converter and
    // interceptor chain.
    val pubnubService: KusPubnubDranebexApi by lazy {
        clientRetrofit.create(KusPubnubDranebexApi::class.java)
    }
}
