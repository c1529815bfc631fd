/*
 * Wraps a Last-Modified header value, serialized by Gson under that name, and parses it as an HTTP
 * date.
 */
package com.selviren.mobile.sdk.asset

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal typealias LastModified = Precondition

internal data class Precondition(

    @SerializedName("Last-Modified") val lastModified: String
) {
    fun parseLastModified(): Date? {
        return runCatching {
            // The English locale lets day and month names parse whatever the device language is; a
            // failed parse returns null.
            SimpleDateFormat(pattern, Locale.ENGLISH).parse(lastModified)
        }.getOrNull()
    }

    companion object {
        private const val pattern = "EEE, dd MMM yyyy HH:mm:ss zzz"
    }
}
