/*
 * Caches the KpWrapper preconditions data as LastModified objects. A PreconditionJsonConverter
 * turns JSON into these objects and back, while a reader loads the persisted copy and an update
 * task writes new copies. The cache registers itself with AssetCache when it is built. Its shared
 * instance is not set here; KpWrapperProvider sets it.
 */
package com.selviren.mobile.sdk.kpwrapper.precondition

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetCache
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.LastModified
import com.selviren.mobile.sdk.precondition.converter.PreconditionJsonConverter
import com.selviren.mobile.sdk.fileloading.PreconditionsKpWrapperReader
import com.selviren.mobile.sdk.preconditions.update.KpWrapperPreconditionsUpdateTask

/**
 * To get information about AssetCache see [AssetCache].
 *
 * This cache is responsible for keeping the assets for KpWrapper preconditions data.
 */
internal class KpWrapperPrecondition(parentComponent: SdkComponent) : AssetCache<LastModified>(parentComponent) {
    override val fileSpec: AssetFile = AssetFile.IndexPreconditions
    /**
     * The reader and update task below both take this converter, so it has to be declared before
     * them.
     */
    override val remoteLoader = PreconditionJsonConverter(this)
    override val persistenceReader = PreconditionsKpWrapperReader(this, remoteLoader)
    override val fileWriter = KpWrapperPreconditionsUpdateTask(this, remoteLoader)
    override val assetName: String = "failedToLoadPersistedKpWrapperPrecondition"
    override val failureEvent: AnalyticsEventType = AnalyticsEventType.LOADED_PERSISTED_KP_WRAPPER_PRECONDITION_SUCCESS

    companion object {
        var instance: KpWrapperPrecondition? = null
    }

    init {
        register(this)
    }
}
