/*
 * Supplies the AssetCache base with everything needed to cache the persisted config's
 * preconditions: the file, a JSON converter, a reader for the stored copy and an update task that
 * writes it. The reader and the update task share the one converter instance.
 */
package com.selviren.mobile.sdk.config.precondition

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetCache
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.LastModified
import com.selviren.mobile.sdk.precondition.converter.PreconditionJsonConverter
import com.selviren.mobile.sdk.fileloading.PreconditionsConfigReader
import com.selviren.mobile.sdk.preconditions.update.ConfigPreconditionsUpdateTask

/**
 * An [AssetCache] implementation holding the preconditions of the persisted config.
 */
internal class PersistedConfigPrecondition(component: SdkComponent?) : AssetCache<LastModified>(component) {
    override val fileSpec: AssetFile
        get() = AssetFile.ConfigPreconditions
    /**
     * Must stay above the two lines below: properties initialize in declaration order, so moving
     * it down would pass them null.
     */
    override val remoteLoader = PreconditionJsonConverter(this)
    override val persistenceReader = PreconditionsConfigReader(this, remoteLoader)
    override val fileWriter = ConfigPreconditionsUpdateTask(this, remoteLoader)

    override val assetName = "failedToLoadPersistedConfigPrecondition"
    override val failureEvent = AnalyticsEventType.LOADED_PERSISTED_CONFIG_PRECONDITION_SUCCESS

    companion object {
        internal var instance: PersistedConfigPrecondition? = null
    }

    init {
        register(this)
    }
}
