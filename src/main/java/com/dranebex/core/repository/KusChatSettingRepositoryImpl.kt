/*
 * Serves chat settings and a business schedule from the public chat API, and keeps the last
 * successful result of each in memory so later reads skip the network. fetchChatSettings first
 * asks for a settings version, then requests settings for the configured brand or generic
 * settings, and may start remote error reporting. getChatSettings and the private schedule lookup
 * return the stored value or fetch it, and isChatAvailable combines the two. clear drops both
 * stored values, so the next read fetches again.
 */
package com.dranebex.core.repository

import com.dranebex.core.DranebexCore
import com.dranebex.core.exception.KusApplicationException
import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.KusSchedule
import com.dranebex.core.network.api.KusPublicChatApi
import com.dranebex.core.utils.log.KusLog
import com.dranebex.core.utils.log.KusRemoteLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Provides KusChatSetting to internal components of the SDK.
 *
 * Caches the networking responses in memory.
 */
internal class KusChatSettingRepositoryImpl(
    private val service: KusPublicChatApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private var chatSettings: KusResult<KusChatSetting>? = null,
    private var businessSchedule: KusResult<KusSchedule>? = null,
) : KusChatSettingRepository {

    /**
     * Only successful responses are ever stored, so after this the next read always goes to the
     * server.
     */
    override fun clear() {
        chatSettings = null
        businessSchedule = null
    }

    override suspend fun fetchBusinessSchedule(scheduleId: String): KusResult<KusSchedule> =
        withContext(ioDispatcher) {
            try {
                KusLog.kusLogDebug("$scheduleId" + "Fetching Business Schedule from server with id ")
                val schedule = service.getScheduleWithHoliday(scheduleId)
                val response = KusResult.Success(schedule)
                // One schedule is stored whatever its id, so this replaces any schedule stored
                // before, and a failure leaves the stored one untouched.
                this@KusChatSettingRepositoryImpl.businessSchedule = response
                response
            } catch (e: Exception) {
                KusLog.kusLogError("Error while fetching Business Schedule from server", e)
                KusResult.Error(e)
            }
        }

    override suspend fun fetchChatSettings(): KusResult<KusChatSetting> =
        withContext(ioDispatcher) {
            // A missing settings version falls back to the default chat settings
            val settingsVersion = try {
                KusLog.kusLogDebug("Fetching current settings version")
                service.getSettingsVersion()
            } catch (e: Exception) {
                KusLog.kusLogDebug("${e.message}Error fetching settings version, using default chat settings ")
                null
            }
            // A null version is passed as null to whichever settings call runs.
            try {
                KusLog.kusLogDebug("Fetching Chat settings from server")
                // The brand-specific endpoint is used when options carry a brand id; if the
                // options or the brand id are null, the generic call is made.
                val chatSettings = DranebexCore.dranebexOptions?.brandId?.let { brandId ->
                    service.getChatSettingsForBrandId(
                        brandId,
                        settingsVersion?.settingsVersion
                    )
                } ?: service.getChatSettings(settingsVersion?.settingsVersion)
                val response = KusResult.Success(chatSettings)
                this@KusChatSettingRepositoryImpl.chatSettings = response
                // Remote error reporting starts only when the settings carry an Android DSN.
                response.dataOrNull?.sentry?.android?.let { dsn ->
                    KusRemoteLog.initSentry(dsn, DranebexCore.orgName)
                }
                response
            } catch (e: Exception) {
                KusLog.kusLogError("Error while fetching Chat Settings from server", e)
                KusResult.Error(e)
            }
        }

    /**
     * Errors are never stored, so each call after a failed fetch tries the server again.
     */
    override suspend fun getChatSettings(): KusResult<KusChatSetting> =
        this.chatSettings ?: this.fetchChatSettings()

    /**
     * Without a configured schedule id, the literal id "default" is requested.
     */
    private suspend fun getOrFetchBusinessSchedule(): KusResult<KusSchedule> =
        this.businessSchedule ?: this.fetchBusinessSchedule(
            DranebexCore.dranebexOptions?.businessScheduleId
                ?: "default"
        )

    override suspend fun isChatAvailable(): KusResult<KusChatAvailability> =
        withContext(ioDispatcher) {
            // A failed schedule does not fail the result, because its dataOrNull passes a null
            // schedule to isChatAvailable.
            val settings = getChatSettings()
            val schedule = getOrFetchBusinessSchedule()
            // Only a settings failure gives an Error, and it carries a new generic exception
            // instead of the original.
            if (settings is KusResult.Success)
                KusResult.Success(settings.data.isChatAvailable(schedule.dataOrNull))
            else KusResult.Error(KusApplicationException("Error fetching chat settings for isChatAvailable"))
        }
}
