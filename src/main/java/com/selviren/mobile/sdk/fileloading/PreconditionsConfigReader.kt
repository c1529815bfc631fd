/*
 * Ties the shared ResourceReader to AssetFile.ConfigPreconditions, typing the content as
 * LastModified through PreconditionJsonConverter, and names the error identifiers logged when
 * reading the persisted file or the asset throws.
 */
package com.selviren.mobile.sdk.fileloading

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.LastModified
import com.selviren.mobile.sdk.precondition.converter.PreconditionJsonConverter

internal class PreconditionsConfigReader(
    parentComponent: SdkComponent,
    preconditionJsonConverter: PreconditionJsonConverter
) : ResourceReader<LastModified>(parentComponent, preconditionJsonConverter, AssetFile.ConfigPreconditions) {
    val configPreconditionsFileKey = "failedToReadConfigPreconditionsFile"
    val configPreconditionsAssetKey = "failedToReadConfigPreconditionsAsset"
    /**
     * Kept apart from ConfigReader's keys so logs separate this preconditions file from the config
     * itself.
     */
    override fun getFileErrorKey(): String = configPreconditionsFileKey
    override fun getAssetErrorKey(): String = configPreconditionsAssetKey
}
