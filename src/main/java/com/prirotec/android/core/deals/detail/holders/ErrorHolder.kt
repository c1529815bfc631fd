/*
 * A list row that shows the user-facing error message from its item, or the try again text when
 * there is none, and asks the adapter to load again when it is tapped.
 */
package com.prirotec.android.core.deals.detail.holders

import android.view.ViewGroup
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutItemErrorBinding
import com.prirotec.android.core.deals.detail.DealDetailsAdapter

internal class ErrorHolder(parent: ViewGroup) : BaseHolder(parent, R.layout.layout_item_error) {

    val binding: LayoutItemErrorBinding = LayoutItemErrorBinding.bind(itemView)

    init {
        // The tap reaches the adapter's onTryAgainClick, which the detail screen sets to reload.
        binding.detailsErrorView.setOnClickListener { detailsAdapter?.onTryAgainClick?.invoke() }
    }

    override fun bind(adapter: DealDetailsAdapter, item: DetailsListItem) {
        val error = (item as? DetailsListItem.Error)?.userError
        binding.detailsErrorView.text = error?.message ?: itemView.context.getString(R.string.try_again)
    }
}
