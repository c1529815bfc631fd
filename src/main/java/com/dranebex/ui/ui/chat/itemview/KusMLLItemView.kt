/*
 * Plugs KusMLLChild entries into the generic list adapter, using the layout id as view type, the
 * entry id for identity and equals for content changes.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView

class KusMLLItemView (private val clickListener: MLLClickListener) :
    KusItemView<KusMLLChild, KusMLLItemViewHolder>(KusMLLChild::class.java){

    override fun getFeedItemType(): Int =
        R.layout.kus_item_mll

    override fun areContentsTheSame(oldItem: KusMLLChild, newItem: KusMLLChild): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: KusMLLChild, newItem: KusMLLChild): Boolean {
        return oldItem.id == newItem.id
    }

    override fun bindViewHolder(model: KusMLLChild, viewHolder: KusMLLItemViewHolder) {
        // Every row this item view binds shares the one listener given at construction.
        viewHolder.bind(model, clickListener)
    }

    override fun createViewHolder(parent: ViewGroup): KusMLLItemViewHolder {
        return KusMLLItemViewHolder.from(parent)
    }
}
