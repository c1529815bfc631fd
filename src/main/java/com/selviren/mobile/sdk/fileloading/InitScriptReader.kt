/*
 * Ties the shared ResourceReader to AssetFile.WrapperInitScript, keeping the content as a String
 * through StringConverter, and names the error identifiers logged when a read throws.
 */
package com.selviren.mobile.sdk.fileloading

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.precondition.converter.StringConverter

internal class InitScriptReader(
    parentComponent: SdkComponent,
    stringConverter: StringConverter
) :
    ResourceReader<String>(parentComponent, stringConverter, AssetFile.WrapperInitScript) {
    val initScriptFileKey = "failedToReadInitScriptFile"
    val initScriptAssetKey = "failedToReadInitScriptAsset"
    override fun getFileErrorKey(): String = initScriptFileKey
    /**
     * Logged when opening or reading the bundled asset throws.
     */
    override fun getAssetErrorKey(): String = initScriptAssetKey
}
