package com.selviren.mobile.sdk.precondition.converter

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetData
import com.selviren.mobile.sdk.asset.LastModified
import com.selviren.mobile.sdk.util.ComponentDelegate

/**
 * Implementation of [PreconditionConverter] handling String data.
 */
internal class StringConverter(parentComponent: SdkComponent) : PreconditionConverter<String> {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    /**
     * Wraps a [String] object into an [AssetData] container.
     *
     * @param data The String to wrap.
     * @return An [AssetData] object containing the String.
     */
    override fun wrap(data: LastModified): AssetData<String> {
        // Throws ClassCastException for anything that is not a String. The stored value and its
        // serialised form are the same string.
        val assetString = data as String
        return AssetData(assetString, assetString)
    }

    /**
     * Returns the given string as is.
     *
     * @return The given string.
     */
    override fun parse(json: String?): String? {
        // No parsing happens, so null and empty strings pass through unchanged.
        return json
    }
}
