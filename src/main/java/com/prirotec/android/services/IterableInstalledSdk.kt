package com.prirotec.android.services

import android.app.Application
import android.net.Uri
import android.os.Bundle
import com.iterable.iterableapi.IterableApi
import com.prirotec.android.api.user.UserAuth
import com.prirotec.android.core.services.IterableSdk
import com.prirotec.android.core.services.PushNotificationsHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * The marketing messages bridge. The SDK's pushes show on the marketing channel and open the screen
 * PushNotificationsHelper maps their payload to; links are not wrapped by a tracking service and
 * resolve to themselves, and requests carry no campaign headers.
 */
class IterableInstalledSdk(
    private val application: Application,
    private val pushNotificationsHelper: PushNotificationsHelper,
) : IterableSdk {

    init {
        // Runs once per instance, at construction, with the marketing channel and the
        // payload-to-intent mapper.
        IterableApi.initialize("marketing_channel", pushNotificationsHelper::getNotificationIntent)
    }

    /** The signed-in user's email, the key of the user's marketing profile. */
    @Volatile
    var userEmail: String? = null
        private set

    override fun update(userAuth: UserAuth) {
        // Null when no user is signed in.
        userEmail = userAuth.user?.email
    }

    /**
     * Already completed with the same uri; a null uri stays null.
     */
    override fun getIterableLinkAsync(uri: Uri?): Deferred<Uri?> = CompletableDeferred(uri)

    override fun getPushPayload(): Bundle? = IterableApi.payloadData

    /** Attribution headers of the campaign the app was opened from; none without the SDK. */
    fun headers(): Map<String, String> = emptyMap()
}
