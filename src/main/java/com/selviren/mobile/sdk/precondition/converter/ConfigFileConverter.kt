/*
 * Converts the config-v2 file between its JSON text and a ConfigFile object, using the shared Gson
 * setup. parse turns text into a ConfigFile and, on failure, logs the error and records an
 * analytics error event. wrap pairs an object with the JSON that toJson produces for it.
 */
package com.selviren.mobile.sdk.precondition.converter

import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.asset.AssetData
import com.selviren.mobile.sdk.asset.LastModified
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.util.ComponentDelegate
import com.selviren.mobile.sdk.util.GsonHolder
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile

/**
 * Specific precondition converter for the config-v2 file.
 */
internal class ConfigFileConverter(parentComponent: SdkComponent) : PreconditionConverter<ConfigFile> {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    override fun wrap(data: LastModified): AssetData<ConfigFile> {
        // The cast throws when data is not a ConfigFile, and it does so before toJson runs. If
        // toJson fails, the JSON half of the result is null.
        return AssetData(data as ConfigFile, toJson(data))
    }

    override fun parse(json: String?): ConfigFile? {
        // Null input returns null with nothing logged. Only a parse exception is logged and
        // reported as a failedToParseConfig event.
        if (json != null) {
            return try {
                GsonHolder.gson
                    .fromJson(json, ConfigFile::class.java)
            } catch (throwable: Throwable) {
                SdkLog.logError(this, "Failed to parse config-v2.json, error: ${throwable.message}")
                EventLogger.logEvent(
                    this,
                    EventLogger.createError(
                        "failedToParseConfig",
                        "Failed to parse config-v2.json, error: ${throwable.message}"
                    )
                )
                null
            }
        }
        return null
    }

    /**
     * Converts the [ConfigFile] object to a JSON string.
     *
     * @param data The configuration object to convert.
     * @return The JSON string representation of the configuration, or null if conversion fails.
     */
    fun toJson(data: LastModified): String? {
        return try {
            // Any error is caught and logged, but unlike parse it sends no analytics event.
            GsonHolder.toJson2(data as ConfigFile)
        } catch (e: Throwable) {
            SdkLog.logError(this, "Failed to convert config-v2.json to json, error: ${e.message}")
            null
        }
    }
}
