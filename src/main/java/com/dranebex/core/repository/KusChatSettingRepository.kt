package com.dranebex.core.repository

import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.KusSchedule

interface KusChatSettingRepository {
    fun clear()

    suspend fun fetchBusinessSchedule(scheduleId: String): KusResult<KusSchedule>

    suspend fun fetchChatSettings(): KusResult<KusChatSetting>

    suspend fun getChatSettings(): KusResult<KusChatSetting>

    suspend fun isChatAvailable(): KusResult<KusChatAvailability>
}
