/*
 * Turns views in a list into analytics events: deals, rotating banners, in-feed ads and navigation
 * items each become a typed event built from the view's analytics context. Impressions arrive
 * through the base list tracker's processImpression override and clicks through onClick. Both
 * paths go through onEvent, which picks the event by view type (or by view id for ads) and hands
 * it to addOrSend. Views whose content changes get listeners when attached to the window and lose
 * them when detached, so banner rotation, deal image changes and navigation carousel visibility
 * are reported only while the view is attached.
 */
package com.prirotec.android.core.data.analytics.trackers

import com.prirotec.android.core.data.analytics.analytics
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoAd
import com.prirotec.android.api.services.dto.DtoBannerListItem
import com.prirotec.android.api.services.dto.DtoHomeScreenBanner
import com.prirotec.android.core.data.analytics.events.CarouselItemEvent
import com.prirotec.android.core.data.analytics.events.DealListEvent
import com.prirotec.android.core.data.analytics.events.DealListEventType
import com.prirotec.android.core.data.analytics.events.DealListImageEvent
import com.prirotec.android.core.data.analytics.events.PromotionEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.views.BannerView
import com.prirotec.android.core.views.DealListItemView
import com.prirotec.android.core.views.DealListView
import com.prirotec.android.core.views.DealView
import com.prirotec.android.core.views.FirstBannerView
import com.prirotec.android.core.views.NavigationImageView
import com.prirotec.android.core.views.NavigationListView

/**
 * Sends analytics events for impressions and clicks on deals, banners, ads and navigation items in a list.
 */
open class DealListTracker(tracker: AnalyticsClient) : BaseListTracker(tracker) {

    /**
     * Each rotation of a multi-banner view is reported as an impression; the item argument is
     * ignored because onEvent reads the current banner from the view itself.
     */
    private val bannerChange: (BannerView, DtoBannerListItem) -> Unit = { v, _ -> onEvent(v, true) }
    private val bannerHomeScreenChange: (FirstBannerView, DtoHomeScreenBanner) -> Unit = { v, _ -> onEvent(v, true) }
    /**
     * Reports which image index of a deal list item was shown, straight to the analytics client;
     * nothing is sent unless the view has both an analytics context and a deal id.
     */
    private val dealImageListener: (DealListView, Int) -> Unit = { v, i ->
        val analytics = (v as? View)?.analytics
        val dealId = v.deal?.dealId
        if (analytics != null && dealId != null) {
            tracker.onEvent(DealListImageEvent(analytics.section, analytics.subsection, dealId.toLong(), i))
        }
    }

    /**
     * Installed on navigation lists so they can report individual holders; each call forwards the
     * list's own impression flag to reportCarouselEvent.
     */
    private val navAnalyticsListener = { list: NavigationListView,
                                         holder: NavigationListView.ViewHolder,
                                         impression: Boolean ->
        reportCarouselEvent(list, holder, impression)
    }

    /**
     * Send event to analytics, return false if nothing was sent
     */
    private fun onEvent(v: View, impression: Boolean): Boolean {
        // Views without an analytics context are never reported, so the method returns false
        // before any type check.
        val context = v.analytics ?: return false
        when {
            // The first matching branch wins. If the deal, banner or ad is null, the let yields
            // null without returning, and control falls through to return false.
            v is DealView -> v.deal?.let { d ->
                addOrSend(DealListEvent(d, if (impression) DealListEventType.IMPRESSION else DealListEventType.CLICK, context))
                return true
            }
            // The banner image URL doubles as the event id, and the section is overridden to
            // "top-banner" whatever the list context says.
            v is BannerView -> v.currentBanner?.let { b ->
                val ctx = context.copy(section = "top-banner")
                addOrSend(PromotionEvent(
                        id = b.imageUrls?.x1,
                        creative = b.alt, title = b.alt, imageUrl = b.imageUrls?.x1,
                        url = b.action, adAction = b.key,
                        isImpression = impression,
                        analytics = ctx
                ))
                return true
            }
            // Example: with three banners and the second one showing, carouselCount is 3 and
            // carouselIndex is 1. indexOf gives -1 if the current banner is not in bannerItems.
            v is FirstBannerView -> v.currentBanner?.let { b ->
                val count = v.bannerItems.size
                val position = v.bannerItems.indexOf(b)
                val ctx = context.copy(section = "top-banner")
                val action = b.callToActions?.getOrNull(0)
                addOrSend(PromotionEvent(
                        id = b.bannerId,
                        creative = b.headline,
                        title = b.sublines?.joinToString("\n"),
                        imageUrl = b.assets(v.context)?.getOrNull(0)?.url,
                        url = action?.action, adAction = action?.key,
                        isImpression = impression,
                        analytics = ctx,
                        carouselCount = count,
                        carouselIndex = position
                ))
                return true
            }
            // Ads are matched by view id, not by type, and the ad is read from the view tag; a tag
            // that is not a DtoAd sends nothing.
            v.id == R.id.janeAdContainer -> (v.tag as? DtoAd)?.let { a ->
                val ctx = context.copy(section = "in-feed")
                addOrSend(PromotionEvent(
                        id = a.id.toString(),
                        creative = a.altTitle, title = a.altTitle,
                        imageUrl = a.imageUrl,
                        url = a.action, adAction = a.actionKey,
                        isImpression = impression,
                        analytics = ctx
                ))
                return true
            }
            // Position and count come from the view's analytics context, not from an adapter. A
            // missing navigation item still sends an event, with empty title and url and a null
            // image.
            v is NavigationImageView -> {
                val nav = v.navigationItem
                addOrSend(CarouselItemEvent(
                        imageUrl = nav?.url,
                        listCount = context.count,
                        position = context.position,
                        section = context.section, subsection = context.subsection,
                        title = nav?.title ?: "", url = nav?.feedCode ?: "",
                        isImpression = impression
                ))
                return true
            }
            // Every visible holder is reported as an impression, whatever the impression flag. The
            // method returns true even when no holder is visible.
            v is NavigationListView -> {
                for (item in v.visibleHolders) {
                    reportCarouselEvent(v, item, true)
                }
                return true
            }
        }
        return false
    }

    private fun reportCarouselEvent(
            list: NavigationListView,
            holder: NavigationListView.ViewHolder,
            impression: Boolean
    ) {
        // Nothing is sent when the list is empty, the holder is not bound (NO_POSITION), has no
        // item, or the list has no analytics context. Example: a holder at adapter position 2 in a
        // list of 5 gives position 2 and listCount 5.
        val count = list.items?.size ?: 0
        val adapterPosition = holder.getBindingAdapterPosition()
        val navItem = holder.item ?: return
        val analytics = list.analytics
        if (count == 0 || adapterPosition == RecyclerView.NO_POSITION || analytics == null) {
            return
        }

        addOrSend(CarouselItemEvent(
                imageUrl = navItem.url,
                listCount = count,
                position = adapterPosition,
                section = analytics.section, subsection = analytics.subsection,
                title = navItem.title, url = navItem.feedCode,
                isImpression = impression
        ))
    }

    override fun hasImpression(view: View) = view.analytics != null

    override fun processImpression(view: View) = onEvent(view, true)

    /**
     * Banner listeners are set only when there is more than one banner, since a single banner
     * never changes. The navigation listener is set only on lists that carry an analytics context.
     */
    override fun onChildViewAttachedToWindow(view: View) {
        super.onChildViewAttachedToWindow(view)
        when (view) {
            is BannerView -> if (view.bannerSize > 1) {
                view.bannerChangeListener = bannerChange
            }
            is FirstBannerView -> if (view.bannerItems.size > 1) {
                view.bannerChangeListener = bannerHomeScreenChange
            }
            is DealListItemView -> view.imageAnalyticsListener = dealImageListener
            is NavigationListView -> {
                (if (hasImpression(view)) view else null)?.analyticsListener = navAnalyticsListener
            }
        }
    }

    /**
     * Clearing the listeners on detach stops views outside the window from reporting through this
     * tracker.
     */
    override fun onChildViewDetachedFromWindow(view: View) {
        super.onChildViewDetachedFromWindow(view)
        when (view) {
            is BannerView -> view.bannerChangeListener = null
            is FirstBannerView -> view.bannerChangeListener = null
            is DealListItemView -> view.imageAnalyticsListener = null
            is NavigationListView -> view.analyticsListener = null
        }
    }

    /**
     * Returns whether an event was sent or queued.
     */
    fun onClick(view: View) = onEvent(view, false)

    fun onDealClicked(view: DealView, id: Int = -1) {
        onClick(view as View)
    }
}
