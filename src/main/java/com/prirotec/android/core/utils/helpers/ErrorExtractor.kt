package com.prirotec.android.core.utils.helpers

import android.app.Application

import com.prirotec.android.api.ext.extract
import com.prirotec.android.api.user.UserError
import com.prirotec.android.core.modules.AnalyticsClient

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
}
