/*
 * Ties the shared ResourceReader to the AssetFile.ConfigJson resource, whose content
 * ConfigFileConverter turns into ConfigFile, and names the error identifiers logged when a read
 * throws.
 */
package com.selviren.mobile.sdk.fileloading

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.precondition.converter.ConfigFileConverter

internal class ConfigReader(
    parentComponent: SdkComponent,
    configFileConverter: ConfigFileConverter
) :
    ResourceReader<ConfigFile>(parentComponent, configFileConverter, AssetFile.ConfigJson) {
    val configFileKey = "failedToReadConfigFile"
    val configAssetKey = "failedToReadConfigAsset"
    /**
     * Logged when reading the persisted copy under the app files directory throws.
     */
    override fun getFileErrorKey(): String = configFileKey
    override fun getAssetErrorKey(): String = configAssetKey
}
