/*
 * Ties the shared ResourceReader to AssetFile.MessageBridgePreconditions, typing the content as
 * LastModified through PreconditionJsonConverter, and names the error identifiers logged when
 * reading the persisted file or the asset throws.
 */
package com.selviren.mobile.sdk.fileloading

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.LastModified
import com.selviren.mobile.sdk.precondition.converter.PreconditionJsonConverter

internal class PreconditionsMessageBridgeReader(
    parentComponent: SdkComponent,
    preconditionJsonConverter: PreconditionJsonConverter
) : ResourceReader<LastModified>(parentComponent, preconditionJsonConverter, AssetFile.MessageBridgePreconditions) {
    val messageBridgePreconditionsFileKey = "failedToReadMessageBridgePreconditionsFile"
    val messageBridgePreconditionsAssetKey = "failedToReadMessageBridgePreconditionsAsset"
    /**
     * Kept apart from MessageBridgeReader's keys so logs separate these preconditions from the
     * script; either read returns null after logging.
     */
    override fun getFileErrorKey(): String = messageBridgePreconditionsFileKey
    override fun getAssetErrorKey(): String = messageBridgePreconditionsAssetKey
}
