/*
 * Writes SDK log messages to Android's Log under one fixed tag. Each KusLogger call maps to a
 * numeric level, and that level is checked against DranebexCore.logLevel() first.
 */
package com.dranebex.core.utils.log

import android.util.Log
import com.dranebex.core.DranebexCore

internal object KusLog : KusLogger {

    private const val TAG = "Dranebex-v2.10.6"

    // Levels: 1 info, 2 error, 3 pubnub, 4 debug
    private fun kusLogMessage(level: Int, message: String, exception: Exception? = null) {
        // A message is written only when the configured level is at least its own: with logLevel()
        // 2, info and error print, while pubnub (3) and debug (4) are dropped.
        if (DranebexCore.logLevel() >= level) {
            when (level) {
                2 -> {
                    Log.e(TAG, message)
                    exception?.let { Log.e(TAG, it.stackTraceToString()) }
                }
                1 -> {
                    Log.i(TAG, message)
                    // An exception given with an info message is still written at error priority,
                    // after the message.
                    exception?.let { Log.e(TAG, it.stackTraceToString()) }
                }
                else -> Log.d(TAG, message)
            }
        }
    }

    override fun kusLogPubnub(info: String) {
        kusLogMessage(3, info)
    }

    override fun kusLogError(info: String, exception: Exception?) {
        kusLogMessage(2, info, exception)
    }

    override fun kusLogDebug(info: String) {
        kusLogMessage(4, info)
    }

    override fun kusLogInfo(info: String, exception: Exception?) {
        kusLogMessage(1, info, exception)
    }
}
