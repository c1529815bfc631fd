/*
 * Shows a diffed list of collection rows, each either a sticky-header title or a category tile,
 * and picks the holder by view type. getItemViewType returns a layout resource id, and
 * onCreateViewHolder maps that id back to a holder class. onBindViewHolder and onViewRecycled cast
 * every holder to BaseViewHolder, so every holder this adapter creates must extend it. Tile taps
 * go to the adapter's onItemClick, which is read when the tap happens, so assigning a new callback
 * later also affects tiles that are already bound.
 */
package com.prirotec.android.core.deals.homev2.collections

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.core.databinding.LayoutHomeCollectionsStickyHeaderBinding
import com.prirotec.android.core.views.NavigationImageView
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.ui.general.DiffCallback

class HomeCollectionsAdapter : ListAdapter<HomeCollectionsListItem, RecyclerView.ViewHolder>(DiffCallback()) {

    var onItemClick: (DtoExploreNavItem) -> Unit = {}

    /**
     * Only CollectionsHeader rows get the header layout id; every other HomeCollectionsListItem
     * subtype is treated as a category tile.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is HomeCollectionsListItem.CollectionsHeader -> R.layout.layout_home_collections_sticky_header
            else -> R.layout.layout_navigation_image_item
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any view type other than the header layout id produces a CategoryViewHolder, which
            // builds its view in code instead of inflating the tile layout.
            R.layout.layout_home_collections_sticky_header -> HeaderViewHolder(parent)
            else -> CategoryViewHolder(parent)
        }
    }

    /**
     * Drops a tile's click listener so a recycled view does not keep a lambda that captures its
     * old item.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as BaseViewHolder).recycle()
    }

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: HomeCollectionsListItem)

        abstract fun recycle()
    }

    /**
     * Inner so that its click handler can reach the adapter's onItemClick.
     */
    inner class CategoryViewHolder(parent: ViewGroup) :
        BaseViewHolder(NavigationImageView(parent.context)) {

        val navigationView: NavigationImageView

        init {
            navigationView = itemView as NavigationImageView
            navigationView.showHomeV2Ui = true
            navigationView.hasOutline = true
            navigationView.useMargins = false
            // Vertical padding comes from the spacing2 dimension, rounded to whole pixels.
            navigationView.topBottomPadding = navigationView.resources.getDimensionPixelOffset(R.dimen.spacing2)
        }

        override fun bind(item: HomeCollectionsListItem) {
            // An item of the wrong subtype is ignored without error, and the view keeps whatever
            // it was bound to before.
            if (item !is HomeCollectionsListItem.CollectionsItem) return
            val data = item.data
            navigationView.apply {
                navigationItem = data
                setOnClickListener {
                    onItemClick.invoke(data)
                }
            }
        }

        override fun recycle() {
            navigationView.setOnClickListener(null)
        }
    }

    /**
     * Not inner, so HomeCollectionsHeaderDelegate can build one for the floating sticky header
     * without an adapter instance.
     */
    class HeaderViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent.inflate(R.layout.layout_home_collections_sticky_header)) {

        val binding: LayoutHomeCollectionsStickyHeaderBinding

        init {
            // The close button is not bound, but the layout must still contain it
            ViewBindings.findChildViewById<Button>(itemView, R.id.closeBtn)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + itemView.resources.getResourceName(R.id.closeBtn)
                )
            // A missing title view fails at once with the same message format as the close button
            // check above.
            val headerTextView = ViewBindings.findChildViewById<TextView>(itemView, R.id.headerTextView)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + itemView.resources.getResourceName(R.id.headerTextView)
                )
            // The layout's root must be a LinearLayout, or this cast throws.
            val headerRootView = itemView as LinearLayout
            // The binding is assembled by hand from the root and the title view instead of being
            // inflated through the generated binding.
            binding = LayoutHomeCollectionsStickyHeaderBinding(headerRootView, headerTextView)

            // Marks the title as a heading so accessibility services can announce it and navigate
            // by it.
            ViewCompat.setAccessibilityHeading(headerTextView, true)

            // sticky header background
            headerRootView.background =
                ColorDrawable(
                    ContextCompat.getColorStateList(parent.context, R.color.surface_95)!!
                        .defaultColor
                )
        }

        override fun bind(item: HomeCollectionsListItem) {
            if (item !is HomeCollectionsListItem.CollectionsHeader) return
            // titleRes is a string resource id, resolved with the item view's context on each
            // bind.
            binding.headerTextView.text = itemView.context.getString(item.titleRes)
        }

        override fun recycle() {}
    }
}
