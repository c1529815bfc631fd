/*
 * Supplies the AssetCache base with the file, JSON converter, stored-copy reader and update task
 * for the init script's preconditions, with the reader and task sharing one converter.
 * InitScriptLoader creates one per loader and puts the first into instance under a lock on this
 * companion.
 */
package com.selviren.mobile.sdk.initscript.precondition

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetCache
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.LastModified
import com.selviren.mobile.sdk.precondition.converter.PreconditionJsonConverter
import com.selviren.mobile.sdk.fileloading.PreconditionsInitScriptReader
import com.selviren.mobile.sdk.preconditions.update.InitScriptPreconditionsUpdateTask

/**
 * An [AssetCache] implementation holding the preconditions of [InitScriptLoader].
 *
 */
internal class InitScriptPrecondition(component: SdkComponent?) : AssetCache<LastModified>(component) {
    override val fileSpec: AssetFile
        get() = AssetFile.InitPreconditions
    override val remoteLoader = PreconditionJsonConverter(this)
    override val persistenceReader = PreconditionsInitScriptReader(this, remoteLoader)
    override val fileWriter = InitScriptPreconditionsUpdateTask(this, remoteLoader)
    override val assetName = "failedToLoadPersistedInitScriptPrecondition"
    override val failureEvent = AnalyticsEventType.LOADED_PERSISTED_INIT_SCRIPT_PRECONDITION_SUCCESS

    companion object {
        internal var instance: InitScriptPrecondition? = null
    }

    /**
     * Registers only after every property above is initialized, since init blocks and initializers
     * run in declaration order.
     */
    init {
        register(this)
    }
}
