package com.dranebex.core.utils.log

import android.annotation.SuppressLint
import android.os.Build
import io.sentry.Scope
import io.sentry.Sentry
import io.sentry.SentryOptions

@SuppressLint("StaticFieldLeak")
internal object KusRemoteLog : KusRemoteLogger {

    private var sentryInitialized = false

    private fun configureOptions(
        key: String,
        options: SentryOptions
    ) {
        val dsn = "https://$key@SENTRY_ORG_ID.ingest.sentry.io/SENTRY_PROJECT_ID"
        options.dsn = dsn
    }

    private fun applyScopeTags(orgName: String?, scope: Scope) {
        scope.setTag("org_name", orgName ?: "")
        scope.setTag("sdk_version", "2.10.6")
        scope.setTag("android_version", Build.VERSION.SDK_INT.toString())
        scope.setTag("device_manufacturer", Build.MANUFACTURER)
        scope.setTag("device_model", Build.MODEL)
    }

    @SuppressLint("NewApi")
    internal fun initSentry(key: String, orgName: String?) {
        // Hubs are kept per thread, not shared globally (globalHubMode false). init warns when
        // Sentry was already initialized, replaces the hub and registers the integrations.
        Sentry.init({ options -> configureOptions(key, options) }, false)
        // A null orgName still sets the tag rather than leaving it unset.
        Sentry.configureScope { scope -> applyScopeTags(orgName, scope) }
        // This flag gates logError, so nothing is sent before this call completes.
        sentryInitialized = true
    }

    override fun logError(tag: String, message: String, exception: Exception?) {
        if (sentryInitialized) {
            Sentry.setTag("tag", tag)
            Sentry.setExtra("message", message)
            // Only the exception's message and cause are carried over; a null exception yields a
            // throwable with null message and cause.
            val unknownError = Throwable(exception?.message, exception?.cause)
            Sentry.getCurrentHub().captureException(unknownError)
        }
    }
}
