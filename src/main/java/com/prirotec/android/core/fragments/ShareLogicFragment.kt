/*
 * Headless fragment that opens the system share chooser and reports the outcome as a ShareEvent.
 * The caller gets the instance from attach, sets trackerEvent, then calls doShare. The chooser
 * result returns in onActivityResult. There the share medium is taken from the event or from
 * analyticsClient.lastShareMedium, the event is sent, and both values are cleared. The pending
 * event is kept in saved state, so a result that arrives after the fragment is recreated is still
 * tracked.
 */
package com.prirotec.android.core.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.api.utils.ApiUtils
import com.prirotec.android.core.data.analytics.events.ShareEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.services.TrackerBroadcastReceiver
import org.koin.android.ext.android.inject
import timber.log.Timber

class ShareLogicFragment : Fragment() {

    companion object {
        private const val SHARE_RESULT_ACTION = 61116
        private const val SHARE_BUNDLE_ARG_KEY = "shareEvent"
        private const val TAG = "shareFragmentTag"

        /**
         * Reuses the fragment already tagged in this manager. commitNow attaches a new one before
         * it is returned, so doShare can use its context straight away.
         */
        fun attach(manager: FragmentManager): ShareLogicFragment {
            var fragment = manager.findFragmentByTag(TAG) as? ShareLogicFragment
            if (fragment == null) {
                fragment = ShareLogicFragment()
                manager.beginTransaction().add(fragment, TAG).commitNow()
            }
            return fragment
        }
    }

    private val tracker: AnalyticsClient by inject()

    private val analyticsClient: AnalyticsClient by inject()

    private val apiUtils: ApiUtils by inject()
    internal val userSession: UserSession by inject()

	/**
	 * Stays null unless the caller sets it. It is cleared after each share result.
	 */
	var trackerEvent: ShareEvent? = null

    @SuppressLint("NewApi")
    fun doShare(
        dialogTitle: String?,
        text: String?,
        subject: String?
    ) {
        // Without a context, for example when not attached, no chooser is shown.
        context?.let {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
                putExtra(Intent.EXTRA_SUBJECT, subject) // for emails
            }

            // On API 22+ the chooser fires a broadcast to TrackerBroadcastReceiver. FLAG_MUTABLE
            // lets the system fill extras into that intent.
            val chooser = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val pendingIntent = Intent(it, TrackerBroadcastReceiver::class.java).run {
                    putExtra("shareIntentSenderParam", true)
                    PendingIntent.getBroadcast(it, 0, this, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                }
                Intent.createChooser(shareIntent, dialogTitle, pendingIntent.intentSender)
            } else {
                Intent.createChooser(shareIntent, dialogTitle)
            }

            chooser.apply {
                putExtra(Intent.EXTRA_TITLE, dialogTitle)
            }
            // A failure is only logged, and trackerEvent stays set.
            try {
                startActivityForResult(chooser, SHARE_RESULT_ACTION)
            } catch (e: ActivityNotFoundException) {
                Timber.e(e, "startActivityForResult share chooser")
            }
        }
    }

    fun getShareUrl(
        id: Long?,
        referrer: String?,
        utmContent: String?
    ): String {
        // For example, id 42, referrer "feed" and utmContent "x" give
        // "<mainApiUrl>/d/42?utm_campaign=feed&utm_medium=android&utm_source=share&utm_content=x".
        return "${apiUtils.mainApiUrl}/d/$id?utm_campaign=$referrer&utm_medium=android&utm_source=share&utm_content=$utmContent"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SHARE_RESULT_ACTION) {
            trackerEvent?.let {
                val shareMedium = it.sharedVia ?: analyticsClient.lastShareMedium
                // No event is sent when no medium is known. isSuccess is true only for RESULT_OK.
                if (!shareMedium.isNullOrEmpty()) {
                    tracker.onEvent(
                        it.copy(sharedVia = shareMedium, isSuccess = resultCode == Activity.RESULT_OK)
                    )
                }
            }
            // Cleared whether or not an event was sent, so the next share starts without a medium.
            analyticsClient.lastShareMedium = null
            trackerEvent = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the event written by onSaveInstanceState.
        trackerEvent = savedInstanceState?.let {
            BundleCompat.getParcelable(it, SHARE_BUNDLE_ARG_KEY, ShareEvent::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        trackerEvent?.let {
            // The current lastShareMedium is copied into the event before saving, so the medium is
            // stored together with it.
            trackerEvent = it.copy(sharedVia = it.sharedVia ?: analyticsClient.lastShareMedium)
            outState.putParcelable(SHARE_BUNDLE_ARG_KEY, trackerEvent)
        }
    }
}
