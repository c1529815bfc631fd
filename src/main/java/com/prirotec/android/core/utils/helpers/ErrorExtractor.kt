package com.prirotec.android.core.utils.helpers

import android.app.Application

import com.prirotec.android.api.ext.extract
import com.prirotec.android.api.user.UserError
import com.prirotec.android.core.modules.AnalyticsClient

import com.prirotec.android.core.data.analytics.events.ExceptionEvent
import timber.log.Timber

/**
 * Extract user friendly errors.
 */
class ErrorExtractor(
    val app: Application,
    private val tracker: AnalyticsClient
) {

    /**
     * Returns null when no user error can be made from the throwable.
     */
    fun extractUserError(throwable: Throwable): UserError? {
        Timber.d("extractError : $throwable")
        return app.extract(throwable)
    }

    /** Reports an error the user was shown, with the throwable behind it, to the trackers. */
    fun logException(throwable: Throwable?, userError: UserError) {
        Timber.e(throwable, "userError %s", userError)
        throwable?.let { tracker.onEvent(ExceptionEvent(it, userError = userError)) }
    }
}
