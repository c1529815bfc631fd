/*
 * Gives each asset update task an AssetFile, a converter for that asset's content type T, and a
 * failureKey that each subclass must supply.
 */
package com.selviren.mobile.sdk.preconditions.update

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.precondition.converter.PreconditionConverter
import com.selviren.mobile.sdk.asset.AssetFile
import com.selviren.mobile.sdk.util.ComponentDelegate

internal abstract class UpdateTask<T>(
    parentComponent: SdkComponent,
    converter: PreconditionConverter<T>,
    val preconditions: AssetFile
) : SdkComponent {

    /**
     * The parent is held through ComponentDelegate, which starts with the constructor argument.
     */
    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    // Key identifying this task's update failure
    abstract val failureKey: String
}
