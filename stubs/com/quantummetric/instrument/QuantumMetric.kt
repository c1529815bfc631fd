// Stand-in for the Quantum Metric session analytics SDK (com.quantummetric.instrument, not served):
// it records whether a session is running and which views are masked, and records nothing else.
package com.quantummetric.instrument

import android.app.Application
import android.view.View
import java.util.Collections
import java.util.WeakHashMap
import okhttp3.Interceptor

object QuantumMetric {
    @Volatile
    var isRunning: Boolean = false
        private set

    private val masked: MutableSet<View> = Collections.newSetFromMap(WeakHashMap())

    fun initialize(subscription: String, uid: String, application: Application): Builder = Builder()

    fun stop() {
        isRunning = false
    }

    fun maskView(view: View) {
        masked.add(view)
    }

    fun isMasked(view: View): Boolean = view in masked

    /** The session network capture: requests pass through unchanged. */
    fun getOkHttp3Interceptor(): Interceptor = Interceptor { chain -> chain.proceed(chain.request()) }

    class Builder internal constructor() {
        fun disableCrashReporting(): Builder = this

        fun start() {
            isRunning = true
        }
    }
}
