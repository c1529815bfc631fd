/*
 * Shows a deal's images full screen in a ViewPager2, with a horizontal thumbnail strip kept in
 * step with it and a shared element transition on entry and exit. The Parcelable request in the
 * intent supplies the image list for both adapters, the starting page and the initial zoom scale.
 * Each page change updates the indicator, moves the shared transition name to the visible image,
 * marks the matching thumbnail and sets the activity result to the page index. Whether the
 * controls show is held in controlsVisible: taps toggle it, drags hide the controls for a while,
 * and it is saved across recreation along with the current page.
 */
package com.prirotec.android.core.deals.detail

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import com.prirotec.android.R
import com.prirotec.android.core.activities.JaneBaseActivity
import com.prirotec.android.core.data.analytics.events.ProductImageEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.data.analytics.trackers.ImagePagerTracker
import com.prirotec.android.core.data.analytics.trackers.ThumbnailTracker
import com.prirotec.android.core.databinding.ActivityFullScreenSliderBinding
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.prirotec.android.core.utils.ui.FixSharedElementCallback
import com.prirotec.android.ui.ext.isLowRamDevice
import com.prirotec.android.ui.ext.recyclerView
import com.prirotec.android.ui.ext.usePartialFullScreen
import com.prirotec.android.ui.general.ExclusionScrollListener
import com.prirotec.android.ui.general.SpaceItemDecorator
import dev.chrisbanes.insetter.applyInsetter
import kotlin.math.max
import me.eugeniomarletti.extras.ActivityCompanion
import me.eugeniomarletti.extras.intent.IntentExtra
import me.eugeniomarletti.extras.intent.base.Parcelable
import org.koin.android.ext.android.inject

class FullScreenSliderActivity : JaneBaseActivity() {

    object IntentOptions {
        var Intent.request by IntentExtra.Parcelable<FullScreenImageRequest>()
    }

    private lateinit var binding: ActivityFullScreenSliderBinding
    private val screenRecordingSdk: ScreenTrackingSdk by inject()
    private val pagerAdapter = ImageViewPagerAdapter()

    /**
     * One Intent is reused, and each page selection overwrites its "extraResult" extra, so the
     * caller receives the last page shown.
     */
    private val resultData = Intent()
    /**
     * Index of the page shown. It comes from saved state or the request, is updated on every page
     * selection and is saved in onSaveInstanceState.
     */
    private var imagePos: Int = 0

    private val exclusionListener = ExclusionScrollListener()
    private val thumbScrollListener: ThumbnailTracker by inject()
    private val imageScrollListener: ImagePagerTracker by inject()

    /**
     * The wanted visibility of the indicator, close button and thumbnails. Drags hide these views
     * without changing this flag, so they can be restored afterwards.
     */
    private var controlsVisible = true

    val request: FullScreenImageRequest?
        get() = with(intentOptions) { intent.request }

    /**
     * Falls back to 0 when the intent carries no request.
     */
    val dealId: Long
        get() = request?.dealId ?: 0L

    private val pageListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The transition name is moved first, so that a later exit animates the image now
            // shown rather than the one first opened.
            updateTransitionName()
            binding.indicator.text =
                getString(R.string.deal_detail_image_indicator, position + 1, pagerAdapter.itemCount)
            updateControls(controlsVisible)

            resultData.putExtra("extraResult", position)
            imagePos = position
            setResult(Activity.RESULT_OK, resultData)

            (binding.imageThumbHorizontalList.adapter as? HorizontalImageAdapter)?.currentSelected = position
        }
    }

    /**
     * Walks the pager's internal RecyclerView and compares each page's first child's tag_key1 tag
     * with the current item. Only the match gets the shared transition name and every other page
     * has it cleared, so at most one view carries the name. For example, on page 3 with pages 1 to
     * 5 attached, only the view tagged 3 is named.
     */
    private fun updateTransitionName() {
        val currentPage = binding.fullscreenImagePager.currentItem
        val postRecyclerView = binding.fullscreenImagePager.recyclerView
        postRecyclerView?.children?.map { it as ViewGroup }?.forEach { viewGroup ->
            val imageView = viewGroup.getChildAt(0)
            imageView.transitionName =
                if (imageView.getTag(R.id.tag_key1) == currentPage) getString(R.string.transDealImageContainer) else null
        }
    }

    /**
     * When the enter transition ends, the controls are shown, the thumbnail scroll is posted to
     * run after the pending layout, and the current page is rebound with the request's scale.
     */
    private val transitionListener = object : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) {
            controlsVisible = true
            updateControls(true)
            binding.imageThumbHorizontalList.post {
                binding.imageThumbHorizontalList.scrollToPosition(imagePos)
            }
            // A pair of page and scale, for example (2, 1.5f). Without a request the scale
            // defaults to 1f.
            pagerAdapter.initialScale = imagePos to (request?.scale ?: 1f)
            pagerAdapter.notifyItemChanged(imagePos)
        }

        override fun onTransitionResume(transition: Transition) {}

        override fun onTransitionPause(transition: Transition) {}

        override fun onTransitionCancel(transition: Transition) {}

        override fun onTransitionStart(transition: Transition) {}
    }

    override fun finishAfterTransition() {
        // Detaches the listener so that its end handler cannot show the controls or rebind a page
        // while the activity finishes.
        window.sharedElementEnterTransition.removeListener(transitionListener)
        super.finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to hidden on a fresh start. Each startup branch below then decides when the
        // controls appear.
        controlsVisible = savedInstanceState?.getBoolean("CONTROLS_VISIBLE_KEY") ?: false
        // The saved value comes first, then the request's currentItem, then 0. The saved key is
        // the same one used for the result extra.
        imagePos = savedInstanceState?.getInt("extraResult", request?.currentItem ?: 0)
            ?: (request?.currentItem ?: 0)

        binding = ActivityFullScreenSliderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        WindowCompat.setDecorFitsSystemWindows(window, !usePartialFullScreen)

        setExitSharedElementCallback(FixSharedElementCallback())
        setEnterSharedElementCallback(FixSharedElementCallback())
        // The enter transition gets true and the return transition gets false.
        window.sharedElementReturnTransition = FullScreenSharedElementTransition(false)
        window.sharedElementEnterTransition = FullScreenSharedElementTransition(true)
        title = null

        // Keeps the thumbnails and the indicator above the system bars and the gesture area
        ViewCompat.setOnApplyWindowInsetsListener(binding.fullscreenImagePager) { _, insets ->
            val bottomPadding = max(
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom,
                insets.getInsets(WindowInsetsCompat.Type.systemGestures()).bottom
            )

            pagerAdapter.apply {
                // Rebinds every page only when the insets actually change, rather than on each
                // dispatch.
                if (lastInsets != insets) {
                    lastInsets = insets
                    if (itemCount > 0) {
                        notifyItemRangeChanged(0, itemCount)
                    }
                }
            }

            binding.imageThumbHorizontalList.apply {
                updateLayoutParams<FrameLayout.LayoutParams> {
                    bottomMargin = bottomPadding
                }
            }

            binding.indicator.apply {
                updateLayoutParams<FrameLayout.LayoutParams> {
                    // Stacks the indicator above the thumbnails. For example, 60px of padding plus
                    // a 120px strip gives 180px.
                    bottomMargin = bottomPadding + binding.imageThumbHorizontalList.layoutParams.height
                }
            }

            // The insets are returned unconsumed.
            insets
        }

        binding.imagePagerClose.apply {
            applyInsetter {
                // Only the status bar inset is applied, as a margin on the close button.
                type(statusBars = true, navigationBars = false) {
                    margin()
                }
            }
            setOnClickListener { finishAfterTransition() }
        }

        (binding.indicator.parent as? ViewGroup)?.apply {
            // Fades the controls in and out over 200 ms whenever updateControls changes their
            // visibility. The CHANGING animation is turned off.
            LayoutTransition().apply {
                setDuration(LayoutTransition.APPEARING, 200)
                setDuration(LayoutTransition.DISAPPEARING, 200)
                disableTransitionType(LayoutTransition.CHANGING)
            }.also { layoutTransition = it }
        }

        // With no request, the list is empty and both adapters stay empty.
        val images = request?.imageUris.orEmpty()

        pagerAdapter.apply {
            viewTapListener = { _, _ ->
                controlsVisible = !controlsVisible
                imageScrollListener.reportClick(binding.fullscreenImagePager.currentItem)
                updateControls(controlsVisible)
            }
            isFullscreen = true
            dismissListener = {
                finishAfterTransition()
            }
            // A value of 0f means the image is at rest. Any drag offset hides the controls, and
            // going back to 0 shows them again only if controlsVisible is true.
            dragListener = { value ->
                val isOrigin = value == 0f
                updateControls(isOrigin && controlsVisible)
            }
            zoomListener = {
                tracker.onEvent(ProductImageEvent("PDP Image Zoomed", binding.fullscreenImagePager.currentItem, itemCount, this@FullScreenSliderActivity.dealId, true))
            }
            // The activity's dealId is captured before the assignment below, because inside apply
            // a bare dealId refers to the adapter's own property.
            val dealId = this@FullScreenSliderActivity.dealId
            this.images = images
            notifyDataSetChanged()
            this.dealId = dealId
        }

        imageScrollListener.apply {
            dealId = this@FullScreenSliderActivity.dealId
            count = pagerAdapter.itemCount
            isFullscreen = true
        }

        binding.fullscreenImagePager.apply {
            screenRecordingSdk.ignoreRageClicks(this)
            adapter = pagerAdapter
            (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // Keeps two pages on each side attached, and these are among the pages
            // updateTransitionName checks.
            offscreenPageLimit = 2
            // Both callbacks are registered before the jump below, so a page change caused by that
            // jump is reported to them.
            registerOnPageChangeCallback(pageListener)
            registerOnPageChangeCallback(imageScrollListener)
            setCurrentItem(imagePos, false)
        }

        thumbScrollListener.apply {
            dealId = this@FullScreenSliderActivity.dealId
            isFullscreen = true
        }

        binding.imageThumbHorizontalList.apply {
            screenRecordingSdk.ignoreRageClicks(this)
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val imageAdapter = HorizontalImageAdapter().apply {
                currentSelected = imagePos
                // A thumbnail tap moves the pager, and pageListener then marks that thumbnail as
                // selected.
                onClick = {
                    binding.fullscreenImagePager.setCurrentItem(it)
                    thumbScrollListener.reportClick(it)
                }
                submitList(images)
            }
            adapter = imageAdapter
            addOnAttachStateChangeListener(exclusionListener)
            addOnScrollListener(exclusionListener)
            // This reference lets onDestroy detach the listener and then release the RecyclerView.
            exclusionListener.recyclerView = this
            addItemDecoration(SpaceItemDecorator())
            thumbScrollListener.attach(binding.imageThumbHorizontalList)
        }

        when {
            // The shared element transition runs only on API 22+ and on devices that are not low on RAM
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && !isLowRamDevice() -> {
                // The entry is held until the pager is about to draw, so that the transition name
                // is on the right image before the animation starts.
                postponeEnterTransition()
                binding.fullscreenImagePager.doOnPreDraw {
                    updateTransitionName()
                    startPostponedEnterTransition()
                }
                // The controls stay hidden during the transition, and transitionListener shows
                // them when it ends.
                updateControls(false)
                window.sharedElementEnterTransition.addListener(transitionListener)
            }
            else -> {
                // Without the transition, the controls show and the initial scale applies at once.
                controlsVisible = true
                updateControls(true)
                pagerAdapter.apply {
                    initialScale = imagePos to (request?.scale ?: 1f)
                    notifyItemChanged(imagePos)
                }
            }
        }

        // After recreation, the saved visibility is reapplied. If the pager still needs layout,
        // the listener waits for one layout pass, removes itself and then applies it.
        if (savedInstanceState != null) {
            binding.fullscreenImagePager.apply {
                if (!isLaidOut || isLayoutRequested) {
                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            removeOnLayoutChangeListener(this)
                            updateControls(controlsVisible)
                        }
                    })
                } else {
                    updateControls(controlsVisible)
                }
            }
        }
    }

    override fun onDestroy() {
        // Undoes the registrations made in onCreate and clears the held RecyclerView.
        exclusionListener.run {
            recyclerView?.removeOnAttachStateChangeListener(this)
            recyclerView?.removeOnScrollListener(this)
            recyclerView = null
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putBoolean("CONTROLS_VISIBLE_KEY", controlsVisible)
            // Uses the same key that onCreate reads back and that the result extra uses.
            putInt("extraResult", imagePos)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Sets the indicator, close button and thumbnails to the same visibility.
     */
    fun updateControls(visible: Boolean) = binding.apply {
        indicator.isVisible = visible
        imagePagerClose.isVisible = visible
        imageThumbHorizontalList.isVisible = visible
    }

    override fun onStart() {
        super.onStart()
        // Reports a gallery view every time the activity starts, including after returning from
        // the background.
        tracker.onEvent(ViewEvent("deal-detail", "gallery", dealId = dealId))
    }

    /**
     * The companion provides the intentOptions that the request getter reads the extra through.
     */
    companion object : ActivityCompanion<IntentOptions>(IntentOptions, FullScreenSliderActivity::class)
}
