/*
 * Reads the install referrer once. checkReferrer starts a connection whose listener, when setup
 * finishes, fetches the details only on an OK code. It passes them, or null, with the code to the
 * callback, then ends the client connection.
 */
package com.prirotec.android.core.utils.ext

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import timber.log.Timber

class InstallReferrerListener(
    private val onResponse: (ReferrerDetails?, Int) -> Unit,
    private val client: InstallReferrerClient
) : InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val response = when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> client.installReferrer
            else -> null
        }
        onResponse(response, responseCode)
        client.endConnection()
    }

    /**
     * A disconnect is only logged, and no retry or callback follows.
     */
    override fun onInstallReferrerServiceDisconnected() {
        Timber.d("install referrer disconnected")
    }
}

/** Connects to the install referrer service and hands the referrer (or null) and the response code to onResponse. */
fun InstallReferrerClient.checkReferrer(onResponse: (ReferrerDetails?, Int) -> Unit) =
    startConnection(InstallReferrerListener(onResponse, this))
