/*
 * Retrofit calls for chat settings and schedules: a settings version probe, settings fetched
 * globally or per brand, and a schedule with its holidays. A null settingsVersion leaves the
 * version query out of the URL entirely.
 */
package com.dranebex.core.network.api

import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusSchedule
import com.dranebex.core.models.KusSettingsVersion
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Chat endpoints that need no tracking token.
 */
internal interface KusPublicChatApi {
    @GET("c/v1/chat/settings/version")
    suspend fun getSettingsVersion(): KusSettingsVersion

    @GET("c/v1/chat/settings")
    suspend fun getChatSettings(@Query("version") settingsVersion: Int?): KusChatSetting

    @GET("c/v1/chat/settings/brands/{brandId}")
    suspend fun getChatSettingsForBrandId(
        @Path("brandId") brandId: String,
        @Query("version") settingsVersion: Int?
    ): KusChatSetting

    /**
     * The fixed include=holidays query stays as written, while scheduleId is URL-encoded into the
     * path.
     */
    @GET("c/v1/schedules/{scheduleId}?include=holidays")
    suspend fun getScheduleWithHoliday(@Path("scheduleId") scheduleId: String): KusSchedule
}
