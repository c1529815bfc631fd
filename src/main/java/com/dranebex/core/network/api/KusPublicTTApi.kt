package com.dranebex.core.network.api

import com.dranebex.core.models.KusTrackingToken
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * The tracking token endpoint. Without a token the server starts a new anonymous customer.
 */
interface KusPublicTTApi {
    /**
     * Retrofit omits the header when token is null, which is the anonymous case above.
     */
    @GET("c/v1/tracking/tokens/current")
    suspend fun getCurrentToken(@Header("x-dranebex-tracking-token") token: String?): KusTrackingToken
}
