package com.selviren.mobile.sdk.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.selviren.mobile.sdk.logging.SdkLog

/**
 * Object providing a [Gson] instance to be used for JSON (de)serialization.
 */
internal object GsonHolder {

    /**
     * Lazily initialize the [gson] upon first access.
     */
    val gson by lazy {
        // serializeNulls keeps null fields in the output as explicit nulls rather than dropping
        // the keys.
        GsonBuilder().run {
            serializeNulls()
            create()
        }
    }

    /**
     * Lazily initialize the [prettyGson] upon first access.
     */
    private val prettyGson by lazy {
        // Kept separate from gson so that pretty printing never affects the compact output.
        GsonBuilder().run {
            serializeNulls()
            setPrettyPrinting()
            create()
        }
    }

    /**
     * Serialize the received object, or return null if the serialization fails.
     *
     * @param any The object to be serialized to string representation.
     * @param withPrettyPrint Whether to use the pretty printing [Gson] instance instead of the default
     * [GsonHolder.gson] instance.
     *
     * @return the string representation based on the supplied serialization, or null, if the serialization fails.
     */
    fun <T> serialize(any: T, withPrettyPrint: Boolean): String? {
        // Any failure is logged and becomes null, so callers must treat null as a failed
        // serialization.
        return try {
            if (withPrettyPrint) {
                prettyGson.toJson(any)
            } else {
                gson.toJson(any)
            }
        } catch (throwable: Throwable) {
            SdkLog.logError(this, message = "Failed to serialize object to string with Gson: ${throwable.message}")
            null
        }
    }

    /**
     * Serializes [any] to a JSON string with [gson].
     */
    fun toJson2(any: Any?): String = gson.toJson(any)
}
