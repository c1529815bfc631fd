package com.selviren.mobile.sdk.precondition.converter

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetData
import com.selviren.mobile.sdk.asset.LastModified
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.util.ComponentDelegate
import com.selviren.mobile.sdk.util.GsonHolder

/**
 * Implementation of [PreconditionConverter] which handles conversion of objects of type [LastModified] to and from JSON.
 */
internal class PreconditionJsonConverter(parentComponent: SdkComponent) : PreconditionConverter<LastModified> {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    /**
     * Wraps a [LastModified] object into an [AssetData] container, preserving both the original data
     * and its JSON representation.
     *
     * @param data The `LastModified` data to wrap.
     * @return An `AssetData` containing both the object and its JSON string form.
     */
    override fun wrap(data: LastModified): AssetData<LastModified> {
        // The object is kept even when toJson fails, leaving the JSON half of the AssetData null.
        return AssetData(data, toJson(data))
    }

    /**
     * Parses a JSON string into a [LastModified] instance.
     *
     * @param json JSON string to parse.
     * @return A [LastModified] instance, or null if the input is null or parsing fails.
     */
    override fun parse(json: String?): LastModified? {
        if (json != null) {
            // Unlike ConfigFileConverter, failures are only logged, with the full input attached,
            // and no analytics event is sent.
            try {
                // Gson returns null for empty input, so "" also yields null without an error.
                return GsonHolder.gson
                    .fromJson(json, LastModified::class.java)
            } catch (throwable: Throwable) {
                SdkLog.logError(this, "Failed to convert json to precondition object. Error: ${throwable.message}.\nContents: $json")
            }
        }
        return null
    }

    /**
     * Converts a [LastModified] object into its JSON string representation.
     * @param data The object to convert to JSON.
     * @return The JSON string representation of the object, or null if conversion fails.
     */
    fun toJson(data: LastModified): String? {
        return try {
            // Any serialisation throwable is caught and logged with the object's string form, and
            // the caller gets null.
            GsonHolder.toJson2(data)
        } catch (throwable: Throwable) {
            SdkLog.logError(this, "Failed to convert precondition to json. Error: ${throwable.message}.\nContents: $data")
            null
        }
    }
}
