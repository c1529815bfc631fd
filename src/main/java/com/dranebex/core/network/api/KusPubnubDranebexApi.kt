package com.dranebex.core.network.api

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Issues the realtime keysets and access tokens for the current customer.
 */
internal interface KusPubnubDranebexApi {
    /**
     * This is a POST, so the request data travel in the body rather than the URL.
     */
    @POST("c/v1/chat/pubnub/auth")
    suspend fun postPubnubAuth(@Body body: KusPubNubAuthBody): KusPubnubAuth
}
