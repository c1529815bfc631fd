package com.prirotec.android.api.services

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Callback for fire-and-forget requests: the result is not used, a failure is only logged.
 */
open class BaseCallback<T> : Callback<T> {
    /**
     * Error responses such as non-2xx also arrive here and are neither used nor logged.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) = Unit

    override fun onFailure(call: Call<T>, t: Throwable) {
        Timber.w(t, "Request failed: %s", call.request().url)
    }
}
