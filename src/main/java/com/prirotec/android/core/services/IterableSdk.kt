package com.prirotec.android.core.services

import android.net.Uri
import android.os.Bundle
import com.prirotec.android.api.user.UserAuth
import kotlinx.coroutines.CompletableDeferred

interface IterableSdk {
    fun update(userAuth: UserAuth)
    fun getIterableLinkAsync(uri: Uri): CompletableDeferred<Any?>
    fun getPushPayload(): Bundle?
}
