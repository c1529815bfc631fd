/*
 * A row that shows the loading spinner for extra deal data, and for sneak peek deals a large
 * favourite button whose selected state shows the like; other deals get a spacer in its place.
 */
package com.prirotec.android.core.deals.detail.holders

import android.view.ViewGroup
import androidx.core.view.isVisible
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutDealDetailsFavBinding
import com.prirotec.android.core.deals.detail.DealDetailsAdapter

internal class ExtrasHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_deal_details_fav) {

    val binding: LayoutDealDetailsFavBinding = LayoutDealDetailsFavBinding.bind(itemView)

    init {
        // A tap is handed to the adapter's onFavoriteClick.
        binding.sneakLargeFavBtn.setOnClickListener { detailsAdapter?.onFavoriteClick() }
    }

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        // This holder must only be bound to Extras items; any other item makes this cast throw.
        val extras = item as DetailsListItem.Extras
        binding.extrasProgressBar.isVisible = extras.isExtraLoading
        binding.sneakLargeFavBtn.isVisible = extras.isSneakPeek
        binding.sneakLargeFavBtn.isSelected = extras.isLiked
        // The spacer and the favourite button are shown alternately, never both.
        binding.extraSpace.isVisible = !extras.isSneakPeek
    }
}
