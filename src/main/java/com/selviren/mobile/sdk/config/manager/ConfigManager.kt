/*
 * Loads the SDK configuration asset through the AssetLoader base and applies its settings to
 * process-wide logging, analytics and WebView debugging. One converter object is the remote
 * loader, and it is also handed to the reader and update task that fill the persistence and write
 * roles. Whenever the base reports a new asset, onAssetChanged applies each setting in its own try
 * block, so a failing setting is logged and the rest still apply. getInstance keeps one shared
 * manager and rebinds its parent component on each non-null call.
 */
package com.selviren.mobile.sdk.config.manager

import android.content.pm.ApplicationInfo
import android.webkit.WebView
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint
import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.analytics.AnalyticsManager
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile
import com.selviren.mobile.sdk.core.io.configuration.model.config.toKlarnaAccessLevel
import com.selviren.mobile.sdk.core.io.configuration.model.config.toKlarnaLoggingLevel
import com.selviren.mobile.sdk.logging.LogModifier
import com.selviren.mobile.sdk.logging.SdkLog as LogUtils
import com.selviren.mobile.sdk.logging.LogOutput as Logger
import com.selviren.mobile.sdk.asset.AssetData
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.AssetLoader
import com.selviren.mobile.sdk.precondition.converter.ConfigFileConverter
import com.selviren.mobile.sdk.config.precondition.PersistedConfigPrecondition
import com.selviren.mobile.sdk.fileloading.ConfigReader
import com.selviren.mobile.sdk.preconditions.update.ConfigUpdateTask

@Suppress("UnsafeCallOnNullableType")
internal class ConfigManager(parentComponent: SdkComponent?) : AssetLoader<ConfigFile>(parentComponent) {
    /**
     * Passed to the update task and reader below and returned as remoteLoader, so all three roles
     * work on this same converter instance.
     */
    private val configRepository = ConfigFileConverter(this@ConfigManager)

    private val configUpdater = ConfigUpdateTask(this@ConfigManager, configRepository)
    private val configFetcher = ConfigReader(this@ConfigManager, configRepository)
    override val fileSpec = AssetFile.ConfigJson

    // A new precondition is always used here; it only becomes the shared instance when none is set yet.
    override val cache = synchronized(PersistedConfigPrecondition) {
        PersistedConfigPrecondition(this@ConfigManager).also {
            if (PersistedConfigPrecondition.instance == null) {
                PersistedConfigPrecondition.instance = it
            }
        }
    }
    override val assetName = "failedToLoadPersistedConfig"
    override val failureEvent = AnalyticsEventType.LOADED_PERSISTED_CONFIG_SUCCESS
    override val loadEvent = AnalyticsEventType.FETCH_CONFIG_SUCCESS

    /**
     * Does nothing when the asset or its data is null. The debugToggles settings are applied first
     * and the applicable overrides last, so an access-level override replaces the privacy value
     * assigned just before it.
     */
    override fun onAssetChanged(asset: AssetData<ConfigFile>?) {
        asset?.data?.let { configFile ->

            try {
                val context = KlarnaMobileSDKCommon.application
                // WebView debugging is only turned on when the host app itself is built debuggable
                // and the toggle is true; a false or missing toggle leaves the current WebView
                // setting unchanged.
                if (context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    val enableWebViewsDebuggable = configFile.configuration?.debugToggles?.android?.makeWebViewsDebuggable
                    enableWebViewsDebuggable?.let { enable ->
                        if (enable) {
                            LogUtils.logDebug(this@ConfigManager, "Enabling WebView contents debugging.")
                            try {
                                WebView.setWebContentsDebuggingEnabled(enable)
                            } catch (e: Throwable) {
                                LogUtils.logError(
                                    this@ConfigManager,
                                    "Failed to set web contents debugging enabled, exception: ${e.message}"
                                )
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                LogUtils.logError(
                    this@ConfigManager,
                    "Failed to read web contents debugging feature, exception: ${e.message}"
                )
            }

            try {
                val logLevel =
                    configFile.configuration?.featureToggles?.analytics?.logLevel
                // The default is only replaced when the config carries a level; otherwise the
                // previous default stays.
                logLevel?.let { AnalyticsManager.defaultLogLevel = it }
            } catch (e: Throwable) {
                LogUtils.logError(
                    this@ConfigManager,
                    "Failed to update analytics logging level, exception: ${e.message}"
                )
            }

            try {
                val loggingLevel = configFile.configuration?.debugToggles?.console?.level
                loggingLevel?.let {
                    // Tagged with LogModifier.CONFIG, which differs from the OVERRIDE modifier
                    // used for the override level below.
                    Logger.LogWriter.setLoggingLevel(it.toKlarnaLoggingLevel(), LogModifier.CONFIG)
                }
            } catch (e: Throwable) {
                LogUtils.logError(
                    this@ConfigManager,
                    "Failed to update console logging level, exception: ${e.message}"
                )
            }

            try {
                val accessLevel = configFile.configuration?.debugToggles?.console?.privacy
                accessLevel?.let {
                    Logger.settings.accessLevel = it.toKlarnaAccessLevel()
                }
            } catch (e: Throwable) {
                LogUtils.logError(
                    this@ConfigManager,
                    "Failed to update console access level, exception: ${e.message}"
                )
            }

            try {
                // If configuration is null, the !! throws here and the catch below logs it, so no
                // overrides are applied for that asset.
                val overrides = configFile.configuration!!.overrides?.getApplicableOverrides()

                overrides?.consoleLevelOverride?.let {
                    Logger.LogWriter.setLoggingLevel(it, LogModifier.OVERRIDE)
                }
                overrides?.consoleAccessOverride?.let {
                    Logger.settings.accessLevel = it

                }
            } catch (e: Throwable) {
                LogUtils.logError(
                    this@ConfigManager,
                    "Failed to apply config overrides, exception: ${e.message}"
                )
            }
        }
    }

    override val remoteLoader get() = configRepository
    override val persistenceReader get() = configFetcher
    override val fileWriter get() = configUpdater

    /**
     * Uses the parent component's resource endpoint, falls back to ALTERNATIVE_1 when there is no
     * component or it has no endpoint, and returns that endpoint's config URL.
     */
    override val assetUrl: String
        get() {
            val component = klarnaComponent
            var endpoint = component?.resourceEndpoint
            if (endpoint == null) {
                endpoint = KlarnaResourceEndpoint.ALTERNATIVE_1
            }
            return endpoint.configUrl
        }

    override val logTag: String = "failedToFetchConfig"
    override val updateEvent: AnalyticsEventType = AnalyticsEventType.UPDATE_CONFIG_SUCCESS

    /**
     * Comes after every property initializer, so the loaders, cache, file spec and events above
     * are already set when initialize runs.
     */
    init {
        initialize()
    }

    companion object {

        var instance: ConfigManager? = null

        /**
         * The first call creates the shared manager and later calls return it. The parent is
         * replaced only when a non-null component is passed, so a null argument keeps the previous
         * parent.
         */
        @JvmStatic
        fun getInstance(component: SdkComponent?): ConfigManager {
            if (instance == null) {
                synchronized(this) {
                    val manager = ConfigManager(component)
                    if (instance == null) {
                        instance = manager
                    }
                }
            }
            if (component != null) {
                instance?.parentComponent = component
            }
            return instance!!
        }
    }
}
