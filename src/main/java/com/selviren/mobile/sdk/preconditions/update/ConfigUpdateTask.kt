/*
 * Sets up the update task for the AssetFile.ConfigJson asset, whose content a ConfigFileConverter
 * parses into a ConfigFile.
 */
package com.selviren.mobile.sdk.preconditions.update

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.precondition.converter.ConfigFileConverter
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile

internal class ConfigUpdateTask(
    parentComponent: SdkComponent,
    converter: ConfigFileConverter
) : UpdateTask<ConfigFile>(
    parentComponent,
    converter,
    AssetFile.ConfigJson
) {
    /**
     * Pairs with failedToUpdateConfigPreconditions, the key of the matching preconditions task.
     */
    override val failureKey: String = "failedToUpdateConfig"
}
