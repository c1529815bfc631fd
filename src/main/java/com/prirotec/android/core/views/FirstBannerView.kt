/*
 * Shows home-screen banners in a ViewPager2 with a dot indicator and a progress bar; for
 * triple-image sets it also shows a vertical text slider kept in step with the pager. In circular
 * mode the adapter wraps the list with a copy of the last banner in front and a copy of the first
 * banner at the end. getPagerPosition and toPagerPosition convert between pager indexes and banner
 * indexes, and when the pager settles on a copy it jumps without animation to the matching real
 * page. An auto-advance timer runs only while the view is attached and the pager is idle, with
 * several banners, none of them video, and no user interaction; lastInteraction holds its start
 * time, and 0 means stopped. Assigning bannerItems refreshes the adapters, colours, layout and
 * visibility, then checks the timer again.
 */
package com.prirotec.android.core.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoHomeScreenBanner
import com.prirotec.android.api.services.dto.DtoHomeScreenBannerAction
import com.prirotec.android.core.databinding.LayoutFirstBannerViewBinding
import com.prirotec.android.core.utils.ui.MagazineClipTransformer
import com.prirotec.android.core.views.banner.BannerHolder
import com.prirotec.android.core.views.banner.SingleBannerHolder
import com.prirotec.android.core.views.banner.TripleBannerHolder
import com.prirotec.android.core.views.banner.VerticalSliderAdapter
import com.prirotec.android.ui.ext.isTalkbackEnabled
import com.prirotec.android.ui.ext.recyclerView
import com.prirotec.android.ui.general.ViewPager2AttacherFix
import kotlin.math.min

/**
 * The adapter is refreshed with notifyDataSetChanged because its item count and view types depend
 * on the whole list and on circular mode; this suppression covers that call.
 */
@SuppressLint("NotifyDataSetChanged")
class FirstBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * The inflated views are attached to this view as their parent, so they are laid out by this
     * ConstraintLayout directly.
     */
    private val binding = LayoutFirstBannerViewBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private val bannerAdapter = BannerAdapter()
    /**
     * Its isCircular flag decides whether the adapter adds the two wrap-around copies, and both
     * position helpers read it.
     */
    private val indicatorAttacher = ViewPager2AttacherFix(true)
    /**
     * The actions lists inside single-banner holders share this pool, so their item views can be
     * reused across pages.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    private val singleTabletHeight = context.resources
        .getDimensionPixelSize(R.dimen.firstBannerSingleTabletHeight)

    var bannerClickListener: ((FirstBannerView, DtoHomeScreenBanner, DtoHomeScreenBannerAction) -> Unit)? = null
    var bannerChangeListener: ((FirstBannerView, DtoHomeScreenBanner) -> Unit)? = null

    var bannerItems: List<DtoHomeScreenBanner> = emptyList()
        set(value) {
            // An equal list is ignored, so assigning the same data again neither reloads the pager
            // nor touches the timer.
            if (field == value) return
            field = value

            // Circular mode is switched off when TalkBack is on and is never switched back on
            // here; it must change before the reload below so that getItemCount and the position
            // helpers already use the new mode.
            if (indicatorAttacher.isCircular && context.isTalkbackEnabled) {
                indicatorAttacher.isCircular = false
            }

            bannerAdapter.notifyDataSetChanged()

            val texts = value.map { it.name }
            verticalAdapter.bannerTexts = texts

            val hasMultipleBanners = bannerSize > 1
            val isTripleBanner = isTripleBanners
            // Only triple-image sets on tablets get a background; every other case clears it.
            background = if (isTripleBanner && context.resources.getBoolean(R.bool.firstBannerTablet)) {
                AppCompatResources.getDrawable(context, R.drawable.bg_triple_banner_tablet)
            } else {
                null
            }

            // The indicator sits on a white pill at 70% opacity, since 0.70 * 255 = 178.5 is
            // truncated to 178, with spacing8 corners.
            binding.firstBannerIndicatorContainer.background = GradientDrawable().apply {
                setColor(ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(context, R.color.jane_white),
                    .70f.times(255).toInt()
                ))
                cornerRadius = resources.getDimension(R.dimen.spacing8)
            }

            binding.firstBannerIndicator.setDotColor(BLACK_ALFA)
            binding.firstBannerIndicator.setSelectedDotColor(BLACK)
            binding.firstBannerProgress.setTrackColor(BLACK_ALFA)
            binding.firstBannerProgress.setIndicatorColor(BLACK)

            updateBannerParams()

            // The vertical slider appears only for triple-image sets with more than one banner;
            // with a single banner the indicator is hidden and swiping is disabled.
            binding.firstBannerVerticalSlider.isVisible = hasMultipleBanners && isTripleBanner
            binding.firstBannerIndicatorContainer.isVisible = hasMultipleBanners
            binding.firstBannerVp.isUserInputEnabled = hasMultipleBanners

            // Passing the real attach state makes a detached view reset the timer instead of
            // starting it.
            startTimerAnimIfCan(isAttachedToWindow)
        }

    private val actionClick: (DtoHomeScreenBanner, DtoHomeScreenBannerAction) -> Unit = { banner, action ->
        bannerClickListener?.invoke(this, banner, action)
    }

    /**
     * Reading maps the pager index to a banner index; writing jumps to the banner without
     * animation.
     */
    var currentPosition: Int
        get() = getPagerPosition(binding.firstBannerVp.currentItem)
        set(value) {
            // This is set before the pager moves, so onPageSelected finds no change and
            // bannerChangeListener is not called for a programmatic jump.
            currentPagePosition = value
            verticalAdapter.setSelectedPosition(value)
            binding.firstBannerVp.setCurrentItem(value.toPagerPosition(), false)
        }

    var isSmall: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            updateBannerParams()
        }

    /**
     * A tap on the slider counts as interaction, which stops the timer, and then scrolls the pager
     * smoothly to that banner.
     */
    private val verticalItemClick: (Int) -> Unit = {
        hasUserInteracted = true
        binding.firstBannerVp.setCurrentItem(it.toPagerPosition(), true)
    }
    private val verticalAdapter = VerticalSliderAdapter(verticalItemClick)

    private val currentPagerPosition: Int
        get() = binding.firstBannerVp.currentItem

    /**
     * The ratio from the layout is captured once so that updateBannerParams can restore it after
     * small mode has cleared it.
     */
    private val defaultRatio = (binding.firstBannerVp.layoutParams as LayoutParams).dimensionRatio

    private val smallHeight = resources.getDimensionPixelSize(R.dimen.small_first_banner)

    val isTripleBanners get() = bannerItems.any { "triple-image" == it.template }

    val currentBanner: DtoHomeScreenBanner? get() = bannerItems.getOrNull(currentPosition)

    private val bannerScrollIdle get() = binding.firstBannerVp.scrollState == ViewPager2.SCROLL_STATE_IDLE

    private val bannerSize get() = bannerItems.size

    // the timer only runs when there are several banners and none of them is a video
    private val supportsTimer get() = bannerSize > 1 && bannerItems.none { "video" == it.template }

    /**
     * This is the last banner index reported; bannerChangeListener fires only when the index
     * changes.
     */
    private var currentPagePosition: Int = 0

    private val pageListener = object : ViewPager2.OnPageChangeCallback() {

        // Returns true whenever the pager sits on one of the two copies, but it jumps only when
        // idle, so a copy reached mid-scroll is handled when the idle callback calls this again.
        // With 3 banners there are 5 items: item 0 jumps to 3 and item 4 jumps to 1.
        private fun fixCircularIfNeeded(): Boolean {
            if (!indicatorAttacher.isCircular) return false
            when (currentPagerPosition) {
                0 -> {
                    if (bannerScrollIdle) {
                        binding.firstBannerVp.setCurrentItem(bannerSize, false)
                    }
                }
                bannerSize + 1 -> {
                    if (bannerScrollIdle) {
                        binding.firstBannerVp.setCurrentItem(1, false)
                    }
                }
                else -> return false
            }
            return true
        }

        override fun onPageScrollStateChanged(state: Int) {
            // update bindings with current state
            dispatchPlayChanged()
            when (state) {
                // Idle first swaps a copy for its real page and then tries to start the timer.
                // Dragging marks interaction, so the timer stays off from then on. Settling resets
                // the timer, which ends one auto-advance cycle before the next idle callback
                // starts a new one.
                ViewPager2.SCROLL_STATE_IDLE -> {
                    fixCircularIfNeeded()
                    startTimerAnimIfCan(isAttachedToWindow)
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    hasUserInteracted = true
                    resetTimer()
                }
                else -> resetTimer()
            }
        }

        override fun onPageSelected(position: Int) {
            // Copies are skipped here; the selection made by the jump reports the real banner.
            if (fixCircularIfNeeded()) return
            val pagePosition = getPagerPosition(position)
            verticalAdapter.setSelectedPosition(pagePosition)
            // The progress bar is aligned to the start for the first banner, to the end for the
            // last and to the centre otherwise; with 3 banners, index 0 gives 0, 1 gives 0.5 and 2
            // gives 1.
            val hBias = when (pagePosition) {
                0 -> 0f
                bannerItems.size - 1 -> 1f
                else -> 0.5f
            }

            // Layout params are updated only when the bias differs, so repeated selections do not
            // request a new layout.
            if ((binding.firstBannerProgress.layoutParams as LayoutParams).horizontalBias != hBias) {
                binding.firstBannerProgress.updateLayoutParams<LayoutParams> {
                    horizontalBias = hBias
                }
            }

            if (currentPagePosition != pagePosition) {
                currentPagePosition = pagePosition
                val banner = bannerItems.getOrNull(pagePosition)
                if (banner != null) {
                    bannerChangeListener?.invoke(this@FirstBannerView, banner)
                }
            }

            // update bindings with next state
            dispatchPlayChanged()
        }
    }

    /**
     * This is the start of the current countdown as truncated Int milliseconds, and 0 means no
     * countdown is running.
     */
    private var lastInteraction: Int = 0

    private val timerAnimRunnable = object : Runnable {
        // The runnable re-posts itself on each main-thread pass until TIMER_DURATION has elapsed.
        // Subtracting two truncated timestamps in Int arithmetic still gives the elapsed
        // milliseconds. With max 100 and 1500 ms passed, progress is 1500 * 100 / 3000 = 50.
        override fun run() {
            val max = binding.firstBannerProgress.max
            val duration = TIMER_DURATION
            val timePassed = System.currentTimeMillis().toInt() - lastInteraction
            val progress = min(timePassed, duration)
            if (timePassed < duration) {
                binding.firstBannerProgress.setProgress((progress * max) / duration)
                post(this)
            } else {
                binding.firstBannerProgress.setProgress(max)
                // In circular mode, advancing from the last real page lands on the trailing copy,
                // which is swapped for item 1 once idle. Otherwise the modulo wraps around, so
                // with 3 banners item 2 goes to 3 % 3 = 0.
                val current = binding.firstBannerVp.currentItem + 1
                binding.firstBannerVp.setCurrentItem(
                    if (indicatorAttacher.isCircular) current else current % bannerSize,
                    true
                )
            }
        }
    }

    /**
     * While this reads true, startTimerAnimIfCan always resets, so the timer cannot run.
     */
    var hasUserInteracted = false
        get() = field || context.isTalkbackEnabled
        set(value) {
            // with talkback enabled the banner always behaves as if the user interacted
            val interacted = value || context.isTalkbackEnabled
            if (field != interacted) {
                field = interacted
                startTimerAnimIfCan(isAttachedToWindow)
            }
        }

    init {
        // The pager's inner RecyclerView neither takes part in nested scrolling nor shows
        // overscroll effects.
        binding.firstBannerVp.recyclerView?.isNestedScrollingEnabled = false
        binding.firstBannerVp.recyclerView?.overScrollMode = OVER_SCROLL_NEVER
        // The page transformer is used on phones only.
        if (!context.resources.getBoolean(R.bool.firstBannerTablet)) {
            binding.firstBannerVp.setPageTransformer(MagazineClipTransformer())
        }
        binding.firstBannerVp.adapter = bannerAdapter
        binding.firstBannerVp.registerOnPageChangeCallback(pageListener)

        (binding.firstBannerVerticalSlider.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.firstBannerVerticalSlider.adapter = verticalAdapter

        binding.firstBannerIndicator.attachToPager(binding.firstBannerVp, indicatorAttacher)
    }

    /**
     * Each attached holder is told whether it is the settled current page; at most one can match,
     * and none while the pager scrolls.
     */
    private fun dispatchPlayChanged() {
        val recyclerView = binding.firstBannerVp.recyclerView ?: return
        recyclerView.children.forEach { view ->
            val holder = recyclerView.getChildViewHolder(view) as BannerHolder
            holder.bindFullyVisible(
                binding.firstBannerVp.scrollState == ViewPager2.SCROLL_STATE_IDLE &&
                        holder.absoluteAdapterPosition == currentPagerPosition
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startTimerAnimIfCan(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        resetTimer()
    }

    /**
     * Does nothing when no countdown is running. Otherwise it restores the selected dot hidden
     * during the countdown, hides the progress bar and cancels pending frames.
     */
    fun resetTimer() {
        if (lastInteraction == 0) return
        lastInteraction = 0
        binding.firstBannerIndicator.setSelectedDotColor(BLACK)
        binding.firstBannerProgress.alpha = 0f
        removeCallbacks(timerAnimRunnable)
    }

    /**
     * Any failed condition stops a running countdown. A countdown already running is kept, so
     * repeated calls do not restart it.
     */
    fun startTimerAnimIfCan(attached: Boolean) {
        if (!attached || !supportsTimer || !bannerScrollIdle || hasUserInteracted) {
            return resetTimer()
        }
        if (lastInteraction != 0) return
        lastInteraction = System.currentTimeMillis().toInt()
        binding.firstBannerProgress.progress = 0
        binding.firstBannerProgress.alpha = 1f
        // The selected dot is hidden while the progress bar shows the countdown in its place.
        binding.firstBannerIndicator.setSelectedDotColor(Color.TRANSPARENT)
        post(timerAnimRunnable)
    }

    /**
     * In circular mode with more than one banner, every index shifts by one past the leading copy,
     * so banner 0 is pager item 1.
     */
    fun Int.toPagerPosition(): Int {
        return when {
            bannerSize <= 1 -> this
            indicatorAttacher.isCircular -> this + 1
            else -> this
        }
    }

    /**
     * This is the inverse of toPagerPosition and also maps the copies. With 3 banners, item 0
     * gives 2, item 4 gives 0 and item 2 gives 1.
     */
    fun getPagerPosition(position: Int): Int {
        return if (indicatorAttacher.isCircular && bannerSize > 1) {
            when (position) {
                0 -> bannerSize - 1
                bannerSize + 1 -> 0
                else -> position - 1
            }
        } else {
            position
        }
    }

    fun updateBannerParams() {
        // A centred layout puts the indicator at the bottom start; every other layout puts it at
        // the top end.
        val isCentered = isTripleBanners && !isSmall

        binding.firstBannerIndicatorContainer.updateLayoutParams<LayoutParams> {
            verticalBias = when {
                isCentered -> 1f
                else -> 0f
            }
            horizontalBias = when {
                isCentered -> 0f
                else -> 1f
            }
        }

        // Small mode drops the ratio and uses a fixed height. Tablets wrap content for a centred
        // triple set and use a fixed height otherwise. Phones restore the layout ratio with height
        // 0, so the height follows from the ratio.
        binding.firstBannerVp.updateLayoutParams<LayoutParams> {
            when {
                isSmall -> {
                    dimensionRatio = null
                    height = smallHeight
                }
                context.resources.getBoolean(R.bool.firstBannerTablet) -> {
                    height = when {
                        isCentered -> LayoutParams.WRAP_CONTENT
                        else -> singleTabletHeight
                    }
                }
                else -> {
                    dimensionRatio = defaultRatio
                    height = 0
                }
            }
        }
    }

    private inner class BannerAdapter : RecyclerView.Adapter<BannerHolder>() {

        /**
         * The two extra items are the wrap-around copies.
         */
        override fun getItemCount(): Int =
            if (indicatorAttacher.isCircular && bannerSize >= 2) bannerSize + 2 else bannerSize

        /**
         * The view type is the layout id of the banner behind the position, so each copy uses the
         * same layout as the banner it copies.
         */
        override fun getItemViewType(position: Int): Int = when (
            val template = bannerItems[getPagerPosition(position)].template
        ) {
            "triple-image" -> R.layout.layout_triple_banner_item
            else -> R.layout.layout_single_banner_item
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder = when (viewType) {
            R.layout.layout_triple_banner_item -> TripleBannerHolder(parent, actionClick)
            else -> SingleBannerHolder(parent, actionClick)
                .also {
                    // Only single-banner holders share the actions view pool.
                    it.binding.firstBannerActionsRv.setRecycledViewPool(viewPool)
                }
        }

        override fun onBindViewHolder(holder: BannerHolder, position: Int) {
            // Items 0 and bannerSize + 1 are copies only when the list is wrapped.
            val isDummy = indicatorAttacher.isCircular && bannerSize > 1 &&
                    (position == 0 || position == bannerSize + 1)
            holder.bind(bannerItems[getPagerPosition(position)], isDummy)
            val pagerPosition = binding.firstBannerVp.currentItem
            // The same fully-visible rule as dispatchPlayChanged applies, so a freshly bound page
            // is correct without waiting for a scroll event.
            holder.bindFullyVisible(binding.firstBannerVp.scrollState == ViewPager2.SCROLL_STATE_IDLE && holder.absoluteAdapterPosition == pagerPosition)
        }

        override fun onViewRecycled(holder: BannerHolder) {
            holder.recycle()
        }
    }

    companion object {
        /**
         * This is the countdown length in milliseconds before advancing to the next banner.
         */
        private const val TIMER_DURATION = 3000

        private const val BLACK = Color.BLACK
        /**
         * This is black at 30% opacity: 0.30 * 255 = 76.5, truncated to 76.
         */
        private val BLACK_ALFA = ColorUtils.setAlphaComponent(Color.BLACK, .30f.times(255).toInt())
    }
}
