/*
 * Turns push notification payloads into the Intents that open the matching screen, and sets up the
 * notification channels those pushes are posted to. createChannels creates the marketing channel
 * and removes a customer channel. getNotificationIntent reads the push type from the bundle's "t"
 * key and branches on it. Most branches build a URI and pass it to uriIntent. The order-shipped
 * branch first loads the order through getSubOrder, which blocks the caller. Every intent is built
 * through InternalIntents with EntryType.NOTIFICATION, except the app-store intent.
 */
package com.prirotec.android.services

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.prirotec.android.R
import com.prirotec.android.api.repository.OrderRepository
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.core.InternalIntents
import com.prirotec.android.core.activities.LaunchActivity
import com.prirotec.android.core.data.enums.EntryType
import com.prirotec.android.core.services.PushNotificationsHelper
import com.prirotec.android.core.services.PushType

import kotlinx.coroutines.runBlocking

import timber.log.Timber

internal class PushNotificationsHelperImpl(
    private val app: Application,
    private val orderRepo: OrderRepository,
    private val internalIntents: InternalIntents
) : PushNotificationsHelper {
    override fun createChannels() {
        // Notification channels exist only from API 26, so on older devices there is nothing to
        // create or delete.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        // If the system service cannot be obtained, the method returns without creating any
        // channel.
        val notificationManager =
            ContextCompat.getSystemService(app, NotificationManager::class.java) ?: return

        val marketingChannel = NotificationChannel(
            /* id = */ "marketing_channel",
            /* name = */ app.getString(R.string.marketing_channel),
            /* importance = */ NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = app.getString(R.string.marketing_channel_desc)
            enableVibration(true)
            lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        }

        notificationManager.run {
            createNotificationChannel(marketingChannel)
            // Any exception from deleting the customer channel is swallowed, so createChannels
            // still finishes normally once the marketing channel exists.
            runCatching {
                deleteNotificationChannel("customer_channel")
            }
        }
    }

    override fun getNotificationIntent(bundle: Bundle): Intent? {
        // The push type is the integer in "t", matched against PushType.value. A missing key gives
        // "", and a value such as "abc" fails toIntOrNull. Both leave event null, which falls to
        // the else branch.
        val event = bundle.getString("t", "").toIntOrNull()?.let { value ->
            PushType.values().find { it.value == value }
        }
        val entryType = EntryType.NOTIFICATION

        return when (event) {
            PushType.ORDER_SHIPPED -> {
                // A non-numeric "sId" yields null. Otherwise the order is fetched synchronously,
                // and an intent is returned only if that order lists a suborder with the same id.
                bundle.getString("sId", "").toLongOrNull()?.let { subOrderId ->
                    val order = getSubOrder(subOrderId)
                    val suborder =
                        order?.suborders?.firstOrNull { it.suborderId == subOrderId }
                    if (order != null && suborder != null) {
                        internalIntents.orderIntent(
                            packageContext = app,
                            subOrderId = subOrderId,
                            orderId = order.orderId,
                            entry = entryType
                        )
                    } else null
                }
            }
            // A missing or non-numeric "id" yields no intent rather than a link with a bad id.
            PushType.VIEW_DEAL -> bundle.getString("id", "").toLongOrNull()?.let { id ->
                uriIntent("janeapp://deal/$id")
            }
            PushType.VIEW_HOMESCREEN_DEALS -> uriIntent("https://shop.example/main")
            PushType.VIEW_CART -> uriIntent("janeapp://cart")
            PushType.VIEW_REVIEWS -> bundle.getString("id", "").toLongOrNull()?.let { productId ->
                uriIntent(internalIntents.getUserReviewsUriString(productId, null))
            }
            PushType.OPEN_URL -> {
                val url = bundle.getString("url", null)
                // A null or empty "url" gives no intent.
                if (url.isNullOrEmpty()) {
                    null
                } else {
                    internalIntents.urlIntent(
                        packageContext = app,
                        url = url,
                        entry = entryType
                    )
                }
            }
            PushType.UPDATE_APP -> {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.prirotec.android")
                )
            }
            PushType.VIEW_SEARCH -> {
                // A missing term defaults to "", producing the search URI with an empty final
                // segment.
                val term = bundle.getString("term", "")
                uriIntent("janeapp://search/$term")
            }
            PushType.VIEW_FEED -> {
                val feedId = bundle.getString("feed", "")
                uriIntent("https://shop.example/f/${feedId}")
            }
            PushType.GIFT_CARDS -> uriIntent("janeapp://giftcards")
            PushType.SNEAK_PEEKS -> uriIntent("janeapp://sneak-peeks")
            PushType.COLLECTIONS -> uriIntent("janeapp://collections")
            PushType.REWARDS -> uriIntent("janeapp://jane-rewards")
            PushType.HOLIDAY_GIFTS -> uriIntent("janeapp://gift-guides")
            else -> {
                // This branch handles both unknown type numbers and an unparsable "t"; in the
                // second case event is logged as null.
                Timber.e("Server send an unrecognized push-type $event")
                null
            }
        }
    }

    // Blocks until the order containing the given suborder is loaded; null on any failure
    private fun getSubOrder(subOrderId: Long): DtoOrder? = runBlocking {
        try {
            orderRepo.getOrderBySubOrder(subOrderId)
        } catch (e: Throwable) {
            Timber.e(e, "getSubOrder $subOrderId")
            null
        }
    }

    /**
     * Each URI push goes through here with no message and the notification entry type. A null uri
     * is passed on unchanged.
     */
    private fun uriIntent(uri: String?): Intent {
        val entry = EntryType.NOTIFICATION
        return internalIntents.uriIntent(
            packageContext = app,
            uri = uri,
            message = null,
            entry = entry
        )
    }
}
