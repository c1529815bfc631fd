/*
 * Contract to pass UserAuth updates, resolve a nullable Uri asynchronously into a nullable Uri,
 * and fetch a push Bundle.
 */
package com.prirotec.android.core.services

import android.net.Uri
import android.os.Bundle
import com.prirotec.android.api.user.UserAuth
import kotlinx.coroutines.Deferred

interface IterableSdk {
    fun update(userAuth: UserAuth)
    fun getIterableLinkAsync(uri: Uri?): Deferred<Uri?>
    fun getPushPayload(): Bundle?
}
