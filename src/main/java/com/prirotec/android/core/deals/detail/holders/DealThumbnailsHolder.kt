/*
 * Shows a deal's images as a horizontal thumbnail strip inside the deal details list. The
 * constructor sets up the strip's list once, and bind fills it with the item's images, marks the
 * image the details adapter reports as current, and points the thumbnail tracker at it. Scroll
 * position round-trips through the adapter's saved bundle under the key "dealFeatureThumbnails":
 * saveState writes it and bind reads it back. Each bind must be paired with recycle, which undoes
 * the tracker attachment and the listener registration that bind makes.
 */
package com.prirotec.android.core.deals.detail.holders

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.trackers.ThumbnailTracker
import com.prirotec.android.core.databinding.LayoutImageThumbnailsBinding
import com.prirotec.android.core.deals.detail.DealDetailsAdapter
import com.prirotec.android.core.deals.detail.HorizontalImageAdapter
import com.prirotec.android.core.services.ScreenTrackingSdk
import com.prirotec.android.core.utils.ui.FixLinearLayoutManager
import com.prirotec.android.ui.general.ExclusionScrollListener
import com.prirotec.android.ui.general.SpaceItemDecorator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DealThumbnailsHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_image_thumbnails),
    KoinComponent {

    val binding: LayoutImageThumbnailsBinding = LayoutImageThumbnailsBinding.bind(itemView)
    private val scrollListener: ThumbnailTracker by inject()
    val exclusionScrollListener = ExclusionScrollListener()

    init {
        val screenTrackingSdk: ScreenTrackingSdk by inject()
        itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        val horizontalSize = itemView.resources.getDimensionPixelSize(R.dimen.image_thumb_horizontal_size)
        val horizontalAdapter = HorizontalImageAdapter()
        // A tapped thumbnail is reported to the tracker and its id is passed to the details
        // adapter, which receives the "dealImagePosition" tag.
        horizontalAdapter.onClick = { imageId ->
            scrollListener.reportClick(imageId)
            detailsAdapter?.setImagePosition(true, imageId, "dealImagePosition")
        }

        binding.imageThumbHorizontalList.let { it ->
            screenTrackingSdk.ignoreRageClicks(it)
            //this should let us calculate the size of the recycler, plus the spacing below
            it.layoutParams.height = it.resources.getDimensionPixelSize(R.dimen.spacing8) + horizontalSize
            // The height set above already includes the spacing, so bottom padding is zeroed to
            // keep that spacing from being counted twice.
            it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, 0)
            // Fixed size is valid here because the height was pinned above.
            it.setHasFixedSize(true)
            it.isNestedScrollingEnabled = false
            it.adapter = horizontalAdapter
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            it.layoutManager = FixLinearLayoutManager(itemView.context)
            it.addItemDecoration(SpaceItemDecorator())
        }
    }

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        val featureItem = item as DetailsListItem.Thumbnails

        binding.imageThumbHorizontalList.let { it ->
            (it.adapter as HorizontalImageAdapter).submitList(featureItem.imageList)
            (it.adapter as HorizontalImageAdapter).currentSelected = adapter.getImagePosition()
            scrollListener.dealId = featureItem.dealId
            scrollListener.attach(it, waitForLayout = false)
            // Nothing saved yet gives null, and the restore is skipped.
            val recyclerState = BundleCompat.getParcelable(adapter.savedState, "dealFeatureThumbnails", Parcelable::class.java)
            if (recyclerState != null) {
                it.layoutManager?.onRestoreInstanceState(recyclerState)
            }
            // These registrations repeat on every bind, so recycle must remove them before the
            // next bind.
            it.addOnAttachStateChangeListener(exclusionScrollListener)
            it.addOnScrollListener(exclusionScrollListener)
            exclusionScrollListener.recyclerView = it
        }
    }

    override fun recycle(adapter: DealDetailsAdapter) {
        // Clearing the list stops a reused holder from briefly showing the previous deal's images.
        scrollListener.detach()
        (binding.imageThumbHorizontalList.adapter as HorizontalImageAdapter).submitList(null)
        exclusionScrollListener.recyclerView?.removeOnAttachStateChangeListener(exclusionScrollListener)
        exclusionScrollListener.recyclerView?.removeOnScrollListener(exclusionScrollListener)
        exclusionScrollListener.recyclerView = null
    }

    override fun saveState(bundle: Bundle) {
        // The saved value is null when no layout manager is set.
        bundle.putParcelable(
            "dealFeatureThumbnails",
            binding.imageThumbHorizontalList.layoutManager?.onSaveInstanceState()
        )
    }
}
