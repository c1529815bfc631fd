/*
 * Ties the shared ResourceReader to AssetFile.MessageBridgeScript as String content and names the
 * error identifiers that are logged, with the failing file name and message, when a read throws.
 */
package com.selviren.mobile.sdk.fileloading

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.precondition.converter.StringConverter

internal class MessageBridgeReader(
    parentComponent: SdkComponent,
    stringConverter: StringConverter
) :
    ResourceReader<String>(parentComponent, stringConverter, AssetFile.MessageBridgeScript) {
    val messageBridgeFileKey = "failedToReadMessageBridgeFile"
    val messageBridgeAssetKey = "failedToReadMessageBridgeAsset"
    override fun getFileErrorKey(): String = messageBridgeFileKey
    /**
     * Keys differ from the other readers so a logged event shows which resource failed.
     */
    override fun getAssetErrorKey(): String = messageBridgeAssetKey
}
