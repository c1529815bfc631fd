package com.selviren.mobile.sdk.precondition.converter

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetData
import com.selviren.mobile.sdk.asset.LastModified

/**
 * Interface for converters between in-memory objects and the contents of precondition files,
 * in order to facilitate their storage and retrieval.
 */
internal interface PreconditionConverter<T> : SdkComponent {

    /**
     * Wraps the given data into an [AssetData] instance.
     * @param data The data to be wrapped.
     */
    fun wrap(data: LastModified): AssetData<T>

    /**
     * Parse the given JSON string into an instance of [T].
     * @param json JSON string to parse.
     * @return The parsed object of type [T].
     */
    fun parse(json: String?): T?
}
