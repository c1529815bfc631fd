package com.dranebex.ui.utils.helpers

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import com.dranebex.core.providers.KusPushNotification
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.R
import io.noties.markwon.Markwon
import java.util.Calendar

fun Application.createDranebexNotificationChannel() {
    // Create the NotificationChannel, but only on API 26+ because
    // the NotificationChannel class is new and not in the support library
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Creating a channel with an existing id is a no-op for the system, so calling this on
        // every launch is harmless. It also means later changes to these settings never reach
        // already-installed users.
        NotificationChannel(
            resources.getString(R.string.kus_channel_id),
            resources.getString(R.string.kus_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            setShowBadge(false)
            enableLights(true)
            lightColor = Color.RED
            enableVibration(true)
            // A single zero-length entry, with vibration enabled, gives the channel a vibration
            // pattern that produces no actual buzz.
            vibrationPattern = longArrayOf(0)
            description = resources.getString(R.string.kus_channel_description)
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                this
            )
        }
    }
}

internal fun NotificationManager.sendDranebexChatNotification(
    pushNotification: KusPushNotification,
    applicationContext: Context,
    customBackStack: TaskStackBuilder?
) {
    // Generate a notification id by hashing the contents of the notification.
    (pushNotification.displayText + "-" + pushNotification.conversationId).hashCode().run {
        // Set extras on the intent.
        val bundle = Bundle().apply {
            putString(
                "openConversationWithId",
                pushNotification.conversationId
            )
            putString("openNewConversationWithDefaultMessage", null)
            putBoolean("show_chat", true)
            putBoolean("from_push_notification", true)
            // The id is passed to the opened activity, which can use it to cancel or track this
            // notification.
            putInt(
                "pushNotificationId",
                this@run
            )
        }
        val intent = Intent().apply {
            setClassName(
                applicationContext,
                applicationContext.resources.getString(R.string.kus_notification_activity)
            )
            putExtras(bundle)
        }

        // Create a PendingIntent for the activity to show.
        val mutableFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        } else 0
        val pendingIntent = PendingIntent.FLAG_UPDATE_CURRENT or mutableFlag
        // Both PendingIntents use the notification id as request code with FLAG_UPDATE_CURRENT,
        // so each notification keeps its own extras and opens its own conversation.
        val requestCode = this@run
        var pendingIntentCompat: PendingIntent? =
            customBackStack?.run {
                this.addNextIntentWithParentStack(intent)
                getPendingIntent(requestCode, pendingIntent)
            }
        if (pendingIntentCompat == null) {
            pendingIntentCompat = PendingIntent.getActivity(
                applicationContext,
                requestCode,
                intent,
                pendingIntent
            )
        }

        // Get timestamp for message.
        val timeStamp: Long = Calendar.getInstance().timeInMillis


        // Get app icon.
        val userIcon: Bitmap? = try {
            applicationContext.packageManager
                .getApplicationIcon(applicationContext.packageName)
                .toBitmap()
        } catch (e: PackageManager.NameNotFoundException) {
            KusLog.kusLogDebug("Error getting app icon from package manager")
            null
        }

        // Get title, falling back to the application name.
        val title = if (pushNotification.title.isNullOrEmpty()) {
            // If the label lookup fails, appName is empty and the title starts with a space before
            // the chat string.
            val appName = try {
                val applicationInfo = applicationContext.packageManager
                    .getApplicationInfo(applicationContext.applicationInfo.packageName, 0)
                applicationContext.packageManager.getApplicationLabel(applicationInfo) as String
            } catch (e: PackageManager.NameNotFoundException) {
                KusLog.kusLogDebug("Error getting app name from package manager")
                ""
            }
            "$appName ${applicationContext.getString(R.string.kus_chat)}"
        } else pushNotification.title

        // Build Larger format (if available)
        val messagingStyle = userIcon?.run {
            val person = Person.Builder()
                .setName(title)
                .setIcon(IconCompat.createWithBitmap(userIcon))
                .build()

            val chatMessage: NotificationCompat.MessagingStyle.Message =
                NotificationCompat.MessagingStyle.Message(
                    Markwon.create(applicationContext)
                        .toMarkdown(pushNotification.displayText.trim()),
                    timeStamp,
                    person
                )

            // A freshly created style holds only this one message, so the trimming loop never runs
            // here.
            // also, not apply: the style's own apply(builder) member would take the lambda.
            NotificationCompat.MessagingStyle(person).also { style ->
                style.messages.apply {
                    add(chatMessage)
                    // Limit message history to 25.
                    while (this.size > 25) {
                        removeAt(0)
                    }
                }
            }
        }

        // Create the builder.
        val builder = NotificationCompat.Builder(
            applicationContext,
            applicationContext.resources.getString(R.string.kus_channel_id)
        )

        // Set default small icon to Dranebex icon.
        builder.setSmallIcon(R.drawable.ic_kus_chat_notification)

        // Set large icon if available.
        builder.setLargeIcon(userIcon)

        builder.setContentIntent(pendingIntentCompat)
        builder.setAutoCancel(true)

        // Set Larger format (if available).
        if (messagingStyle != null) {
            builder.setStyle(messagingStyle)
        } else {
            // Set title if available.
            (pushNotification.title)?.run {
                builder.setContentTitle(
                    Markwon.create(applicationContext)
                        .toMarkdown(this.trim())
                )
            }

            // Set text
            builder.setContentText(
                Markwon.create(applicationContext)
                    .toMarkdown(pushNotification.displayText.trim())
            )
        }
        // Any failure while building or posting the notification is logged and swallowed, so a bad
        // payload cannot crash the caller.
        try {
            // Show the notification
            notify(this@run, builder.build())
        } catch (ex: Exception) {
            KusLog.kusLogInfo("Error showing push notification", ex)
        }
    }
}
