/*
 * Binds KusTextItem rows through KusTextItemViewHolder.
 */
package com.dranebex.ui.ui.customviews

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView

internal class KusTextItemView : KusItemView<KusTextItem, KusTextItemViewHolder>(KusTextItem::class.java) {
    override fun getFeedItemType() = R.layout.kus_item_text

    override fun createViewHolder(parent: ViewGroup) = KusTextItemViewHolder.from(parent)

    override fun bindViewHolder(model: KusTextItem, viewHolder: KusTextItemViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Identity is the text itself, so changed text becomes a new row.
     */
    override fun areItemsTheSame(oldItem: KusTextItem, newItem: KusTextItem) = oldItem.text == newItem.text

    /**
     * Otherwise equals decides whether the row is rebound.
     */
    override fun areContentsTheSame(oldItem: KusTextItem, newItem: KusTextItem) = oldItem == newItem
}
