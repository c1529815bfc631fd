/*
 * Adapts KusKbCategoryDescription models to list rows, using the row layout ID as the item type
 * and creating holders through KusKbCategoryDescriptionItemViewHolder.from. The model holds only
 * its description, so the identity check and the equality check give the same answer. A changed
 * description therefore shows as a removal plus an insertion, not an update.
 */
package com.dranebex.ui.ui.kb.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView

class KusKbCategoryDescriptionItemView :
    KusItemView<KusKbCategoryDescription, KusKbCategoryDescriptionItemViewHolder>(
        KusKbCategoryDescription::class.java
    ) {

    override fun getFeedItemType(): Int =
        R.layout.kus_item_kb_category_description

    override fun areContentsTheSame(oldItem: KusKbCategoryDescription, newItem: KusKbCategoryDescription): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: KusKbCategoryDescription, newItem: KusKbCategoryDescription): Boolean {
        return oldItem.description == newItem.description
    }

    override fun bindViewHolder(model: KusKbCategoryDescription, viewHolder: KusKbCategoryDescriptionItemViewHolder) {
        viewHolder.bind(model)
    }

    override fun createViewHolder(parent: ViewGroup): KusKbCategoryDescriptionItemViewHolder {
        return KusKbCategoryDescriptionItemViewHolder.from(parent)
    }

}
