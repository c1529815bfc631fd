package com.selviren.mobile.sdk.a.s

import com.google.gson.Gson
import com.selviren.mobile.sdk.logging.Logger2
import com.selviren.mobile.sdk.util.GsonHolder

internal object j {
    /**
     * Returns the shared GsonHolder instance instead of building a Gson per call.
     */
    fun a(): Gson = GsonHolder.gson

    fun b(message: String) = Logger2.logError(this, message)
}
