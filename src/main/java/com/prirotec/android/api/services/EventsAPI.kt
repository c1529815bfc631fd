/*
 * Posts raw event bodies, sent unconverted, to publish or validate endpoints; the non-suspend
 * Deferred return needs a matching call adapter on Retrofit.
 */
package com.prirotec.android.api.services

import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface EventsAPI {
    @POST("/events/v3/publish")
    fun publish(@Body obj: RequestBody): Deferred<Response<Unit>>

    @POST("/events/v3/validate")
    fun validate(@Body obj: RequestBody): Deferred<Response<Unit>>
}
