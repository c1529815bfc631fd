/*
 * Binds the image section of a deal detail list to a ViewPager2 carousel, with a page counter, a
 * low-quantity urgency label and a campaign label over it. bind() must run before any tap or page
 * callback, because those read the lateinit data and the shared image adapter it installs. Page
 * changes go back to the DealDetailsAdapter through pageCallback, which stores the position and
 * refreshes the counter. The pinch-to-zoom hint plays when the current image loads while the
 * stored flag is unset; the flag is then saved, and any touch-down hides the hint.
 */
package com.prirotec.android.core.deals.detail.holders

import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.trackers.ImagePagerTracker
import com.prirotec.android.core.databinding.LayoutDealDetailCarouselBinding
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.deals.detail.DealDetailsAdapter
import com.prirotec.android.core.deals.detail.ImageViewPagerAdapter
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.prirotec.android.core.utils.ext.updateCampaign
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getCompoundVectorColor
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.ui.ext.recyclerView
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ImageCarouselHolder(parent: ViewGroup) :
    BaseHolder(parent, R.layout.layout_deal_detail_carousel),
        KoinComponent {

    /**
     * Set only in bind(), so a tap reaching viewTapListener before the first bind would fail on
     * this lateinit property.
     */
    private lateinit var data: DetailsListItem.Images

    private val imageTracker by inject<ImagePagerTracker>()
    internal val binding = LayoutDealDetailCarouselBinding.bind(itemView)

    private val imageAdapter: ImageViewPagerAdapter = ImageViewPagerAdapter().apply {
        // Reports the current page to the tracker and passes the item, index, tap coordinates and
        // pager to the adapter's full-screen handler; nothing happens while detailsAdapter is
        // null.
        viewTapListener = { _, coordinates ->
            detailsAdapter?.let { adapter ->
                val index = binding.dealImageCarousel.currentItem
                imageTracker.reportClick(index)
                adapter.imageFullScreenClick.invoke(data, index, coordinates, binding.dealImageCarousel)
            }
        }
        isFullscreen = false
        // Only the page currently shown can start the hint, so pages preloaded offscreen do not.
        imageLoadedListener = { idx ->
            val showAnimation = appDataStore.getValue { pinchToZoomIndicator }
            if (!showAnimation && idx == binding.dealImageCarousel.currentItem) {
                // Without a lifecycle owner the flag is not saved, but the hint still plays.
                binding.dealImageCarousel.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    appDataStore.updateValueAsync {
                        setPinchToZoomIndicator(true)
                    }
                }
                showHideAnimation(true)
            }
        }
    }

    private val appDataStore by inject<AppDataStore>()

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            detailsAdapter?.let { adapter ->
                adapter.pageScrollStateChange?.invoke(state)
            }
        }

        // Stores the new position in the list adapter under the "dealThumbPayload" payload, so it
        // can be restored on the next bind.
        override fun onPageSelected(position: Int) {
            detailsAdapter?.let { adapter ->
                adapter.setImagePosition(true, position, "dealThumbPayload")
            }
            updateLabels(position)
        }
    }

    init {
        val screenTrackingSdk by inject<ScreenTrackingSdk>()
        screenTrackingSdk.ignoreRageClicks(binding.dealImageCarousel)
        binding.dealImageCarousel.run {
            recyclerView?.isNestedScrollingEnabled = false
            // Keeps two pages on each side of the current one attached.
            offscreenPageLimit = 2
            registerOnPageChangeCallback(pageCallback)
            // The tracker is itself a page callback, registered after pageCallback.
            registerOnPageChangeCallback(imageTracker)
        }
        ViewCompat.setOnApplyWindowInsetsListener(itemView) { _, insets ->
            adjustTop(insets)
            insets
        }

        itemView.context.let { context ->
            binding.dealUrgencyTv.setCompoundDrawablesRelative(
                context.getCompoundVectorColor(
                    drawableRes = R.drawable.ic_exclamation_circle,
                    color = context.getThemeColor(R.attr.colorOnError),
                    size = context.dp2Px(14)
                ),
                null,
                null,
                null
            )
        }
    }

    // Keeps the urgency label below the system bars.
    fun adjustTop(insets: WindowInsetsCompat?) {
        // With no insets the top inset is 0 and the margin is just spacing4; with a 24 px status
        // bar it becomes spacing4 plus 24.
        val inset = insets?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0
        val topMargin = itemView.resources.getDimensionPixelSize(R.dimen.spacing4) + inset
        binding.dealUrgencyTv.apply {
            // Writes only when the margin changes, so repeated binds don't request a new layout
            // each time.
            if (((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) != topMargin) {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
                layoutParams = this.layoutParams
            }
        }
    }

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        data = item as DetailsListItem.Images
        // Uses the insets saved as a tag on the RecyclerView, so the margin is right even before
        // the inset listener fires for this view.
        adjustTop(adapter.recyclerView?.getTag(R.id.tag_insets) as? WindowInsetsCompat)
        binding.dealImageCarousel.adapter = imageAdapter
        // Item height follows the list's carousel width and is written only when it differs.
        adapter.carouselWidth.let { width ->
            if (itemView.layoutParams.height != width) {
                itemView.layoutParams = itemView.layoutParams.also {
                    it.height = width
                }
            }
        }

        imageAdapter.touchEvent = { event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                showHideAnimation(false)
            }
        }

        // The new images are in place before setCurrentItem, so the restored position falls within
        // the pager's range.
        imageAdapter.images = data.imageList
        imageAdapter.notifyDataSetChanged()
        imageAdapter.dealId = data.dealId

        // The position comes from the list adapter, so recycling this holder does not reset the
        // page.
        val position = adapter.getImagePosition()
        updateLabels(position)

        binding.dealImageCarousel.setCurrentItem(position, false)

        imageTracker.dealId = data.dealId
        imageTracker.count = imageAdapter.itemCount
        // Reports the starting page directly, after the tracker has been given the deal id and
        // image count.
        imageTracker.onPageSelected(position)

        binding.dealUrgencyTv.run {
            isVisible = data.isLowQuantity
            if (isVisible) {
                text = binding.root.context.getString(R.string.only_left, data.remainingQuantity)
            }
        }

        updateCampaign(binding.dealCampaignTv, item.campaign)

        // Resumes the list animation only once the pager is about to draw.
        binding.dealImageCarousel.doOnPreDraw {
            adapter.resumeAnimation.invoke()
        }
    }

    override fun recycle(adapter: DealDetailsAdapter) {
        showHideAnimation(false)
        // Detaching the adapter lets the pager drop its pages while this holder is unused.
        binding.dealImageCarousel.adapter = null
    }

    fun showHideAnimation(show: Boolean) {
        binding.pinchToZoomIndicator.run {
            if (show) {
                playAnimation()
            } else {
                cancelAnimation()
            }
            isVisible = show
        }
    }

    fun updateLabels(position: Int) {
        // With 3 images and position 0 the counter gets 1 and 3; an empty list still passes 1 as
        // the total, and the counter is hidden for one image or none.
        val maxImages = imageAdapter.images.size.coerceAtLeast(1)
        binding.indicator.run {
            isInvisible = maxImages == 1
            text = binding.root.context.getString(
                R.string.deal_detail_image_indicator,
                position + 1,
                maxImages
            )
        }
    }
}
