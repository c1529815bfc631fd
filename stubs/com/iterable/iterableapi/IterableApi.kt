// Stand-in for the marketing SDK (com.iterable.iterableapi, not served; only its R is): it shows the
// pushes it owns (those carrying its "itbl" metadata) on the channel the app names, opening the
// intent the app gives for their payload, and keeps the payload of the push opened last. It talks to
// no marketing service.
package com.iterable.iterableapi

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.IntentCompat
import com.google.firebase.messaging.RemoteMessage

object IterableApi {
    private var channelId = ""
    private var notificationIntent: (Bundle) -> Intent? = { null }

    /** The payload of the push the user opened last; null until one is opened. */
    @Volatile
    var payloadData: Bundle? = null
        internal set

    /** Pushes are shown on channelId and open notificationIntent's intent for their payload; none when it is null. */
    fun initialize(channelId: String, notificationIntent: (Bundle) -> Intent?) {
        this.channelId = channelId
        this.notificationIntent = notificationIntent
    }

    /**
     * Takes a message as the messaging service receives it: false when it is not the SDK's, which
     * leaves it to the caller.
     */
    fun handleMessageReceived(context: Context, remoteMessage: RemoteMessage): Boolean {
        val data = remoteMessage.data
        if ("itbl" !in data) return false
        val payload = Bundle().apply { data.forEach { (key, value) -> putString(key, value) } }
        val target = notificationIntent(payload) ?: return true
        val id = data.hashCode()
        val open = Intent(context, IterablePushOpenActivity::class.java)
            .putExtra(EXTRA_PAYLOAD, payload).putExtra(EXTRA_TARGET, target)
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info)
            .setContentTitle(data["title"])
            .setContentText(data["body"])
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .build()
        NotificationManagerCompat.from(context).notify(id, notification)
        return true
    }

    internal const val EXTRA_PAYLOAD = "com.iterable.iterableapi.payload"
    internal const val EXTRA_TARGET = "com.iterable.iterableapi.target"
}

/** Opens a tapped push: keeps its payload as the opened push's, then starts the app's intent for it. */
class IterablePushOpenActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IterableApi.payloadData = intent.getBundleExtra(IterableApi.EXTRA_PAYLOAD)
        IntentCompat.getParcelableExtra(intent, IterableApi.EXTRA_TARGET, Intent::class.java)?.let(::startActivity)
        finish()
    }
}
