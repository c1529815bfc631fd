/*
 * Ties the shared ResourceReader to AssetFile.IndexHtml as plain String content and names the
 * error identifiers logged when a read throws.
 */
package com.selviren.mobile.sdk.fileloading

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.precondition.converter.StringConverter

internal class KpWrapperReader(
    parentComponent: SdkComponent,
    stringConverter: StringConverter
) :
    ResourceReader<String>(parentComponent, stringConverter, AssetFile.IndexHtml) {
    val kpWrapperFileKey = "failedToReadKpWrapperFile"
    val kpWrapperAssetKey = "failedToReadKpWrapperAsset"
    /**
     * Logged only on a thrown read error; a persisted file that does not exist returns null with
     * nothing logged.
     */
    override fun getFileErrorKey(): String = kpWrapperFileKey
    override fun getAssetErrorKey(): String = kpWrapperAssetKey
}
