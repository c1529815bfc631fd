/*
 * Builds OkHttp clients with 10-second connect and read timeouts, the SDK header interceptor and
 * an endpoint-rewriting interceptor. Each manager builds its own client lazily and then reuses it.
 * The companion's client() falls back to a newly built client when the component has no manager.
 */
package com.selviren.mobile.sdk.core.natives.network

import com.selviren.mobile.DebugManager
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.natives.network.interceptors.SDKHttpHeaderInterceptor
import com.selviren.mobile.sdk.util.ComponentDelegate
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The HTTP client of a component: its requests carry the SDK's headers and go to
 * [DebugManager.endpointOverride] when one is set.
 */
internal class NetworkManager(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    /**
     * The first call to client() builds the client, and every later call returns the same one.
     */
    private val client: OkHttpClient by lazy { builder(this).build() }

    fun client(): OkHttpClient = client

    companion object {
        fun client(component: SdkComponent): OkHttpClient =
            component.networkManager?.client() ?: builder(component).build()

        /**
         * The header interceptor reads the integration and session id once, when the builder is
         * made.
         */
        fun builder(component: SdkComponent?): OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(SDKHttpHeaderInterceptor(component?.optionsController?.integration, component?.analyticsManager?.sessionId))
            .addInterceptor { chain ->
                val request = chain.request()
                // The override is read on every request, so changing it takes effect without
                // rebuilding the client. An unparsable override is treated like no override.
                val override = DebugManager.endpointOverride?.toHttpUrlOrNull()
                    ?: return@addInterceptor chain.proceed(request)
                // Only the scheme, host and port are replaced; path, query and headers pass
                // through unchanged.
                val url = request.url.newBuilder().scheme(override.scheme).host(override.host).port(override.port).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
    }
}
