/*
 * Sets up the update task for the AssetFile.IndexPreconditions asset, whose content a
 * PreconditionJsonConverter turns into a LastModified value.
 */
package com.selviren.mobile.sdk.preconditions.update

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.precondition.converter.PreconditionJsonConverter
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.asset.LastModified

internal class KpWrapperPreconditionsUpdateTask(
    parentComponent: SdkComponent,
    converter: PreconditionJsonConverter
) : UpdateTask<LastModified>(
    parentComponent,
    converter,
    AssetFile.IndexPreconditions
) {
    /**
     * Pairs with failedToUpdateKpWrapper, the key of the task for the AssetFile.IndexHtml content.
     */
    override val failureKey: String = "failedToUpdateKpWrapperPreconditions"
}
