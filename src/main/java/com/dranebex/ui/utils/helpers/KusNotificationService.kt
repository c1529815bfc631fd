/*
 * Turns chat events into system notifications. onMessageReceived claims Firebase pushes whose data
 * "name" contains "dranebex", and posts them only while the app is in the background.
 * showInAppNotification covers foreground chat messages, and showSatisfactionNotification posts a
 * satisfaction form's introduction. All three paths build a KusPushNotification and pass it
 * through sendPush to sendDranebexChatNotification on the system NotificationManager.
 */
package com.dranebex.ui.utils.helpers

import android.app.NotificationManager
import android.app.TaskStackBuilder
import android.content.Context
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.providers.KusPushNotification
import com.dranebex.core.providers.asPushMessage
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.Dranebex

internal object KusNotificationService {

    fun onMessageReceived(
        remoteMessage: RemoteMessage,
        context: Context,
        customBackStack: TaskStackBuilder? = null,
    ): Boolean {
        // Returning false lets the caller hand the message to its own push handling. Any push
        // whose data lacks "name" or whose name does not contain "dranebex" is not ours.
        if (!isDranebexPush(remoteMessage)) {
            return false
        }
        // A Dranebex push in the foreground is still claimed (returns true) but shows nothing
        // here. Foreground messages go through showInAppNotification instead.
        if (Dranebex.isBackground()) {
            KusLog.kusLogDebug("App is in Background. Showing notification")
            // When asPushMessage yields null or the text is blank, nothing is posted, yet the
            // method still returns true because the push was recognised as ours.
            remoteMessage.data.asPushMessage()?.let {
                if (it.displayText.isNotBlank()) {
                    KusLog.kusLogDebug("$it" + "Message data payload: ")
                    sendPush(it, context, customBackStack)
                }
            }
        }
        return true
    }

    /**
     * A null or blank body, or a backgrounded app, posts nothing. The notification id is hashed
     * from the text and the conversation id, so a repeated body in the same conversation replaces
     * the earlier notification.
     */
    internal fun showInAppNotification(message: KusChatMessage, context: Context) {
        message.body?.let { body ->
            if (!Dranebex.isBackground() && body.isNotBlank()) {
                KusLog.kusLogDebug("App is in Foreground. Showing in app notification")
                KusPushNotification(
                    conversationId = message.conversationId,
                    title = message.sentByUser?.displayName,
                    displayText = body,
                    user = message.sentByUser
                ).run {
                    sendPush(this, context)
                }
            }
        }
    }

    /**
     * Unlike the in-app path, there is no foreground check here. The null title makes the builder
     * fall back to the app label followed by the kus_chat string.
     */
    internal fun showSatisfactionNotification(conversationId: String,
                                              user: KusUser?,
                                              satisfaction: KusSatisfaction,
                                              context: Context) {
        satisfaction.form?.introduction?.let { introduction ->
            if (introduction.isNotBlank()) {
                KusPushNotification(
                    conversationId = conversationId,
                    title = null,
                    displayText = introduction,
                    user = user
                ).run {
                    sendPush(this, context)
                }
            }
        }
    }

    private fun isDranebexPush(remoteMessage: RemoteMessage): Boolean {
        return try {
            // The match is case-sensitive: a name of "dranebex.chat" is claimed, while "Dranebex"
            // is not.
            remoteMessage.data.getOrDefault("name", null)?.contains("dranebex")
                ?: false
        } catch (e: Exception) {
            KusLog.kusLogDebug("Push notification was not of type dranebex")
            false
        }

    }

    /**
     * Only onMessageReceived passes a back stack. The other callers take the null default, so the
     * PendingIntent comes from PendingIntent.getActivity.
     */
    private fun sendPush(
        pushNotification: KusPushNotification,
        context: Context,
        customBackStack: TaskStackBuilder? = null,
    ) {
        (ContextCompat
            .getSystemService(context, NotificationManager::class.java) as NotificationManager)
            .run {
                sendDranebexChatNotification(pushNotification, context, customBackStack)
            }
    }
}
