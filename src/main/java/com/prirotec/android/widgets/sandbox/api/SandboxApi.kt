/*
 * Declares a Retrofit call that returns the raw mobile-data response body for a date and deal
 * count, defaulting to today and eight.
 */
package com.prirotec.android.widgets.sandbox.api

import java.time.LocalDate
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

interface SandboxApi {
    @GET("mobile-data")
    suspend fun getMobileData(
        @Query("date") date: LocalDate = LocalDate.now(),
        @Query("maxDeals") maxDeals: Int = 8
    ): ResponseBody
}
