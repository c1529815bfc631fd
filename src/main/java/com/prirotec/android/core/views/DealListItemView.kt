/*
 * Shows one deal as a clickable card: a swipeable image pager with page indicator, title, price,
 * shipping, campaign, sponsored and stock labels, and a countdown. Assigning `deal` fills every
 * child view, or clears them when set to null, and posts a one-shot pre-draw step that restores
 * the pager page without firing image analytics. Touches on the card and its images go through one
 * GestureDetector: a single tap calls performClick and a double tap plays a heart animation and
 * may mark the deal as favorite. A LayerDrawable holding the ripple and that heart is drawn over
 * the children and kept in step with the view's state, hotspot and size. Favorite state and the
 * click listener are held by DealListItemHelper.
 */
package com.prirotec.android.core.views

import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.repository.FeatureFlags
import com.prirotec.android.core.databinding.LayoutDealListItemBinding
import com.prirotec.android.core.deals.sponsored.SponsoredDialogFragment
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.prirotec.android.core.ui.CommerceFeatureFlag
import com.prirotec.android.core.utils.ext.HOUR_FORMATTER
import com.prirotec.android.core.utils.ext.setDealTitle
import com.prirotec.android.core.utils.ext.updateCampaign
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getCompoundVectorAttr
import com.prirotec.android.kotlinx.getCompoundVectorColor
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.getThemeResourceId
import com.prirotec.android.ui.ext.recyclerView
import com.prirotec.android.ui.general.ViewPager2AttacherFix
import com.prirotec.android.ui.spans.LinkColorSpan
import java.time.Duration
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class DealListItemView : LinearLayout, KoinComponent, DealListView {

    /**
     * The listener is stored in the helper, so the no-op installed by recycle() also replaces the
     * helper's listener.
     */
    override var clickListener: ((DealListView, Int) -> Unit)?
        get() = helper.clickListener
        set(value) {
            helper.clickListener = value
        }

    override var deal: Deal? = null
        set(deal) {
            field = deal
            tag = deal?.dealId

            // Turning page tracking off until the next pre-draw keeps the page restore below from
            // being reported as a user swipe through imageAnalyticsListener.
            pageSelectedEnabled = false
            isSponsored = deal != null && deal.sponsoredPosition != null
            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            isClickable = deal != null
            isFocusable = isClickable

            val adapter = imageAdapter
            if (deal != null) {
                deal?.let { deal ->
                    val isEnded = showEnded && deal.isExpired()
                    val isSoldOut = deal.isSoldOut || isEnded
                    binding.dealListSoldOutTextView.isVisible = isSoldOut
                    binding.dealListSoldOutTextView.setText(if (isEnded) R.string.deal_detail_ended else R.string.deal_detail_sold_out)
                    val isSneakPeek = deal.isSneakPeek()
                    val priceTextView = binding.dealPriceTextView
                    val retailTextView = binding.dealRetailTextView
                    val shipPriceTextView = binding.dealShipPriceNoCardTv
                    if (isSneakPeek) {
                        // A sneak peek never shows prices or shipping; the price view shows only
                        // the uppercase "tomorrow" text in link colour, and only when
                        // sneakPeekAsTomorrow is set.
                        val isSneakPeekVisible = sneakPeekAsTomorrow
                        if (sneakPeekAsTomorrow) {
                            val builder = SpannableStringBuilder().apply {
                                append(context.getString(R.string.tomorrow).uppercase(Locale.US))
                                setSpan(LinkColorSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            priceTextView.text = builder
                        }
                        priceTextView.isVisible = isSneakPeekVisible
                        retailTextView.isVisible = false
                        shipPriceTextView.isVisible = false
                    } else {
                        deal?.also {
                            priceTextView.isVisible = true
                            retailTextView.isInvisible = false
                            priceTextView.text = it.price.getPriceString()
                            retailTextView.text = it.retail.getPriceString()
                            retailTextView.contentDescription = context.getString(R.string.deal_retail_price, retailTextView.text)
                        }
                        val shipNoCard = deal.isDeliveredElectronically
                        val item = deal.shippingFirstItem
                        // The formatter returns a visibility flag and a text as a pair; the text
                        // is applied only when the flag is true.
                        val (visible, text) = shippingDisplayFormatter.getShippingPriceIfLowerThanSetAmount(item, shipNoCard)
                        shipPriceTextView.isVisible = visible
                        val priceViewLayoutParams = binding.dealPriceContainer.layoutParams as ViewGroup.MarginLayoutParams
                        if (shipPriceTextView.isVisible) {
                            // A shipping price of exactly 0.0 marks the label selected, which
                            // picks the wider spacing2 side padding instead of spacing1.
                            val first = item == 0.0
                            shipPriceTextView.text = text
                            shipPriceTextView.isSelected = first
                            val padding = resources.getDimensionPixelSize(if (shipPriceTextView.isSelected) R.dimen.spacing2 else R.dimen.spacing1)
                            shipPriceTextView.updatePadding(left = padding, right = padding)
                        }
                        // The price block gets a larger top margin while the shipping label is
                        // visible and spacing1 otherwise; the params are reassigned so the new
                        // margin is applied.
                        priceViewLayoutParams.topMargin = binding.rootView.resources.getDimensionPixelSize(if (shipPriceTextView.isVisible) R.dimen.deal_title_price_padding else R.dimen.spacing1)
                        binding.dealPriceContainer.layoutParams = priceViewLayoutParams
                    }
                    // The main image always comes first; gallery images are added only for deals
                    // that are not sneak peeks, so a sneak peek always has exactly one page.
                    val list = mutableListOf(deal.mainImageUrl)
                    if (!deal.isSneakPeek()) {
                        deal.images?.forEach {
                            list.add(it.url)
                        }
                    }
                    val moreThanOneItem = list.size > 1
                    val dealId = deal.dealId
                    // List equality compares the URLs by content, so rebinding the same deal keeps
                    // the adapter's current pages instead of resetting them.
                    if (adapter.imageList != list) {
                        adapter.setList(list, dealId)
                    }
                    binding.dealImageViewPager.also { viewPager ->
                        imageCurrentPosition = viewPager.currentItem

                        binding.dealViewPagerIndicator.isInvisible = !moreThanOneItem

                        // isDrawingBottom records whether the bottom gradient is already in the
                        // overlay, so it is added or removed only when the single/multiple image
                        // state changes.
                        imageGradient.let {
                            if (it.isDrawingBottom != moreThanOneItem) {
                                it.isDrawingBottom = moreThanOneItem
                                val gradient = it.bottomDrawable
                                val view = it.view
                                if (moreThanOneItem) {
                                    view.overlay.add(gradient)
                                } else {
                                    view.overlay.remove(gradient)
                                }
                            }
                        }

                        // With a single image the pager takes no swipes, is hidden from
                        // accessibility and blocks focus on its pages; the arrow-key paging in
                        // dispatchKeyEvent also depends on isUserInputEnabled.
                        viewPager.isUserInputEnabled = moreThanOneItem
                        viewPager.importantForAccessibility = when (moreThanOneItem) {
                            true -> View.IMPORTANT_FOR_ACCESSIBILITY_YES
                            else -> View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                        }
                        viewPager.descendantFocusability = when (moreThanOneItem) {
                            true -> ViewGroup.FOCUS_AFTER_DESCENDANTS
                            else -> ViewGroup.FOCUS_BLOCK_DESCENDANTS
                        }
                    }

                    // update layout resources specific to product
                    isQuantityLimited = deal != null && !deal.isExpired() && deal.remainingQuantity != null && deal.remainingQuantity in 1..5
                    // The same label doubles as the stock warning and the countdown; for a stock
                    // of 1 to 5 on an unexpired deal it shows "only left", otherwise it is hidden
                    // here and updateDealTimeRemaining may fill it.
                    binding.dealTimeLeftTv.also { textView ->
                        textView.isVisible = isQuantityLimited
                        textView.text = if (isQuantityLimited)
                            textView.context.getString(R.string.only_left, deal.remainingQuantity ?: 0)
                        else
                            null
                    }
                    binding.dealTitleTextView.also { titleTextView ->
                        setDealTitle(titleTextView, deal)
                    }
                    binding.dealCampaignTv.also { campaignButton ->
                        updateCampaign(campaignButton, deal?.campaigns?.getOrNull(0))
                    }
                    // The accessibility view reads the title text as set by setDealTitle just
                    // above, so it must come after that call.
                    binding.dealTitleAccessibilityView.contentDescription = binding.dealTitleTextView.text?.toString()
                    updateDealTimeRemaining()
                }
            } else {
                // A null deal returns the card to an empty state: helper reset, no-op click
                // listener, empty image list and hidden labels.
                recycle()

                // clear text views
                binding.dealTitleTextView.text = null
                binding.dealPriceTextView.text = null
                binding.dealRetailTextView.text = null

                // clear out promo labels
                binding.dealShipPriceNoCardTv.isGone = true
                binding.dealListSoldOutTextView.isGone = true
                binding.dealCampaignTv.isGone = true
                if (adapter.imageList != emptyList<String>()) {
                    adapter.setList(emptyList<String>(), null)
                }
            }
        }
    override var showEnded = false
    override var showTimeRemaining = false

    /**
     * Half-width and half-height of the heart animation in pixels, used by onSizeChanged to size
     * the heart around its centre point.
     */
    private val heartSize = arrayOf(context.dp2Px(48), context.dp2Px(42))
    /**
     * Backed by the label's visibility instead of a field; showing the label removes the title
     * container's bottom padding, and an unchanged value returns early so padding is not
     * reapplied.
     */
    private var isSponsored: Boolean
        get() = binding.dealSponsoredTv.isVisible
        set(value) {
            if (binding.dealSponsoredTv.isVisible == value) return
            val bottomPadding = if (value) 0 else resources.getDimensionPixelSize(R.dimen.spacing2)
            binding.dealSponsoredTv.isVisible = value
            binding.dealTitleContainer.updatePadding(bottom = bottomPadding)
        }
    /**
     * The setter only runs its body on a change: a limited stock uses an exclamation icon on a
     * colorTertiary tint, otherwise a clock icon on a colorError tint.
     */
    private var isQuantityLimited = false
        set(value) {
            if (field != value) {
                field = value
                with(binding.dealTimeLeftTv) {
                    setCompoundDrawablesRelative(context.getCompoundVectorAttr(if (value) R.drawable.ic_exclamation_circle else R.drawable.ic_clock_solid, R.attr.colorOnError, context.dp2Px(14)), null, null, null)
                    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(context.getThemeColor(if (value) R.attr.colorTertiary else R.attr.colorError)))
                }
            }
        }

    override var sneakPeekAsTomorrow = false

    /**
     * Setting a page is ignored when the adapter holds one image or none; otherwise the pager
     * jumps without animation and the value is kept for the pre-draw restore.
     */
    override var currentImage: Int
        get() = binding.dealImageViewPager.currentItem
        set(value) {
            if (imageAdapter.itemCount > 1) {
                imageCurrentPosition = value
                binding.dealImageViewPager.setCurrentItem(value, false)
            }
        }

    /**
     * Looks up the page view at the current position through the pager's RecyclerView; null when
     * that page is not laid out or is not an ImageView.
     */
    override val currentImageView: ImageView?
        get() = (imageRecyclerView.layoutManager?.findViewByPosition(currentImage) as? ImageView)
    val binding: LayoutDealListItemBinding

    private val helper: DealListItemHelper
    private val heartIcon: AnimatedVectorDrawable

    /**
     * Image touches are forwarded to this view's onTouchEvent and always consumed, so taps on an
     * image act as taps on the card.
     */
    private val imageAdapter = DealListItemImageAdapter(
        View.OnTouchListener { _, event ->
            onTouchEvent(event)
            true
        },
        { index ->
            imageLoadedListener?.invoke(binding.dealImageViewPager, index)
        }
    )

    override var imageLoadedListener: ((View, Int) -> Unit)? = null

    /**
     * Runs once per deal assignment: it removes itself, then jumps to the saved page and
     * re-enables page tracking only if tracking was still off, and it never cancels the frame.
     */
    private val preDrawListener: ViewTreeObserver.OnPreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            viewTreeObserver.removeOnPreDrawListener(this)
            if (!pageSelectedEnabled) {
                binding.dealImageViewPager.setCurrentItem(imageCurrentPosition, false)
                pageSelectedEnabled = true
            }
            return true
        }
    }

    /**
     * Ripple plus heart drawn over the children in dispatchDraw; its callback is this view, which
     * verifyDrawable accepts so the ripple and heart animations can redraw it.
     */
    private val foregroundCompat: LayerDrawable
    private val gestureDetector: GestureDetector
    private val imageGradient: DealListItemGradient
    private val shippingDisplayFormatter: ShippingDisplayFormatter by inject()
    private val trackingSdk: ScreenTrackingSdk by inject()
    var pageSelectedEnabled = false
    var imageAnalyticsListener: ((DealListView, Int) -> Unit)? = null
    var imageCurrentPosition = 0
    override val imageRecyclerView: RecyclerView
        get() = binding.dealImageViewPager.recyclerView!!

    /**
     * Returns the transition name of the visible page image only when the image-to-detail
     * transition flag is on, and null otherwise.
     */
    override val imageTransitionName: String?
        get() = if (with(FeatureFlags) { CommerceFeatureFlag.IMAGE_TO_PDP_TRANSITION.isTurnedOn() }) {
            binding.dealImageViewPager.recyclerView?.let { it.layoutManager?.findViewByPosition(binding.dealImageViewPager.currentItem) as? ImageView }?.transitionName
        } else null

    constructor(context: Context) : super(context, null) {
        // Analytics fire only for a real page change after the pre-draw restore has re-enabled
        // tracking; while tracking is off the saved position is left untouched.
        val innerPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (imageCurrentPosition != position) {
                    if (pageSelectedEnabled) {
                        imageAnalyticsListener?.invoke(this@DealListItemView, position)
                        imageCurrentPosition = position
                    }
                }
            }
        }

        // The binding is inflated with this view as parent, so its views become this layout's
        // children.
        binding = LayoutDealListItemBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        isFocusableInTouchMode = false

        helper = DealListItemHelper(this, binding.root.findViewById(R.id.dealFavCountView))

        stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.drawable.card_state_list_animator)

        binding.dealRetailTextView.apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        // The heart starts fully transparent and becomes visible only on a double tap.
        heartIcon = ContextCompat.getDrawable(context, R.drawable.avd_favorite_heart)?.apply {
            setTint(context.getThemeColor(R.attr.colorSecondary))
            alpha = 0
        } as AnimatedVectorDrawable

        // The ripple takes the theme's selectableItemBackground; the layer starts with the view's
        // current drawable state so its first frame matches.
        foregroundCompat = LayerDrawable(arrayOf(context.getDrawable(context.getThemeResourceId(android.R.attr.selectableItemBackground)), heartIcon)).also {
            it.callback = this
            it.state = drawableState
        }

        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // A double tap always plays the heart, but only sends a favorite click when the deal
            // is not already a favorite, so it never removes a favorite.
            override fun onDoubleTap(e: MotionEvent): Boolean {
                heartIcon.alpha = 255
                heartIcon.start()
                if (!isDealFavorite())
                    clickListener?.invoke(this@DealListItemView, R.id.dealFavCountView)
                return true
            }

            // Pressed state and the ripple hotspot come from the detector, and onTouchEvent clears
            // pressed again on up or cancel.
            override fun onShowPress(e: MotionEvent) {
                foregroundCompat.setHotspot(e.x, e.y)
                isPressed = true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                performClick()
                return true
            }
        }).also {
            // Long press is turned off so a held touch is not handled as a long press by the
            // detector.
            it.setIsLongpressEnabled(false)
        }

        with(binding.dealImageViewPager) {
            trackingSdk.ignoreRageClicks(this)
            imageGradient = DealListItemGradient(this)
            adapter = this@DealListItemView.imageAdapter

            // The indicator is bound to the pager through ViewPager2AttacherFix, created with
            // false.
            binding.dealViewPagerIndicator.attachToPager(this, ViewPager2AttacherFix(false))
            // The inner RecyclerView does not nest-scroll, keeps a fixed size and skips change
            // animations, so replacing the image list does not cross-fade pages.
            recyclerView?.apply {
                isNestedScrollingEnabled = false
                isFocusableInTouchMode = false
                setHasFixedSize(true)
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
            registerOnPageChangeCallback(innerPageChangeCallback)
        }
        with(binding.dealTimeLeftTv) {
            // Starts the label with the clock icon; the isQuantityLimited setter swaps the icon
            // only when its value changes.
            setCompoundDrawablesRelative(context.getCompoundVectorColor(R.drawable.ic_clock_solid, context.getThemeColor(R.attr.colorOnError), context.dp2Px(14)), null, null, null)
        }
        binding.dealSponsoredTv.setOnClickListener {
            val dialogFragment = SponsoredDialogFragment()
            // findFragment needs this view to sit inside a Fragment's view hierarchy, and the
            // dialog is shown at once in that fragment's child manager.
            dialogFragment.showNow(it.findFragment<Fragment>().childFragmentManager, "sponsoredDialogTag")
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Drawn after the children, so the ripple and heart cover the images and text.
        foregroundCompat.draw(canvas)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Paging keys are tried only when no child handled the event, the pager has focus, swiping
        // is on (more than one image) and the key is pressed down.
        return super.dispatchKeyEvent(event) || when (binding.dealImageViewPager.hasFocus() && binding.dealImageViewPager.isUserInputEnabled && event.action == KeyEvent.ACTION_DOWN) {
            true -> when (event.keyCode) {
                // 21 and 22 are Android's DPAD left and right key codes; each moves one page and
                // refuses at the first or last page, returning false so the key can move focus
                // elsewhere.
                21 -> if (currentImage > 0) {
                    binding.dealImageViewPager.setCurrentItem(currentImage - 1, false)
                    binding.dealImageViewPager.requestFocus()
                    true
                } else {
                    false
                }
                22 -> if (currentImage < imageAdapter.itemCount - 1) {
                    binding.dealImageViewPager.setCurrentItem(currentImage + 1, false)
                    binding.dealImageViewPager.requestFocus()
                    true
                } else {
                    false
                }
                else -> false
            }
            else -> false
        }
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        foregroundCompat.setHotspot(x, y)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // The ripple layer is not a real background or foreground, so pressed and focused states
        // must be copied to it and a redraw requested.
        foregroundCompat.state = drawableState
        invalidate()
    }

    /**
     * A deal counts as favorite when the start compound drawable of the count view is that view's
     * filled heart drawable.
     */
    override fun isDealFavorite(): Boolean = (helper.dealFavCountView.compoundDrawables[0] == helper.dealFavCountView.fillHeart)

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        foregroundCompat.jumpToCurrentState()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        with(foregroundCompat) {
            // The ripple covers the whole card inside the padding.
            setBounds(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom)
        }
        with(heartIcon) {
            // the heart is centred in a square area as tall as the view is wide
            setBounds(paddingLeft, paddingTop, w - paddingRight, w - paddingBottom)
            val centerX = bounds.centerX()
            val centerY = bounds.centerY()
            // With a 300 px wide, unpadded view and half sizes of 144 and 126 px, the centre is
            // (150, 150) and the heart spans 6 to 294 across and 24 to 276 down.
            setBounds(centerX - heartSize[0], centerY - heartSize[1], centerX + heartSize[0], centerY + heartSize[1])
        }
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector turns raw touches into single taps, double taps and show-press; this view
        // consumes every event so it keeps receiving the full gesture.
        gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isPressed = false
        }
        return true
    }

    /**
     * Called for a null deal and usable by a recycling list; it resets the helper, drops the click
     * listener and images, and cancels any running view animation.
     */
    override fun recycle() {
        helper.recycle()
        clickListener = { _, _ -> }
        if (imageAdapter.imageList != emptyList<String>()) {
            imageAdapter.setList(emptyList<String>(), null)
        }
        animate().setListener(null).cancel()
    }

    override fun update(animate: Boolean) {
        // Passes the current deal to the helper, which may be null.
        helper.update(deal, animate)
    }

    override fun updateDealTimeRemaining() {
        if (!isQuantityLimited) { // Don't show natural expiration or sold out for quantity limited deals
            if (showTimeRemaining) { // Show last 11 hours and less
                with(context) {
                    // Sold-out and sneak-peek deals get no end time, which leads to an empty text
                    // and a hidden label.
                    val time = deal?.run {
                        if (!isSoldOut && !isSneakPeek()) endDate else null
                    }
                    val formatter: DateTimeFormatter = HOUR_FORMATTER
                    (time?.let { endDate ->
                        val duration = Duration.between(Instant.now(), endDate)
                        // Hours and minutes round up: 3 h 20 m left gives 3 whole hours and shows
                        // "4h", 40 m left shows "41m" and 30 s left shows "30s"; at zero or past
                        // the end the expired text is shown.
                        val durHrs = duration.toHours()
                        if (durHrs <= 0) {
                            val durMins = duration.toMinutes()
                            if (durMins <= 0) {
                                if (duration.seconds <= 0) {
                                    getString(R.string.deal_detail_expired)
                                } else {
                                    getString(R.string.deal_time_remaining, "${duration.seconds}s")
                                }
                            } else {
                                getString(R.string.deal_time_remaining, "${durMins + 1}m")
                            }
                        } else {
                            when {
                                // From 6 to 11 whole hours the label reads "ends soon", and 12
                                // hours or more returns null, which becomes an empty string and
                                // hides the label.
                                durHrs <= 5 -> getString(R.string.deal_time_remaining, "${durHrs + 1}h")
                                durHrs <= 11 -> getString(R.string.ends_soon)
                                else -> null
                            }
                        }
                    } ?: "").let { remaining ->
                        if (remaining != binding.dealTimeLeftTv.text) {
                            binding.dealTimeLeftTv.apply {
                                isVisible = remaining.isNotEmpty()
                                text = remaining
                            }
                        }
                    }
                }
            }
        }
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // Accepting the ripple layer lets its ripple and the animating heart call back into this
        // view to invalidate it.
        return super.verifyDrawable(who) || who == foregroundCompat
    }
}
