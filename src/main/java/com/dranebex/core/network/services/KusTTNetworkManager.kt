package com.dranebex.core.network.services

import com.dranebex.core.network.api.KusPublicTTApi
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class KusTTNetworkManager (httpClientBuilder: OkHttpClient.Builder, moshi: Moshi, baseUrl: String){

    /**
     * The client is built once here and shared by every service created from this manager.
     */
    private val httpClient: OkHttpClient = httpClientBuilder.build()

    /**
     * Build Retrofit instance lazily so it is not initialized more than once
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(httpClient)
            .baseUrl(baseUrl)
            .build()
    }

    /**
     * Creates new instance of [KusPublicTTApi]
     */
    val ttService: KusPublicTTApi by lazy { retrofit.create(KusPublicTTApi::class.java) }
}
