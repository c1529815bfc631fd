/*
 * A title row backed by the kus_item_header binding, with diffing keyed on the title. Because the
 * data class has only the title, the two comparisons below always agree.
 */
package com.dranebex.ui.ui.customviews

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.databinding.KusItemHeaderBinding

/**
 * Section title in a list, such as "Categories".
 */
data class KusHeaderItem(val title: String)

internal class KusHeaderItemView :
    KusItemView<KusHeaderItem, KusHeaderItemView.HeaderViewHolder>(KusHeaderItem::class.java) {

    class HeaderViewHolder(val binding: KusItemHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getFeedItemType() = R.layout.kus_item_header

    override fun createViewHolder(parent: ViewGroup) =
        HeaderViewHolder(KusItemHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * This only sets the text; nothing else in the binding changes.
     */
    override fun bindViewHolder(model: KusHeaderItem, viewHolder: HeaderViewHolder) {
        viewHolder.binding.title.text = model.title
    }

    /**
     * Two headers with the same title count as one row, and a renamed header is removed and
     * re-added rather than rebound.
     */
    override fun areItemsTheSame(oldItem: KusHeaderItem, newItem: KusHeaderItem) = oldItem.title == newItem.title

    override fun areContentsTheSame(oldItem: KusHeaderItem, newItem: KusHeaderItem) = oldItem == newItem
}
