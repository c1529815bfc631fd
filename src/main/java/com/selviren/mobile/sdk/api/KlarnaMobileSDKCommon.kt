package com.selviren.mobile.sdk.api

import android.app.Application

/**
 * Process-wide state of the SDK: the application it runs in, taken from the first view created.
 */
object KlarnaMobileSDKCommon {
    /**
     * Volatile, so a write on one thread is seen by others. Each new payment view overwrites it.
     */
    @Volatile
    var application: Application? = null
}
