/*
 * Supplies the KpWrapper asset as a plain string through AssetLoader. A StringConverter passes the
 * text through unchanged, a reader loads the persisted copy and an update task writes new copies.
 * Building the provider also creates a KpWrapperPrecondition cache, and the first such cache
 * becomes that class's shared instance. The download URL is not stored: it is resolved again on
 * each read of assetUrl from the cached config file, with a fixed default when no entry matches.
 * Registration runs last, after every override is set.
 */
package com.selviren.mobile.sdk.kpwrapper

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetCache
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.AssetLoader
import com.selviren.mobile.sdk.precondition.converter.StringConverter
import com.selviren.mobile.sdk.fileloading.KpWrapperReader
import com.selviren.mobile.sdk.config.manager.ConfigManager
import com.selviren.mobile.sdk.kpwrapper.precondition.KpWrapperPrecondition
import com.selviren.mobile.sdk.preconditions.update.KpWrapperUpdateTask
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigConstants
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile
import com.selviren.mobile.sdk.core.io.configuration.model.config.findUrl
import com.selviren.mobile.sdk.core.io.configuration.model.config.findUrls
import com.selviren.mobile.sdk.core.io.configuration.model.config.endpoints.toUrlString

internal class KpWrapperProvider(parentComponent: SdkComponent) : AssetLoader<String>(parentComponent) {
    override val fileSpec: AssetFile = AssetFile.IndexHtml
    /**
     * The reader and update task below take this same converter, so it must be declared before
     * them, because property initialisers run in source order.
     */
    override val remoteLoader = StringConverter(this)
    override val persistenceReader = KpWrapperReader(this, remoteLoader)
    override val fileWriter = KpWrapperUpdateTask(this, remoteLoader)

    // Creates the precondition cache and keeps it as the shared instance if none is set yet
    override val cache = synchronized(KpWrapperPrecondition) {
        val precondition = KpWrapperPrecondition(this)
        // The check and the set both run under the lock of the KpWrapperPrecondition companion
        // object, so providers built at the same time install only one shared instance. Each later
        // provider keeps its own precondition as its cache and leaves the shared one in place.
        if (KpWrapperPrecondition.instance == null) {
            KpWrapperPrecondition.instance = precondition
        }
        precondition
    }
    override val assetName = "failedToLoadPersistedKpWrapper"
    override val failureEvent = AnalyticsEventType.LOADED_PERSISTED_KP_WRAPPER_SUCCESS
    override val logTag: String = "failedToFetchKpWrapper"
    override val loadEvent = AnalyticsEventType.FETCH_KP_WRAPPER_SUCCESS
    override val updateEvent = AnalyticsEventType.UPDATE_KP_WRAPPER_SUCCESS

    // Resolves the wrapper URL from the config file, falling back to the default URL
    override val assetUrl: String get() {

        // Uses the provider's configManager when it has one, and otherwise gets the shared
        // ConfigManager. A null at any step of the chains below ends in the default URL.
        val configFile = AssetCache.assetDataOrNull<ConfigFile>(
            configManager ?: ConfigManager.getInstance(parentComponent)
        )
        val urls = configFile
            ?.configuration
            ?.assets
            ?.findUrls(ConfigConstants.UrlNames.Assets.KpWrapper)
        // The endpoint is picked by alternative, environment and region. Each of these is null
        // when the component or its fields are unset.
        return urls
            ?.urls
            ?.findUrl(
                alternative = klarnaComponent?.resourceEndpoint?.alternative,
                environment = klarnaComponent?.environment?.value,
                region = klarnaComponent?.region?.value
            )
            ?.endpoint
            ?.toUrlString()
            ?: "https://x.klarnacdn.net/mobile-sdk/klarna-mobile-sdk-payments-wrapper-v2/v1/index.html"
    }

    companion object {
        var instance: KpWrapperProvider? = null
    }

    /**
     * Kotlin runs property initialisers and init blocks in source order, so register(this) sees
     * every override above already set.
     */
    init {
        // Register the CachedAssets
        register(this)
    }
}
