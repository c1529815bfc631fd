/*
 * Turns any Throwable into a UserError with localized title and message, and decides whether the
 * failure should be reported. The main when builds a pair of the error and a report flag. The
 * error is null only for UserException, and that case is filled in afterwards from the exception
 * itself. For HTTP errors, the message comes from the AppHttpException's API error, or from
 * decoding the error body with the Retrofit instance named "catalog" in Koin. Reported errors are
 * passed to a function of type (Throwable?, UserError) -> Unit that Koin provides.
 */
package com.prirotec.android.api.ext

import android.app.Application
import android.content.Context

import com.prirotec.android.R
import com.prirotec.android.api.data.AppHttpException
import com.prirotec.android.api.data.UserException
import com.prirotec.android.api.services.dto.DtoApiError
import com.prirotec.android.api.user.UserError
import com.squareup.moshi.JsonDataException

import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

import javax.net.ssl.SSLException

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

import retrofit2.HttpException
import retrofit2.Retrofit

import timber.log.Timber

/**
 * Convert any [Throwable]
 */
fun Context.extract(throwable: Throwable?): UserError {
    // Branch order matters. SocketTimeoutException extends InterruptedIOException, and both of
    // them and SSLException extend IOException, so they must be checked before the general
    // IOException branch.
    val pair = when (throwable) {
        is SocketTimeoutException -> UserError(
            code = 0,
            title = getString(R.string.error_network_title),
            message = getString(R.string.error_timeout_content)
        ) to false

        is CancellationException,
        null,
        is InterruptedIOException -> {
            // Cancellations, interruptions and a null throwable give code -2 with empty texts and
            // are not reported.
            UserError(-2, "", "") to false
        }

        //region user exception
        is UserException -> null to false
        //endregion user exception

        //region network error
        is SSLException -> UserError(
            code = 0,
            title = getString(R.string.alert_dialog_error),
            message = getString(R.string.error_ssl_handshake)
        ) to false

        is JsonDataException -> UserError(
            code = -4,
            title = getString(R.string.error_unknown_title),
            message = getString(R.string.error_unknown_content)
        ) to true

        //no internet connection
        is IOException -> UserError(
            code = 0,
            title = getString(R.string.error_network_title),
            message = getString(R.string.error_network_content)
        ) to false
        //endregion network error

        //region http error
        is HttpException -> {
            // A status of 503 or 504 is shown as maintenance and always carries code 504.
            when (throwable.code()) {
                0 -> UserError(
                    code = 0,
                    title = getString(R.string.error_network_title),
                    message = getString(R.string.error_network_content)
                ) to false
                503, 504 -> UserError(
                    code = 504,
                    title = getString(R.string.error_maintenance_title),
                    message = getString(R.string.error_maintenance_content)
                ) to true
                else -> {
                    // Uses the API error text from AppHttpException unless it is null or empty, in
                    // which case it falls back to the HTTP status message.
                    val message = when (throwable) {
                        is AppHttpException -> throwable.apiError?.error.takeUnless { it.isNullOrEmpty() }
                            ?: throwable.response()?.message()
                        else -> {
                            try {
                                // This needs applicationContext to be an Application and Koin to
                                // hold a Retrofit named "catalog". Any failure, including a
                                // conversion error, is logged and leaves the message null.
                                val koin = (applicationContext as Application).getKoin()
                                val retrofit = koin.get<Retrofit>(named("catalog"))
                                val converter = retrofit.responseBodyConverter<DtoApiError>(
                                    DtoApiError::class.java, arrayOf()
                                )
                                val errorResponse = throwable.response()?.errorBody()?.let { converter.convert(it) }

                                errorResponse?.error
                            } catch (ex: Exception) {
                                Timber.e(ex, "Convert Error : ${ex.message}")
                                null
                            }
                        }
                    }

                    //invalid message error message
                    val isUnknown = message.isNullOrEmpty()

                    val type = throwable.code()

                    // For example, a 422 whose body error is "Invalid email" gives code 422 with
                    // that message. A 500 with no readable message gives code 500 with the
                    // unknown-error texts. Both are reported.
                    when {
                        isUnknown -> UserError(
                            code = type,
                            title = getString(R.string.error_unknown_title),
                            message = getString(R.string.error_unknown_content)
                        ) to true

                        else -> UserError(
                            code = type,
                            title = getString(R.string.alert_dialog_error),
                            message = message!!
                        ) to true
                    }
                }
            }
        }
        //endregion http error

        else -> UserError(
            code = -1,
            title = getString(R.string.error_unknown_title),
            message = getString(R.string.error_unknown_content)
        ) to true
    }

    val isReport = pair.second
    // pair.first is null only in the UserException branch, so this cast holds. The message is the
    // cause's API error when it is an AppHttpException with a non-empty text. Otherwise it is the
    // cause's message, and otherwise an empty string.
    val userError = pair.first ?: (throwable as UserException).run {
        //from user exception
        UserError(
            code = this.userError?.type ?: -1,
            title = "",
            message = when (val cause = this.cause) {
                is AppHttpException -> cause.apiError?.error
                else -> null
            }.takeUnless { it.isNullOrEmpty() } ?: cause?.message ?: ""
        )
    }

    // Only branches flagged true reach the reporter: JSON decoding errors, HTTP errors other than
    // status 0, and unknown throwables.
    if (isReport) {
        (applicationContext as Application).getKoin()
            .get<(Throwable?, UserError) -> Unit>()
            .invoke(throwable, userError)
    }

    return userError
}
