/*
 * Reads typed values out of the string-to-string parameter maps carried by messages, with one
 * extension property or function per key. Most accessors return the raw string, or null when the
 * key is absent. The others convert the text to an enum, Boolean, Float, list or experiment
 * objects, and on bad input several of them log an error and fall back to a default instead of
 * throwing.
 */
package com.selviren.mobile.sdk.core.communication.params

import com.selviren.mobile.sdk.analytics.events.createErrorEvent
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.lifecycle.LifecycleStep
import com.selviren.mobile.sdk.logging.SdkLog as Logger
import com.selviren.mobile.sdk.util.GsonHolder
import com.selviren.mobile.sdk.core.natives.delegates.LoggingDelegate
import com.selviren.mobile.sdk.core.natives.experiments.Experiment
import org.json.JSONArray

/**
 * A missing type key gives null, while a present but unknown name, which valueOf matches exactly
 * and case-sensitively, is logged and mapped to debug.
 */
internal inline val Map<String, String>.loggingType: LoggingDelegate.LoggingType?
    get() = get("type")?.let {
        try {
            LoggingDelegate.LoggingType.valueOf(it)
        } catch (error: Throwable) {
            Logger.e(
                this,
                "Invalid logging type: $it. Setting it to Debug."
            )
            LoggingDelegate.LoggingType.debug
        }
    }

internal inline val Map<String, String>.placement: String?
    get() = get("placement")

internal inline val Map<String, String>.url: String?
    get() = get("url")

internal inline val Map<String, String>.value: String?
    get() = get("value")

internal inline val Map<String, String>.eventBody: String?
    get() = get("eventBody")

/**
 * toBoolean is true only for "true" in any letter case, so any other present text gives false, and
 * null means the key is absent; canDismiss and canLogToLogCat follow the same rule.
 */
internal inline val Map<String, String>.canScroll: Boolean?
    get() = get("canScroll")?.toBoolean()

internal inline val Map<String, String>.canDismiss: Boolean?
    get() = get("canDismiss")?.toBoolean()

// Null when the value is missing or not a valid float.
internal inline val Map<String, String>.height: Float?
    get() {
        var floatValue: Float? = null
        // For example "12.5" gives 12.5f and "auto" gives null, since toFloatOrNull returns null
        // instead of throwing; initialHeight parses the same way.
        this["height"]?.let {
            try {
                floatValue = it.toFloatOrNull()
            } catch (ignore: NumberFormatException) {
            }
        }

        return floatValue
    }

// Null when the value is missing or not a valid float.
internal inline val Map<String, String>.initialHeight: Float?
    get() {
        var floatValue: Float? = null
        this["initialHeight"]?.let {
            try {
                floatValue = it.toFloatOrNull()
            } catch (ignore: NumberFormatException) {
            }
        }

        return floatValue
    }

internal inline val Map<String, String>.level: String?
    get() = get("level")

internal inline val Map<String, String>.message: String?
    get() = get("message")

internal inline val Map<String, String>.canLogToLogCat: Boolean?
    get() = get("shouldLogToConsoleApp")?.toBoolean()

/**
 * Returns a new list on each call; parse failures are logged and reported to sdkComponent as an
 * error event, never thrown to the caller.
 */
internal inline fun Map<String, String>.experiments(sdkComponent: SdkComponent?): ArrayList<Experiment> {
    val experimentList: ArrayList<Experiment> = arrayListOf()
    try {
        // Text that is not a JSON array fails here and falls to the outer handler, which logs,
        // reports and returns the empty list.
        val experimentsJsonArray = JSONArray(get("experiments"))
        for (i in 0 until experimentsJsonArray.length()) {
            // Each element has its own handler, so one bad entry is logged and skipped while the
            // others are still added in array order.
            try {
                val experiment = GsonHolder.gson.fromJson(
                    experimentsJsonArray[i].toString(),
                    Experiment::class.java
                )
                experimentList.add(experiment)
            } catch (th: Throwable) {
                val message =
                    "Failed to read experiment: ${experimentsJsonArray[i]}, exception: ${th.message}"
                Logger.e(this, message)
                EventLogger.logEvent(
                    sdkComponent,
                    createErrorEvent("failedToReadExperimentsFromParameters", message)
                )
            }
        }
    } catch (th: Throwable) {
        val message = "Failed to read experiments from the params, exception: ${th.message}"
        Logger.e(this, message)
        EventLogger.logEvent(sdkComponent, createErrorEvent("failedToReadExperimentsFromParameters", message))
    }
    return experimentList
}

/**
 * Unlike canScroll and canDismiss, this never returns null: a missing key counts as false.
 */
internal inline val Map<String, String>.showForm: Boolean
    get() = get("showForm")?.toBoolean() ?: false

internal inline val Map<String, String>.background: String?
    get() = get("background")

internal inline val Map<String, String>.key: String?
    get() = get("key")

internal inline val Map<String, String>.actionType: LifecycleStep?
    get() = get("actionType")?.let { LifecycleStep.fromName(it) }

internal inline val Map<String, String>.hideOnUrls: String?
    get() = get("hideOnUrls")

internal inline val Map<String, String>.hideOnUrlsList: List<String>
    get() {
        // Expects a JSON array of strings, so ["a","b"] gives a two-item list; a missing key gives
        // an empty list, and text Gson cannot parse is logged and also gives an empty list.
        return hideOnUrls?.let {
            try {
                GsonHolder.gson.fromJson(it, Array<String>::class.java).asList()
            } catch (throwable: Throwable) {
                val errorMessage = "Failed to read 'hideOnUrls' parameter and parse as a list, exception: ${throwable.message}"
                Logger.e(this, errorMessage)
                emptyList()
            }
        } ?: emptyList()
    }

internal inline val Map<String, String>.html: String?
    get() = get("html")
