/*
 * Shows a paged list of banner images that can loop, rotate on a timer, and report page changes
 * and taps. bind stores the list, restores a saved scroll state and refreshes the adapter.
 * BannerAdapter, currentBanner and the page callback translate pager positions to list indices
 * with the same circular mapping. In circular mode the pager holds one extra copy at each end, and
 * the page callback jumps from a copy to its real page once scrolling is idle. Auto-rotation posts
 * a runnable every 4 seconds while attached. It stops for good once a page is selected that the
 * code did not request itself, which devPosition tracks.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoBannerListItem
import com.prirotec.android.core.databinding.LayoutBannerViewBinding
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.getThemeResourceId
import com.prirotec.android.ui.ext.recyclerView
import com.prirotec.android.ui.ext.isTalkbackEnabled
import com.prirotec.android.ui.ext.loadImage
import com.prirotec.android.ui.general.ViewPager2AttacherFix
import com.prirotec.android.ui.views.JaneRoundedImageView

class BannerView : FrameLayout {

    var banners: List<DtoBannerListItem>? = null

    private val currentItem: Int
        get() = binding.bannerViewPager.currentItem

    val bannerSize: Int
        get() = banners?.size ?: 0

    /**
     * With 3 banners in circular mode, pages 0 to 4 map to banners 2, 0, 1, 2, 0.
     */
    val currentBanner: DtoBannerListItem?
        get() = banners?.getOrNull(
            currentItem.let {
                if (indicatorAttacher.isCircular) {
                    when (it) {
                        0 -> bannerSize - 1
                        bannerSize + 1 -> 0
                        else -> it - 1
                    }
                } else { it }
            }
        )

    var bannerChangeListener: ((view: BannerView, banner: DtoBannerListItem) -> Unit)? = null

    var bannerClickListener: ((view: BannerView, banner: DtoBannerListItem) -> Unit) = { _, _ -> }

    private val binding: LayoutBannerViewBinding =
        LayoutBannerViewBinding.inflate(LayoutInflater.from(context), this)

    private val bannerAdapter = BannerAdapter()

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        // Last scroll state; the circular jump waits until it is idle.
        private var prevState = ViewPager2.SCROLL_STATE_IDLE
        // Real page to jump to after landing on an edge copy, or null on a real page; the jump
        // itself selects a real page and so clears it.
        private var pendingPage: Int? = null

        override fun onPageScrollStateChanged(state: Int) {
            prevState = state
            fixNavigationIfNeeded()
        }

        override fun onPageSelected(position: Int) {

            // With 3 banners (5 pages), landing on page 0 queues page 3, and landing on page 4
            // queues page 1.
            pendingPage =
                if (indicatorAttacher.isCircular && position == 0) {
                    bannerAdapter.itemCount - 2
                } else if (indicatorAttacher.isCircular && position == bannerAdapter.itemCount - 1) {
                    1
                } else {
                    null
                }

            // A selected page that differs from the last one set by code means the user swiped, so
            // rotation is cancelled and ensureAutoRotate never restarts it.
            if (shouldAutoRotate && devPosition != position) {
                removeCallbacks(autoRotate)
                shouldAutoRotate = false
            }

            // Selection can arrive while the pager is still settling; the jump then happens later,
            // from onPageScrollStateChanged.
            fixNavigationIfNeeded()

            // Edge copies map outside the list and notify nobody; the listener fires once the jump
            // selects the real page.
            banners?.getOrNull(
                position - (if (indicatorAttacher.isCircular) 1 else 0)
            )?.let { banner ->
                bannerChangeListener?.invoke(this@BannerView, banner)
            }
        }

        // In circular mode the edge copies are swapped for the real pages once scrolling is idle.
        private fun fixNavigationIfNeeded() {
            if (indicatorAttacher.isCircular && prevState == ViewPager2.SCROLL_STATE_IDLE) {
                pendingPage?.let {
                    // Recorded first so the resulting onPageSelected is not taken for a user
                    // swipe.
                    setDevPosition(it)
                    binding.bannerViewPager.setCurrentItem(it, false)
                }
            }
        }
    }

    /**
     * Last page set by code; -1 before any.
     */
    private var devPosition: Int = -1

    private var shouldAutoRotate = true
    private var isAttached = false
    private val autoRotate = object : Runnable {
        override fun run() {
            binding.bannerViewPager.apply {
                // Advances one page unless a fake drag is in progress or the last page is reached.
                // In circular mode the last page is a copy, so the page callback loops back. The
                // runnable reschedules itself either way.
                if (
                    isFakeDragging.not()
                    &&
                    currentItem < bannerAdapter.itemCount - 1
                ) {
                    setDevPosition(currentItem + 1)
                    setCurrentItem(currentItem + 1, true)
                }
            }
            postDelayed(this, 4000)
        }
    }

    private val indicatorAttacher: ViewPager2AttacherFix = ViewPager2AttacherFix(true)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        id = -R.id.barrier

        GradientDrawable().apply {
            // Alpha 102 of 255 gives the indicator background about 40 percent opacity.
            setColor(ColorUtils.setAlphaComponent(
                context.getThemeColor(R.attr.colorGray4, 0), 102))
            cornerRadius = resources.getDimension(R.dimen.spacing8)
            binding.bannerIndicatorContainer.background = this
        }

        binding.bannerViewPager.apply {
            adapter = bannerAdapter
            this.recyclerView?.isNestedScrollingEnabled = false

            registerOnPageChangeCallback(pageChangeCallback)
        }

        binding.bannerIndicator.attachToPager(binding.bannerViewPager, indicatorAttacher)
    }

    fun bind(banners: List<DtoBannerListItem>?, state: Parcelable?) {
        this.banners = banners

        binding.run {
            when {
                // A fake drag still in progress is ended before the data changes.
                bannerViewPager.isFakeDragging -> bannerViewPager
                else -> null
            }?.apply {
                endFakeDrag()
            }

            // state is what savedState returned earlier and restores the pager's scroll position.
            bannerViewPager.recyclerView?.layoutManager?.onRestoreInstanceState(state)

            // With TalkBack on, looping and auto-rotation are switched off for good. This runs
            // before the adapter refresh, so the item count and index mapping already use the
            // non-circular layout.
            if (indicatorAttacher.isCircular && context.isTalkbackEnabled) {
                indicatorAttacher.isCircular = false
                shouldAutoRotate = false
            }

            bannerAdapter.notifyDataSetChanged()

            val hasMany = bannerSize > 1

            bannerIndicatorContainer.isVisible = hasMany
            // A fresh bind in circular mode starts on page 1, the first real banner, instead of on
            // the leading copy.
            if (indicatorAttacher.isCircular && hasMany && currentItem == 0 && state == null) {
                setDevPosition(1)
                bannerViewPager.setCurrentItem(1, false)
            }

            ensureAutoRotate()
        }
    }

    fun ensureAutoRotate() {
        // Removing first keeps at most one pending post. The runnable is scheduled only while
        // rotation is allowed, there are at least 2 pages and the view is attached.
        removeCallbacks(autoRotate)
        if (shouldAutoRotate && bannerAdapter.itemCount > 1 && isAttached) {
            postDelayed(autoRotate, 4000)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
        ensureAutoRotate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
        // With isAttached false, ensureAutoRotate only cancels the pending post.
        ensureAutoRotate()
    }

    private class ViewHolder(view: JaneRoundedImageView) : RecyclerView.ViewHolder(view)

    val savedState: Parcelable?
        get() = binding.bannerViewPager.recyclerView?.layoutManager?.onSaveInstanceState()

    private fun setDevPosition(position: Int) {
        devPosition = position
    }

    private inner class BannerAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount() =
            bannerSize + (if (indicatorAttacher.isCircular && bannerSize >= 2) 0 else 1)
                .let { if (it == 1) 0 else 2 }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemView = holder.itemView as JaneRoundedImageView


            val banner = banners?.getOrNull(
                if (indicatorAttacher.isCircular) {
                    when (position) {
                        0 -> bannerSize - 1
                        bannerSize + 1 -> 0
                        else -> position - 1
                    }
                } else {
                    position
                }
            )

            itemView.loadImage(
                banner?.imageUrls?.getImage(itemView.context)
            )
            itemView.contentDescription = banner?.alt
            itemView.setOnClickListener {
                // The banner is captured at bind time, so each click reports the banner shown on
                // that page.
                banner?.let { bannerClickListener(this@BannerView, it) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = JaneRoundedImageView(
                parent.context
            ).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
                setForegroundResCompat(
                    context.getThemeResourceId(android.R.attr.selectableItemBackground))
                isFocusable = true
                isClickable = true
                // Not focusable in touch mode, so a tap clicks right away instead of first taking
                // focus.
                isFocusableInTouchMode = false
            }

            return ViewHolder(itemView)
        }

        override fun onViewRecycled(holder: ViewHolder) {
            // Drops the listener so a recycled view holds no stale banner until it is bound again.
            holder.itemView.setOnClickListener(null)
        }
    }
}
