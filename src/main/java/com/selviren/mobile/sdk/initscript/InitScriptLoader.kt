/*
 * Supplies the AssetLoader base with the file, string converter, storage reader, update task,
 * fetch URL and analytics events for the init script. Each loader builds its own precondition
 * cache, and the companion's create keeps only the first loader made while instance is unset.
 */
package com.selviren.mobile.sdk.initscript

import com.selviren.mobile.sdk.core.io.configuration.model.ConfigConstants
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile
import com.selviren.mobile.sdk.core.io.configuration.model.config.findUrl
import com.selviren.mobile.sdk.core.io.configuration.model.config.findUrls
import com.selviren.mobile.sdk.core.io.configuration.model.config.endpoints.toUrlString
import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetCache
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.AssetLoader
import com.selviren.mobile.sdk.asset.LastModified
import com.selviren.mobile.sdk.precondition.converter.StringConverter
import com.selviren.mobile.sdk.fileloading.InitScriptReader
import com.selviren.mobile.sdk.config.manager.ConfigManager
import com.selviren.mobile.sdk.initscript.precondition.InitScriptPrecondition
import com.selviren.mobile.sdk.preconditions.update.InitScriptUpdateTask

/**
 * An [AssetLoader] implementation to fetch, persist and read the Init Script.
 * Also can find the alternative URLs for the Init Script by checking the runtime config.
 *
 */
internal class InitScriptLoader(component: SdkComponent?) : AssetLoader<String>(component) {
    override val fileSpec: AssetFile
        get() = AssetFile.WrapperInitScript
    override val remoteLoader = StringConverter(this)
    override val persistenceReader =
        InitScriptReader(this, remoteLoader)
    override val fileWriter = InitScriptUpdateTask(this, remoteLoader)
    override val assetName = "failedToLoadPersistedInitScript"
    override val failureEvent = AnalyticsEventType.LOADED_PERSISTED_INIT_SCRIPT_SUCCESS

    /**
     * Recomputed on each read: takes the cached config from this loader's manager or the parent
     * component's, finds the init script URL list and picks one by the component's alternative
     * endpoint, environment and region; a null at any step yields the built-in default.
     */
    override val assetUrl: String
        get() =  AssetCache.assetDataOrNull<ConfigFile>(configManager ?: ConfigManager.getInstance(parentComponent))
            ?.configuration?.assets?.findUrls(ConfigConstants.UrlNames.Assets.InitScript)?.urls?.
            findUrl(
                klarnaComponent?.resourceEndpoint?.alternative,
                klarnaComponent?.environment?.value,
                klarnaComponent?.region?.value
            )?.endpoint?.toUrlString()
            ?: "https://x.klarnacdn.net/mobile-sdk/wrapper-init-script/v1/script/WrapperInitScript.js"
    override val logTag = "failedToFetchInitScript"
    override val loadEvent = AnalyticsEventType.FETCH_INIT_SCRIPT_SUCCESS
    /**
     * Locking the companion makes the null check and the assignment of instance one step, so
     * concurrent loaders record just one precondition; every loader still keeps its own.
     */
    override val cache: AssetCache<LastModified> = synchronized(InitScriptPrecondition) {
        InitScriptPrecondition(this).also { if (InitScriptPrecondition.instance == null) InitScriptPrecondition.instance = it }
    }
    override val updateEvent = AnalyticsEventType.UPDATE_INIT_SCRIPT_SUCCESS

    /**
     * Runs after the property initializers above, so cache and the other fields are already set
     * when the loader registers.
     */
    init {
        register(this)
    }

    companion object {
        internal var instance: InitScriptLoader? = null

        /**
         * Builds a new loader on every call; later calls leave instance on the first.
         */
        @Synchronized
        fun create(component: SdkComponent?): InitScriptLoader {
            return InitScriptLoader(component).also { if (instance == null) instance = it }
        }
    }
}
