/*
 * Gives this package one shared Gson instance and an error logger tagged with this object.
 */
package com.selviren.mobile.sdk.a.s

import com.google.gson.Gson
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.util.GsonHolder

internal object GsonParsing {
    fun gson(): Gson = GsonHolder.gson

    fun logError(message: String) = SdkLog.logError(this, message)
}
