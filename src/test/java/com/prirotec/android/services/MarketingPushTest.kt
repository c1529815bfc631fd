/*
 * Follows a marketing push from delivery to the opened deal. deliver hands a message to whichever
 * FirebaseMessagingService the manifest registers, and the test checks which messages post a
 * notification. It then replays a tap on that notification: the activity it names starts
 * LaunchActivity, and launch runs through its dialogs to the screen it opens next. A tracker added
 * to the analytics client records each PushTappedEvent, so the test can check that the tap is
 * reported once and that a later plain start is not reported.
 */
package com.prirotec.android.services

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.core.activities.LaunchActivity
import com.prirotec.android.core.activities.MainNavActivity
import com.prirotec.android.core.data.analytics.BaseAnalyticsClient
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.data.analytics.events.PushTappedEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.ui.dialog.JaneDialog
import com.prirotec.android.ui.dialog.JaneDialogFragment
import com.prirotec.android.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class MarketingPushTest {
    @get:Rule
    val app = AppRule()

    /** A marketing push, delivered to the service the manifest names for Firebase's messages. */
    private fun deliver(vararg data: Pair<String, String>) {
        // Resolves the service by the messaging action limited to the app's package. The !! fails
        // the test if the manifest registers none.
        val service = app.app.packageManager.resolveService(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.app.packageName), 0
        )!!.serviceInfo.name
        // setupService creates the service before the message is handed to it. Every message
        // carries the same itbl payload, with messageId m1 and templateId 7, which the report
        // below joins as m1/7.
        Robolectric.setupService(Class.forName(service).asSubclass(FirebaseMessagingService::class.java))
            .onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com")
                .setData(mapOf("itbl" to """{"messageId":"m1","templateId":"7"}""", *data)).build())
    }

    /** Starts LaunchActivity with intent, dismissing the backend's launch messages, and gives the screen it goes on to. */
    private fun launch(intent: Intent): Intent {
        // Built and set up with the given intent, as a start from that intent would be.
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, intent).setup().get()
        return app.waitFor {
            // Each pass clicks the first button of every dialog that is showing, then looks for a
            // started activity. waitFor repeats until LaunchActivity has started the next screen.
            launch.supportFragmentManager.fragments.filterIsInstance<JaneDialogFragment>()
                .filter { it.dialog?.isShowing == true }
                .forEach { (it.requireDialog() as JaneDialog).binding.dialogButtons.getChildAt(0).performClick() }
            shadowOf(launch).nextStartedActivity
        }
    }

    @Test
    fun pushWithATypeShowsAndOpensItsScreenThroughLaunchReportedOnce() {
        val reported = mutableListOf<String>()
        @Suppress("UNCHECKED_CAST")
        (app.get<AnalyticsClient>().trackerList as MutableList<BaseAnalyticsClient>).add(object : BaseAnalyticsClient {
            override fun onEvent(event: BaseEvent) {
                if (event is PushTappedEvent) reported.add(event.id)
            }
        })
        val notifications = shadowOf(app.app.getSystemService(NotificationManager::class.java))

        // Neither of these two messages may post a notification: one has type 99, the other has
        // type 2 but no id.
        deliver("t" to "99", "id" to "1003")
        deliver("t" to "2")
        assertEquals(0, notifications.size())

        // With a type, an id and a title, exactly one notification is posted, on
        // marketing_channel.
        deliver("t" to "2", "id" to "1003", "title" to "Deal of the day")
        val notification = notifications.allNotifications.single()
        assertEquals("marketing_channel", notification.channelId)
        // The content intent's saved intent names the activity a tap would start. Running that
        // activity must start LaunchActivity.
        val tap = shadowOf(notification.contentIntent).savedIntent
        Robolectric.buildActivity(Class.forName(tap.component!!.className).asSubclass(Activity::class.java), tap).setup()
        val opened = shadowOf(app.app).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, opened.component?.className)

        val deal = launch(opened)
        assertEquals(MainNavActivity::class.java.name, deal.component?.className)
        // The deal id is read from the intent through MainNavActivity.IntentOptions.
        assertEquals(1003L, with(MainNavActivity.IntentOptions) { deal.dealId })
        // Exactly one report, made when the screen was opened from the push.
        assertEquals(listOf("m1/7"), reported)

        // A later start from the launcher doesn't report the same push again.
        launch(Intent(app.app, LaunchActivity::class.java))
        assertEquals(listOf("m1/7"), reported)

        // The deal's link from outside the app (a browser, a mail) reaches launch too, which opens the deal.
        val link = Intent(Intent.ACTION_VIEW, opened.data).addCategory(Intent.CATEGORY_BROWSABLE)
        // The link is the data of the intent the notification started. Resolving it as a browsable
        // VIEW intent checks that the manifest routes it to LaunchActivity.
        val handler = app.app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(LaunchActivity::class.java.name, handler.name)
        // setClassName sends the link explicitly to the resolved handler, as the system does after
        // resolving it.
        assertEquals(1003L, with(MainNavActivity.IntentOptions) { launch(link.setClassName(handler.packageName, handler.name)).dealId })
    }
}
