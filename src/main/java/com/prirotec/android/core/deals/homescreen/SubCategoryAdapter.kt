/*
 * Lists sub-category navigation items as NavigationImageView cells and reports taps to a
 * HomeNavigationInterface owner. ListAdapter diffs each submitted list with DiffCallback, and
 * submitTo lets a list hand itself to an adapter. Each holder styles its view once at creation;
 * binding sets the item and a click listener, which recycling clears.
 */
package com.prirotec.android.core.deals.homescreen

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.core.views.NavigationImageView
import com.prirotec.android.ui.general.DiffCallback

internal fun List<DtoExploreNavItem>.submitTo(adapter: SubCategoryAdapter) = adapter.submitList(this)

@SuppressLint("NotifyDataSetChanged")
class SubCategoryAdapter(val owner: HomeNavigationInterface) : ListAdapter<DtoExploreNavItem, SubCategoryAdapter.Holder>(DiffCallback<DtoExploreNavItem>()) {

    inner class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        NavigationImageView(
            parent.context
        )
    ) {

        /**
         * Runs once per holder, so a reused cell keeps the home v2 look, outline, fixed
         * subcategory width and zero vertical padding.
         */
        init {
            (itemView as NavigationImageView).let {
                it.showHomeV2Ui = true
                it.hasOutline = true
                it.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = it.resources.getDimensionPixelSize(R.dimen.subcategory_homev2_size)
                }
                it.topBottomPadding = 0
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        (holder.itemView as NavigationImageView).navigationItem = item
        (holder.itemView as NavigationImageView).setOnClickListener {
            owner.onNavigationClicked(item)
        }
    }

    // Clearing the listener stops a pooled view from reporting its previous item.
    override fun onViewRecycled(holder: Holder) {
        (holder.itemView as NavigationImageView).setOnClickListener(null)
    }
}
