/*
 * Builds the Retrofit services for public endpoints over an OkHttp client backed by a disk cache.
 * The cache directory and the client are set up in the constructor. The Retrofit instance and the
 * chat and knowledge-base API proxies are created lazily on first use and share the cached client.
 */
package com.dranebex.core.network.services

import android.content.Context
import com.dranebex.core.network.api.KusPublicChatApi
import com.dranebex.core.network.api.KusPublicKbApi
import com.squareup.moshi.Moshi
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal class KusPublicNetworkManager
constructor(
    httpClientBuilder: OkHttpClient.Builder,
    moshi: Moshi,
    baseUrl: String,
    context: Context
) {
    // 10 * 1024 * 1024 = 10,485,760 bytes, the most OkHttp lets the cache hold before it evicts
    // entries.
    private val cacheSize: Long = 10 * 1024 * 1024 // 10MiB

    // getDir creates the private app directory if it is absent, so cached responses persist across
    // launches.
    private val cacheDir = context.getDir("kus_network_cache", Context.MODE_PRIVATE)
    private val cache: Cache = Cache(cacheDir, cacheSize)

    // apply mutates the supplied builder, so the cache setting stays on that builder after this
    // call.
    private val cacheHttpClient: OkHttpClient = httpClientBuilder.apply {
        cache(cache)
    }
        .build()

    private val cacheRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .callFactory(cacheHttpClient)
            .baseUrl(baseUrl)
            .build()
    }

    internal val chatService: KusPublicChatApi by lazy {
        cacheRetrofit.create(KusPublicChatApi::class.java)
    }

    internal val kbService: KusPublicKbApi by lazy {
        cacheRetrofit.create(KusPublicKbApi::class.java)
    }
}
