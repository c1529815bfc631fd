/*
 * Ties the shared ResourceReader to AssetFile.InitPreconditions, typing the content as
 * LastModified through PreconditionJsonConverter, and names the error identifiers logged when
 * reading the persisted file or the asset throws.
 */
package com.selviren.mobile.sdk.fileloading

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.LastModified
import com.selviren.mobile.sdk.precondition.converter.PreconditionJsonConverter

internal class PreconditionsInitScriptReader(
    parentComponent: SdkComponent,
    preconditionJsonConverter: PreconditionJsonConverter
) : ResourceReader<LastModified>(parentComponent, preconditionJsonConverter, AssetFile.InitPreconditions) {
    val initScriptPreconditionsFileKey = "failedToReadInitScriptPreconditionsFile"
    val initScriptPreconditionsAssetKey = "failedToReadInitScriptPreconditionsAsset"
    /**
     * Kept apart from InitScriptReader's keys so logs separate these preconditions from the script
     * itself.
     */
    override fun getFileErrorKey(): String = initScriptPreconditionsFileKey
    override fun getAssetErrorKey(): String = initScriptPreconditionsAssetKey
}
