/*
 * Adapts KusKbCategory models to list rows, using the category row layout as the item type.
 * Holders are built through KusKbCategoryItemViewHolder.from, and each bind passes the holder the
 * listener given at construction.
 */
package com.dranebex.ui.ui.kb.itemview

import android.view.ViewGroup
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView

internal class KusKbCategoryItemView(
    private val kbItemListener: KbCategoryItemListener
) : KusItemView<KusKbCategory, KusKbCategoryItemViewHolder>(KusKbCategory::class.java) {

    override fun getFeedItemType(): Int =
        R.layout.kus_item_kb_category

    override fun areContentsTheSame(oldItem: KusKbCategory, newItem: KusKbCategory): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: KusKbCategory, newItem: KusKbCategory): Boolean {
        // Categories with equal titles count as the same item, so renaming a category is seen as a
        // removal plus an insertion rather than a change.
        return oldItem.title == newItem.title
    }

    override fun bindViewHolder(model: KusKbCategory, viewHolder: KusKbCategoryItemViewHolder) {
        viewHolder.bind(model, kbItemListener)
    }

    override fun createViewHolder(parent: ViewGroup): KusKbCategoryItemViewHolder {
        return KusKbCategoryItemViewHolder.from(parent)
    }

}
