/*
 * Ties the shared ResourceReader to AssetFile.IndexPreconditions, typing the content as
 * LastModified through PreconditionJsonConverter, and names the error identifiers logged when
 * reading the persisted file or the asset throws.
 */
package com.selviren.mobile.sdk.fileloading

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.LastModified
import com.selviren.mobile.sdk.precondition.converter.PreconditionJsonConverter

internal class PreconditionsKpWrapperReader(
    parentComponent: SdkComponent,
    preconditionJsonConverter: PreconditionJsonConverter
) : ResourceReader<LastModified>(parentComponent, preconditionJsonConverter, AssetFile.IndexPreconditions) {
    val kpWrapperPreconditionsFileKey = "failedToReadKpWrapperPreconditionsFile"
    val kpWrapperPreconditionsAssetKey = "failedToReadKpWrapperPreconditionsAsset"
    /**
     * Kept apart from KpWrapperReader's keys so logs separate these preconditions from the
     * IndexHtml content.
     */
    override fun getFileErrorKey(): String = kpWrapperPreconditionsFileKey
    override fun getAssetErrorKey(): String = kpWrapperPreconditionsAssetKey
}
