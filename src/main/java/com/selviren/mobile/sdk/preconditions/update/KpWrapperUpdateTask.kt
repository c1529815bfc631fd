/*
 * Sets up the update task for the AssetFile.IndexHtml asset, which a StringConverter keeps as
 * plain text.
 */
package com.selviren.mobile.sdk.preconditions.update

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.precondition.converter.StringConverter
import com.selviren.mobile.sdk.asset.AssetFile

internal class KpWrapperUpdateTask(
    parentComponent: SdkComponent,
    converter: StringConverter
) : UpdateTask<String>(
    parentComponent,
    converter,
    AssetFile.IndexHtml
) {
    /**
     * Pairs with failedToUpdateKpWrapperPreconditions, the key of its preconditions task.
     */
    override val failureKey: String = "failedToUpdateKpWrapper"
}
