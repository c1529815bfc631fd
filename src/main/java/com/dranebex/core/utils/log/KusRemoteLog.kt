package com.dranebex.core.utils.log

import android.annotation.SuppressLint
import android.os.Build
import io.sentry.Hub
import io.sentry.Scope
import io.sentry.Sentry
import io.sentry.SentryClient
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.Stack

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
        val hub = Sentry.currentHub
        val options = SentryOptions()
        configureOptions(key, options)

        synchronized(Sentry::class.java) {
            if (Sentry.isEnabled()) {
                options.logger.log(
                    SentryLevel.WARNING,
                    "Sentry has been already initialized. Previous configuration will be overwritten."
                )
            }
            // When this returns false no hub is replaced, yet tags below are still applied and the
            // flag still set.
            if (Sentry.initConfigurations(options)) {
                // Hubs are kept per thread, not shared globally
                options.logger.log(
                    SentryLevel.INFO,
                    "GlobalHubMode: '%s'",
                    false.toString()
                )
                Sentry.globalHubMode = false

                // The previous hub is kept so it can be closed only after the new one is current.
                val oldHub = Sentry.getCurrentHub()
                val dsn = options.dsn
                if (dsn.isNullOrEmpty()) {
                    throw IllegalArgumentException(
                        "Hub requires a DSN to be instantiated. Considering using the NoOpHub if no DSN is available."
                    )
                }
                val scope = Scope(options)
                val client = SentryClient(options)
                val stackItem = Stack.StackItem(options, client, scope)
                // The hub is built and installed inside the lock so concurrent callers cannot
                // interleave a half-swapped hub.
                Sentry.mainHub = Hub(options, Stack(options.logger, stackItem))
                Sentry.currentHub.set(Sentry.mainHub)
                oldHub.close()

                // Integrations register only after the new hub is current, so they attach to it.
                for (integration in options.integrations) {
                    integration.register(options)
                }
            }
        }
        // Runs outside the lock; a null orgName still sets the tag rather than leaving it unset.
        Sentry.configureScope { scope -> applyScopeTags(orgName, scope) }
        // This flag gates logError, so nothing is sent before this call completes.
        sentryInitialized = true
    }

    override fun logError(tag: String, message: String, exception: Exception?) {
        if (sentryInitialized) {
            Sentry.setTag(tag)
            Sentry.setExtra(message)
            // Only the exception's message and cause are carried over; a null exception yields a
            // throwable with null message and cause.
            val unknownError = Throwable(exception?.message, exception?.cause)
            Sentry.getCurrentHub().captureException(unknownError)
        }
    }
}
