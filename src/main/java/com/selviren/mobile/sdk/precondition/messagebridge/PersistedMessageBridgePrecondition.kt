/*
 * Caches the persisted MessageBridge preconditions data as LastModified objects. It is built like
 * the KpWrapper precondition cache but uses the MessageBridge file spec, reader and update task.
 * One PreconditionJsonConverter is shared by the reader and the writer, and the cache registers
 * itself with AssetCache when it is built.
 */
package com.selviren.mobile.sdk.precondition.messagebridge

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetCache
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.LastModified
import com.selviren.mobile.sdk.precondition.converter.PreconditionJsonConverter
import com.selviren.mobile.sdk.fileloading.PreconditionsMessageBridgeReader
import com.selviren.mobile.sdk.preconditions.update.MessageBridgePreconditionsUpdateTask

/**
 * Precondition cache for the persisted MessageBridge script.
 */
internal class PersistedMessageBridgePrecondition(parentComponent: SdkComponent?) :
    AssetCache<LastModified>(parentComponent) {
    override val fileSpec: AssetFile = AssetFile.MessageBridgePreconditions
    /**
     * The reader and update task below both take this converter, so it must be declared before
     * them.
     */
    override val remoteLoader = PreconditionJsonConverter(this)
    override val persistenceReader = PreconditionsMessageBridgeReader(this, remoteLoader)
    override val fileWriter = MessageBridgePreconditionsUpdateTask(this, remoteLoader)
    override val assetName = "failedToLoadPersistedMessageBridgePrecondition"
    override val failureEvent = AnalyticsEventType.LOADED_PERSISTED_MESSAGE_BRIDGE_PRECONDITION_SUCCESS

    companion object {
        /**
         * Nothing in this class assigns it, so it stays null until other code sets it.
         */
        var instance: PersistedMessageBridgePrecondition? = null
    }

    init {
        register(this)
    }
}
