/*
 * Carries a LOADING, DONE or ERROR status with optional data and an optional throwable, built
 * through the companion factories.
 */
package com.prirotec.android.api.data

import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response

data class Resource<DataType>(
    val status: Status,
    val data: DataType? = null,
    val throwable: Throwable? = null
) {
    companion object {
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data)

        fun <T> done(data: T?): Resource<T> = Resource(Status.DONE, data)

        fun <T> error(throwable: Throwable): Resource<T> = error(null, throwable)

        /**
         * A Retrofit HttpException is rewrapped as AppHttpException so callers can read the
         * backend error, and other throwables pass through as they are.
         */
        fun <T> error(data: T? = null, throwable: Throwable): Resource<T> = Resource(
            Status.ERROR, data,
            if (throwable is HttpException) {
                // When there is no response, one is built from the same code with an empty body.
                AppHttpException(throwable.response() ?: Response.error<Any>(
                    throwable.code(), "".toResponseBody()
                ))
            } else {
                throwable
            }
        )
    }

    enum class Status { LOADING, DONE, ERROR }
}
