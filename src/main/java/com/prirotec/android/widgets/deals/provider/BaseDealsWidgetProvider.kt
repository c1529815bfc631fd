/*
 * Handles taps on deal widget items for every deals widget subclass. It reads the deal id, feed
 * code and position from the click intent, logs a widget touch event, then opens either the feed
 * screen or the deal details screen. Because handleItemClick is final, subclasses only choose the
 * backing service.
 */
package com.prirotec.android.widgets.deals.provider

import android.content.Context
import android.content.Intent
import com.prirotec.android.core.InternalIntents
import com.prirotec.android.core.data.analytics.events.WidgetTouchEvent
import com.prirotec.android.core.deals.homescreen.DealsExtra
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.widgets.BaseStackWidgetProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseDealsWidgetProvider : BaseStackWidgetProvider(), KoinComponent {

    private val internalIntents: InternalIntents by inject()
    private val tracker: AnalyticsClient by inject()

    final override fun handleItemClick(context: Context, intent: Intent) {
        // Clicks without an item id are ignored. A missing feed falls back to "popular", and a
        // missing position falls back to 0.
        if (intent.hasExtra("com.prirotec.android.core.widget.widget.ITEM_ID")) {
            val dealId = intent.getLongExtra("com.prirotec.android.core.widget.widget.ITEM_ID", -1)
            val feedCode = intent.getStringExtra("com.prirotec.android.core.widget.widget.FEED_EXTRA") ?: "popular"
            val feed = DealsExtra.Feed(feedCode)
            val position = intent.getIntExtra("com.prirotec.android.core.widget.widget.COUNT_EXTRA", 0)
            // -5 marks the "view more" item, which opens the whole feed instead of a deal
            tracker.onEvent(WidgetTouchEvent("deals", feedCode, position, dealId.takeUnless { it == -5L }))
            // NEW_TASK is needed because the activity is started from a widget context, not from
            // an activity. REORDER_TO_FRONT brings an already open instance forward.
            context.startActivity(if (dealId == -5L) {
                internalIntents.getFeedsIntent(context, feed,
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            } else {
                internalIntents.getDealDetailsIntent(context, dealId,
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            })
        }
    }

}
