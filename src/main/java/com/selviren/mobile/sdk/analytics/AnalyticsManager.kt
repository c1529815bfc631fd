/*
 * Decides for each analytics event whether it should be sent, then builds it on the IO dispatcher
 * and either posts it as JSON over HTTP or only writes it to the log. dispatchEvent asks
 * isEventEnabled, which reads config overrides and falls back to the companion's defaultLogLevel.
 * Enabled events go through postEvent and then logToConsole, while disabled ones go only to
 * logToConsole. postEvent resolves the endpoint from the config's analytics URL list through
 * resolveBaseUrl and caches it in analyticsUrl. It then adds the event name and the iid, sid and
 * timestamp parameters to each request.
 */
package com.selviren.mobile.sdk.analytics

import android.content.pm.ApplicationInfo
import com.selviren.mobile.sdk.api.KlarnaEnvironment
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.api.KlarnaRegion
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.analytics.EventLevel
import com.selviren.mobile.sdk.analytics.event.payload.AnalyticsEvent
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigConstants
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile
import com.selviren.mobile.sdk.core.io.configuration.model.config.AlternativeUrl
import com.selviren.mobile.sdk.core.io.configuration.model.config.AnalyticsLogLevel
import com.selviren.mobile.sdk.core.io.configuration.model.config.findUrl
import com.selviren.mobile.sdk.core.io.configuration.model.config.findUrls
import com.selviren.mobile.sdk.core.io.configuration.model.config.endpoints.toUrl
import com.selviren.mobile.sdk.core.log.logDebug
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.log.logInfo
import com.selviren.mobile.sdk.core.log.logWarning
import com.selviren.mobile.sdk.core.natives.network.NetworkManager
import com.selviren.mobile.sdk.core.natives.network.interceptors.SDKHttpHeaderInterceptor
import com.selviren.mobile.sdk.util.ComponentDelegate
import com.selviren.mobile.sdk.util.GsonHolder
import com.selviren.mobile.sdk.util.IdGenerator as RandomUtil
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Runs as both an SdkComponent and its own CoroutineScope, so every launch here uses its Job plus
 * the IO dispatcher.
 */
internal class AnalyticsManager(
    parentComponent: SdkComponent? = null,
    val sessionId: String? = null,
) :
    SdkComponent, CoroutineScope {

    /**
     * Held through ComponentDelegate; each event build receives the current value of this
     * property.
     */
    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    /**
     * Stays null until the first postEvent resolves an endpoint. From then on the config is no
     * longer read for the URL unless resolution produced null.
     */
    private var analyticsUrl: HttpUrl? = null

    // CoroutineScope for sending the event
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.IO

    // Random identifier, generated lazily once per instance
    private val installationId: Lazy<String> = lazy(RandomIdSupplier.instance)

    // OkHttpClient for sending analytics requests
    private val httpClient: OkHttpClient =
        networkManager?.client() ?: parentComponent?.let { NetworkManager.client(it) }
        ?: NetworkManager.builder(null)
            .addInterceptor(
                SDKHttpHeaderInterceptor(
                    parentComponent?.optionsController?.integration,
                    sessionId
                )
            )
            .build()

    /**
     * Returns at once and does no network work on the caller's thread. Building, posting and
     * logging all happen in a launched coroutine.
     */
    fun dispatchEvent(eventBuilder: AnalyticsEvent.AnalyticsEventBuilder) {
        try {
            // The enablement check runs on the caller's thread before any coroutine starts.
            val isEventEnabled = isEventEnabled(eventBuilder)
            if (isEventEnabled) {
                // build and post the event on the IO dispatcher
                launch(Dispatchers.IO) {
                    var event: AnalyticsEvent? = null
                    try {
                        // If the build fails, event stays null and the let block is skipped, so
                        // the event is neither posted nor logged.
                        event = eventBuilder.build(parentComponent)
                    } catch (throwable: Throwable) {
                        logError(
                            "Failed to build event: ${eventBuilder.name} - ${throwable.message}",
                            throwable
                        )
                    }
                    event?.let {
                        val eventName = it.name
                        try {
                            postEvent(it)
                        } catch (throwable: Throwable) {
                            this@AnalyticsManager.logError(
                                "Failed to post event: $eventName - ${throwable.message}",
                                throwable
                            )
                        } finally {
                            // Placed in finally, so the event is still logged to the console when
                            // postEvent throws.
                            logToConsole(it)
                        }
                    }
                }
            } else {
                // Disabled events are still built and written to the log, just not sent.
                launch(Dispatchers.IO) {
                    try {
                        val analyticsEvent = eventBuilder.build(parentComponent)
                        logToConsole(analyticsEvent)
                    } catch (throwable: Throwable) {
                        logError(
                            "Failed to log event to console: ${eventBuilder.name} - ${throwable.message}",
                            throwable
                        )
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Catches only errors raised synchronously, such as from isEventEnabled or launch.
            // Failures inside the coroutines are handled by their own catches.
            logError(
                "Failed to log event: ${eventBuilder.name} - ${throwable.message}",
                throwable
            )
        }
    }

    /**
     * Makes a blocking execute() call, so it must run off the main thread, as dispatchEvent
     * arranges.
     */
    fun postEvent(event: AnalyticsEvent) {
        // The cached URL is reused. Otherwise it is resolved from the config, and any exception
        // falls back to the hardcoded URL.
        val analyticsUrl = this.analyticsUrl ?: (try {
            val analyticsBaseUrlList: ArrayList<AlternativeUrl>? = run {
                val analyticsSection =
                    (configManager?.getCurrentAsset()?.data as ConfigFile?)?.configuration?.analytics
                (if (analyticsSection != null) {
                    // Yields null when the config has no analytics section. resolveBaseUrl then
                    // receives null and returns the default URL.
                    analyticsSection.findUrls(ConfigConstants.UrlNames.Analytics.EvtV1)
                } else {
                    null
                })?.urls
            }

            // Returns an empty string on failure. toHttpUrlOrNull rejects that, so the unparsable
            // branch below supplies the fallback.
            val baseUrl: String = resolveBaseUrl(analyticsBaseUrlList)

            val urlBuilder = baseUrl.toHttpUrlOrNull()
                ?.newBuilder()
                ?.let {
                    val pathSegments = it.build().pathSegments
                    // Adds the fixed SDK segment only when it is missing and the URL ends in
                    // "in-app" or "in-app/". For example, ".../v1/in-app" becomes
                    // ".../v1/in-app/inappsdk-android-v2.5.1", while a URL ending in another
                    // segment is left as it is.
                    if (!pathSegments.contains("inappsdk-android-v2.5.1")) {
                        if (
                            it.build().toString().endsWith("in-app") ||
                            it.build().toString().endsWith("in-app/")
                        ) {
                            it.addPathSegment("inappsdk-android-v2.5.1")
                        }
                    }
                    it
                }
                ?: run {
                    // Reached when the base string cannot be parsed as an HTTP URL.
                    logError("Unparsable base url, make sure you are working with right url")
                    "https://eu.analytics.example/v1/in-app/inappsdk-android-vnull".toHttpUrlOrNull()?.newBuilder()
                }

            urlBuilder?.build()
        } catch (throwable: Throwable) {
            logError("Failed to resolve endpoints for analytics, setting production endpoints as default.")
            "https://eu.analytics.example/v1/in-app/inappsdk-android-vnull".toHttpUrlOrNull()?.newBuilder()?.build()
        }).also {
            // Whatever came out, even null, is stored. A null result means the next call tries to
            // resolve the URL again.
            this.analyticsUrl = it
        }

        analyticsUrl?.let { url ->
            try {
                // build the url
                val completeUrl = url.newBuilder().apply {
                    // The event name becomes the last path segment, after any SDK segment added
                    // above.
                    addPathSegment(event.name)
                    addQueryParameter("iid", installationId.value)
                    // The session id from the event metadata wins, and the constructor's sessionId
                    // is used only when that is null.
                    addQueryParameter("sid", event.payloads.metadata.sessionId ?: sessionId)
                    // Seconds with six decimals. Locale.ENGLISH fixes '.' as the separator, so
                    // 1234567 ms becomes "1234.567000" on any device locale.
                    val timestamp =
                        DecimalFormat("0.000000", DecimalFormatSymbols(Locale.ENGLISH))
                            .format(System.currentTimeMillis() / 1000.0)
                    addQueryParameter("timestamp", timestamp)
                }.build()
                // Create a json body
                val payload: String = GsonHolder.toJson2(event.toMap())
                // Marks the Gson-produced body as JSON.
                val requestBodyMediaType: MediaType =
                    "application/json".toMediaType()

                // create request body
                val body: RequestBody = payload
                    .toRequestBody(requestBodyMediaType)
                // create the request with a post method and the json body
                val request = Request.Builder()
                    .post(body)
                    .url(completeUrl)
                    .build()
                // execute request
                httpClient.newCall(request).execute().use { response ->
                    // we don't handle the number of retries and backoff here
                    if (!response.isSuccessful) {
                        // log failure and continue
                        logWarning("${event.name} + failed: ${response.code}, ${response.message}")
                    } else {
                        // log success and continue
                        logDebug("Submitted $defaultLogLevel: ${event.name}")
                    }
                }
            } catch (throwable: Throwable) {
                // Covers URL, serialization and I/O failures. The event is logged as failed and
                // not retried.
                logError(
                    "Failed to post event with exception: ${event.name} - ${throwable.message}",
                    throwable
                )
            }
        } ?: run {
            // Runs only when endpoint resolution produced null.
            logError("Failed to post event. Analytics url was not correctly set.")
        }
    }

    /**
     * This function will resolve the base URL for analytics based on the current environment, alternative and region.
     * @param baseUrls alternative urls list from api config
     * @return the correct string base url for analytics
     */
    fun resolveBaseUrl(baseUrls: ArrayList<AlternativeUrl>?): String {
        // Any exception yields an empty string rather than being thrown to postEvent.
        return try {
            val debuggableApplication =
                KlarnaMobileSDKCommon.application?.let {
                    0 != (it.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
                }

            // Looks up an entry by alternative, region and environment. The environment is always
            // PRODUCTION, the alternative defaults to ALTERNATIVE_1 and the region defaults to EU
            // when klarnaComponent or its values are null.
            val endpointForAlternative = baseUrls?.let {
                it.findUrl(
                    (klarnaComponent?.resourceEndpoint
                        ?: KlarnaResourceEndpoint.ALTERNATIVE_1).alternative,
                    KlarnaEnvironment.PRODUCTION.value,
                    (klarnaComponent?.region ?: KlarnaRegion.EU).value
                )
            }?.let {
                it.endpoint
            }

            // if no endpointForAlternative, then return the default production base url
            endpointForAlternative?.toUrl()?.toString()
                ?: "https://eu.analytics.example/v1/in-app/inappsdk-android-vnull"
        } catch (throwable: Throwable) {
            // The empty string returned here later fails to parse in postEvent, which then uses
            // its fallback URL.
            logError("Failed to get base url, exception: ${throwable.message}")
            ""
        }
    }


    /**
     * This function will log the given event to console. It will format the event properly.
     */
    fun logToConsole(event: AnalyticsEvent) {
        // Failures here are logged and swallowed, so an unserializable event cannot break
        // dispatchEvent's finally block.
        try {
            val eventJson = GsonHolder.serialize(event.toMap(), true)
            val eventName = event.name
            // The log method matches the event's own level, independent of the analytics level
            // used to decide sending.
            when (event.level) {
                EventLevel.Info -> logInfo("SDK Event: $eventName\n$eventJson")
                EventLevel.Debug -> logDebug("SDK Event: $eventName\n$eventJson")
                EventLevel.Error -> logError("SDK Event: $eventName\n$eventJson")
            }
        } catch (throwable: Throwable) {
            logError(
                "Failed to log event to console: ${event.name} - ${throwable.message}",
                throwable
            )
        }
    }

    /**
     * This function will check if the event is enabled or not. It will check the forced log
     * overrides and the default log level override.
     */
    fun isEventEnabled(eventBuilder: AnalyticsEvent.AnalyticsEventBuilder): Boolean {
        // A missing config, overrides section or list all become an empty list, meaning no event
        // is forced.
        val forcedLogOverrides = (configManager?.getCurrentAsset()?.data as ConfigFile?)?.configuration?.overrides?.getApplicableOverrides()?.analyticsForceLogEventsOverride
            ?: emptyList()
        // Falls back to the mutable companion defaultLogLevel, which is INFO unless changed.
        val analyticsLevelOverride =
            (configManager?.getCurrentAsset()?.data as ConfigFile?)?.configuration?.overrides?.getApplicableOverrides()?.analyticsLevelOverride
                ?: defaultLogLevel

        // The forced list is checked first, so a listed event is sent even when the level is OFF.
        val eventNameIsOverriddenAsForcedLog = forcedLogOverrides.contains(eventBuilder.name)
        if (eventNameIsOverriddenAsForcedLog) {
            return true
        } else return when (analyticsLevelOverride) {
            // OFF sends nothing, although disabled events are still written to the log by
            // dispatchEvent.
            AnalyticsLogLevel.OFF -> {
                false
            }

            // ALL sends every level, including Debug.
            AnalyticsLogLevel.ALL -> {
                true
            }

            // INFO sends Info and Error events but not Debug events. For example, a Debug event
            // under the default level is logged only.
            AnalyticsLogLevel.INFO -> {
                eventBuilder.level in listOf(EventLevel.Info, EventLevel.Error)
            }

            // ERROR sends only Error events.
            AnalyticsLogLevel.ERROR -> {
                eventBuilder.level == EventLevel.Error
            }
        }
    }

    /**
     * Shared state for all instances. defaultLogLevel is read by isEventEnabled and by postEvent's
     * success log.
     */
    companion object {
        // lazily generated uuid
        val uuid: Lazy<String> = lazy(UuidSupplier.instance)

        // default log level
        var defaultLogLevel = AnalyticsLogLevel.INFO

        // Singleton instance
        @Volatile
        private var instance: AnalyticsManager? = null

        fun getInstance(): AnalyticsManager {
            return instance ?: synchronized(this) {
                instance ?: AnalyticsManager().also { instance = it }
            }
        }

        /**
         * Static entry point that never throws to the caller. Errors are only printed.
         */
        fun log(eventBuilder: AnalyticsEvent.AnalyticsEventBuilder) {
            try {
                getInstance().dispatchEvent(eventBuilder)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Supplies a newly generated UUID as a string.
     */
    private class UuidSupplier : () -> String {
        /**
         * Called at most once per lazy holder, on its first access.
         */
        override fun invoke(): String {
            return RandomUtil.generateUuid().toString()
        }

        companion object {
            val instance = UuidSupplier()
        }
    }

    /**
     * Supplies a random non-negative integer as a string.
     */
    private class RandomIdSupplier : () -> String {
        override fun invoke(): String {
            // nextInt(Int.MAX_VALUE) gives 0 through 2147483646. Because installationId is lazy,
            // one instance sends the same iid on every post.
            return RandomUtil.secureRandom.nextInt(Int.MAX_VALUE).toString()

        }

        /**
         * A single shared supplier instance is handed to lazy for every AnalyticsManager.
         */
        companion object {
            val instance = RandomIdSupplier()
        }
    }
}
