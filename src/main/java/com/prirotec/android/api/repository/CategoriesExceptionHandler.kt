/*
 * Logs each uncaught exception from coroutines whose context holds this handler as a Timber error,
 * with the throwable and a fixed message.
 */
package com.prirotec.android.api.repository

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

class CategoriesExceptionHandler : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception, "CategoriesRepositoryImpl")
    }
}
