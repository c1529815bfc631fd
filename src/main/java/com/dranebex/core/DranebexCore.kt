/*
 * Holds the SDK's process-wide entry point. init verifies the API key, stores org identity and
 * options in companion fields, creates the single instance and starts background setup. Other code
 * reaches that instance through `instance`, which throws until init has run. Providers come from
 * KusServiceLocator on each call, using the application context. The callback overrides run their
 * suspend twins on a shared Default-dispatcher scope and hand the result to the main dispatcher.
 * Each override rebuilds dranebexOptions with the new value before calling the provider.
 */
package com.dranebex.core

import android.app.Application
import android.content.Context
import com.dranebex.core.exception.KusApplicationException
import com.dranebex.core.exception.KusNotInitializedException
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.KusSchedule
import com.dranebex.core.models.chat.KusActiveAssistant
import com.dranebex.core.models.chat.KusAssistant
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.core.providers.KusPushRegistrationProvider
import com.dranebex.core.repository.KusTrackingTokenRepository
import com.dranebex.core.utils.log.KusLog
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so init is the only place an instance is made.
 */
class DranebexCore private constructor(private val application: Application, private val apiKey: String) {

    companion object {
        /**
         * Written by init and read from any thread; a later init call replaces the earlier
         * instance.
         */
        @Volatile
        private var coreInstance: DranebexCore? = null

        val instance: DranebexCore
            get() {
                // Any use before init, or after init threw, ends here with
                // KusNotInitializedException.
                return coreInstance
                    ?: throw KusNotInitializedException("Dranebex is not initialized")
            }

        @Volatile
        internal var orgId: String? = null

        @Volatile
        internal var orgName: String? = null
            private set

        @Volatile
        internal var kbTld: String = "help"
            private set

        /**
         * Stays null when init gets no options; the override methods then build defaults from
         * hostDomain() and logLevel() before applying their change.
         */
        @Volatile
        internal var dranebexOptions: DranebexCoreOptions? = null

        internal fun hostDomain(): String {
            return dranebexOptions?.hostDomain ?: "kustomerapp.com"
        }

        internal fun baseUrl(): String {
            // orgName is interpolated as is, so a call before init yields a host starting with
            // "null". A host domain given with its scheme is the whole base URL (a local server).
            return hostDomain().takeIf { it.contains("://") } ?: "https://$orgName.api.${hostDomain()}"
        }

        fun kbBaseUrl(domain: String?): String {
            // As in baseUrl(), a host domain given with its scheme is the whole base URL.
            return hostDomain().takeIf { it.contains("://") } ?: "https://${domain ?: orgName}.${DranebexCoreManager.kbHostDomain()}.${kbTld}"
        }

        fun logLevel(): Int {
            // Level 2 applies whenever no options were given.
            return dranebexOptions?.logLevel ?: 2
        }

        /**
         * A SupervisorJob keeps one failing setup or override coroutine from cancelling its
         * siblings in the same scope.
         */
        private val job: CompletableJob = SupervisorJob()
        private val scope = CoroutineScope(Dispatchers.Default + job)

        /**
         * Every callback-style method hands its result to the app on this dispatcher.
         */
        private var mainDispatcher: CoroutineDispatcher = Dispatchers.Main

        @Throws(AssertionError::class)
        fun init(
            application: Application,
            apiKey: String,
            dranebexCoreOptions: DranebexCoreOptions? = null
        ): KusResult<Boolean> {
            // Options are stored before verification, so hostDomain() and baseUrl() already
            // reflect a custom host during that call.
            dranebexOptions = dranebexCoreOptions
            KusLog.kusLogInfo("Initialising Dranebex SDK")
            // Runs on the caller's thread; if it throws, orgId, orgName and coreInstance keep
            // their earlier values.
            val orgInfo = DranebexCoreManager.verifyApiKeyAndGetOrgInfo(apiKey)
            orgId = orgInfo.orgId
            orgName = orgInfo.orgName
            // Only the "prod2" pod switches the knowledge base domain suffix to "support".
            kbTld = if (orgInfo.podName == "prod2") "support" else "help"
            // The instance is assigned before setup is launched, so setup can reach `instance`.
            coreInstance = DranebexCore(application, apiKey)
            scope.launch {
                DranebexCoreManager.setup()
            }
            // Success is returned while setup may still be running in the background.
            return KusResult.Success(true)
        }
    }

    val context: Context get() = application.applicationContext

    fun kusChatProvider(): KusChatProvider {
        return KusServiceLocator.getChatProvider(context)
    }

    fun kusKbProvider(): KusKbProvider {
        return KusServiceLocator.getKBProvider(context)
    }

    fun kusPushRegistrationProvider(): KusPushRegistrationProvider {
        return KusServiceLocator.KusPushRegistrationProvider(context)
    }

    internal fun moshi(): Moshi {
        return KusServiceLocator.moshi
    }

    internal fun kusTrackingTokenRepository(): KusTrackingTokenRepository {
        return KusServiceLocator.provideTrackingTokenRepository(context)
    }

    /**
     * A verified token with email "a@x" gives true for isLoggedIn(userEmail = "a@x"). It gives
     * false for isLoggedIn(userId = "u1") unless the token's externalId is "u1". An unverified or
     * missing token gives false whatever is passed.
     */
    fun isLoggedIn(userEmail: String? = null, userId: String? = null) : KusResult<Boolean> {
        if (userEmail == null && userId == null) {
            return KusResult.Error(KusApplicationException("Provide at least one of email or externalId"))
        }
        val tokenObj = kusTrackingTokenRepository().getToken()
            ?: return KusResult.Success(false)
        if (!tokenObj.verified)
            return KusResult.Success(false)
        if (tokenObj.verified) {
            val idMatches = userId != null && tokenObj.externalId.equals(userId)
            val emailMatches = userEmail != null && tokenObj.email.equals(userEmail)
            val isLoggedIn = emailMatches || idMatches
            return KusResult.Success(isLoggedIn)
        }
        return KusResult.Success(false)
    }

    fun logOut() {
        return kusChatProvider().logOut()
    }

    fun overrideBrand(brandId: String, onResponse: (KusResult<KusChatSetting>) -> Unit) {
        // The suspend overload runs on Dispatchers.Default; only the callback moves to the main
        // dispatcher.
        scope.launch {
            val result = overrideBrand(brandId)
            withContext(mainDispatcher) {
                onResponse(result)
            }
        }
    }

    fun changeActiveAssistant(activeAssistant: KusActiveAssistant, onResponse: (KusResult<KusAssistant>) -> Unit){
        scope.launch {
            val result = changeActiveAssistant(activeAssistant)
            withContext(mainDispatcher) {
                onResponse(result)
            }
        }
    }

    fun overrideBusinessSchedule(scheduleId: String, onResponse: (KusResult<KusSchedule>) -> Unit) {
        scope.launch {
            val result = overrideBusinessSchedule(scheduleId)
            withContext(mainDispatcher) {
                onResponse(result)
            }
        }
    }

    fun overrideAssistant(assistantId: String, onResponse: (KusResult<KusAssistant>) -> Unit) {
        scope.launch {
            val result = overrideAssistant(assistantId)
            withContext(mainDispatcher) {
                onResponse(result)
            }
        }
    }

    /**
     * The stored options change before the provider call, so they keep the new brand even if that
     * call returns an error.
     */
    suspend fun overrideBrand(brandId: String):KusResult<KusChatSetting> {
        dranebexOptions = (dranebexOptions ?: DranebexCoreOptions.Builder(hostDomain(), logLevel = logLevel()).build()).copyWith(brandId = brandId)
        return kusChatProvider().overrideBrand(brandId)
    }

    suspend fun overrideAssistant(assistantId: String): KusResult<KusAssistant>{
        // The assistant is stored as KusActiveAssistant.WithId, the same form
        // changeActiveAssistant stores when given an id-based assistant.
        dranebexOptions = (dranebexOptions ?: DranebexCoreOptions.Builder(hostDomain(), logLevel = logLevel()).build()).copyWith(chatActiveAssistant = KusActiveAssistant.WithId(assistantId))
        return kusChatProvider().overrideAssistant(assistantId)
    }

    suspend fun changeActiveAssistant(activeAssistant: KusActiveAssistant): KusResult<KusAssistant> {
        dranebexOptions = (dranebexOptions ?: DranebexCoreOptions.Builder(hostDomain(), logLevel = logLevel()).build()).copyWith(chatActiveAssistant = activeAssistant)
        return kusChatProvider().changeActiveAssistant(activeAssistant)
    }

    suspend fun overrideBusinessSchedule(scheduleId: String):KusResult<KusSchedule> {
        dranebexOptions = (dranebexOptions ?: DranebexCoreOptions.Builder(hostDomain(), logLevel = logLevel()).build()).copyWith(businessScheduleId = scheduleId)
        return kusChatProvider().overrideBusinessSchedule(scheduleId)
    }

    /**
     * Applies the same options rebuild as changeActiveAssistant but makes no provider call.
     */
    internal fun updateCoreOptions(chatActiveAssistant: KusActiveAssistant){
        dranebexOptions = (dranebexOptions ?: DranebexCoreOptions.Builder(hostDomain(), logLevel = logLevel()).build()).copyWith(chatActiveAssistant = chatActiveAssistant)
    }
}
