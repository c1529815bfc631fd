/*
 * Supplies the AssetLoader base with the file, string converter, storage reader, update task,
 * fetch URL and analytics events for the message bridge script. Each loader builds its own
 * PersistedMessageBridgePrecondition as its cache, and the companion's create keeps only the first
 * loader made while instance is unset.
 */
package com.selviren.mobile.sdk.messagebridge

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
import com.selviren.mobile.sdk.fileloading.MessageBridgeReader
import com.selviren.mobile.sdk.config.manager.ConfigManager
import com.selviren.mobile.sdk.precondition.messagebridge.PersistedMessageBridgePrecondition
import com.selviren.mobile.sdk.preconditions.update.MessageBridgeUpdateTask

/**
 * An [AssetLoader] implementation to fetch, persist and read the Message Bridge.
 * Also can find the alternative URLs for the Message Bridge by checking the runtime config.
 *
 */
internal class MessageBridgeLoader(component: SdkComponent?) : AssetLoader<String>(component) {
    override val fileSpec: AssetFile
        get() = AssetFile.MessageBridgeScript
    override val remoteLoader = StringConverter(this)
    /**
     * Receives the converter from the line above; keep that declaration first, or the reader and
     * the update task would get null.
     */
    override val persistenceReader = MessageBridgeReader(this, remoteLoader)
    override val fileWriter = MessageBridgeUpdateTask(this, remoteLoader)
    override val assetName = "failedToLoadPersistedMessageBridge"
    override val failureEvent = AnalyticsEventType.LOADED_PERSISTED_MESSAGE_BRIDGE_SUCCESS

    /**
     * Evaluated on each read: the cached config comes from this loader's manager or the parent
     * component's, its message bridge URL list is matched on the component's alternative endpoint,
     * environment and region, and a null at any step gives the built-in default.
     */
    override val assetUrl: String
        get() = AssetCache.assetDataOrNull<ConfigFile>(configManager ?: ConfigManager.getInstance(parentComponent))
            ?.configuration?.assets?.findUrls(ConfigConstants.UrlNames.Assets.MessageBridge)?.urls?.
            findUrl(
                klarnaComponent?.resourceEndpoint?.alternative,
                klarnaComponent?.environment?.value,
                klarnaComponent?.region?.value
            )?.endpoint?.toUrlString()
            ?: "https://x.klarnacdn.net/mobile-sdk/mobile-js-snippet/v1/app.min.js"
    override val logTag = "failedToFetchMessageBridge"
    override val loadEvent = AnalyticsEventType.FETCH_MESSAGE_BRIDGE_SUCCESS
    /**
     * The companion lock keeps the null check and assignment of instance together, so only one
     * precondition is recorded even with concurrent loaders; each loader still holds its own.
     */
    override val cache: AssetCache<LastModified> = synchronized(PersistedMessageBridgePrecondition) {
        PersistedMessageBridgePrecondition(this).also { if (PersistedMessageBridgePrecondition.instance == null) PersistedMessageBridgePrecondition.instance = it }
    }
    override val updateEvent = AnalyticsEventType.UPDATE_MESSAGE_BRIDGE_SUCCESS

    init {
        register(this)
    }

    companion object {
        internal var instance: MessageBridgeLoader? = null

        /**
         * Each call constructs a new loader; only the first is stored in instance.
         */
        @Synchronized
        fun create(component: SdkComponent?): MessageBridgeLoader {
            return MessageBridgeLoader(component).also { if (instance == null) instance = it }
        }
    }
}
