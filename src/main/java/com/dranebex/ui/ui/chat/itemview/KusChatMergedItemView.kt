/*
 * Adapter item view for merged-conversation rows. It supplies the layout id as its view type,
 * decides identity and content equality for list diffing, and creates and binds
 * KusChatMergedItemViewHolder, handing it the listener given at construction.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusUIChatMergedEvent

internal class KusChatMergedItemView(private val clickListener: KusOpenMergedConversationClickListener) :
    KusItemView<KusUIChatMergedEvent, KusChatMergedItemViewHolder>(
        KusUIChatMergedEvent::class.java
    ) {
    override fun getFeedItemType() = R.layout.kus_item_chat_merged

    override fun areContentsTheSame(oldItem: KusUIChatMergedEvent,
        newItem: KusUIChatMergedEvent,) = oldItem == newItem

    /**
     * Two rows count as the same item when they share conversationMergeId, even if their other
     * fields differ.
     */
    override fun areItemsTheSame(oldItem: KusUIChatMergedEvent,
        newItem: KusUIChatMergedEvent,) = oldItem.conversationMergeId == newItem.conversationMergeId

    override fun bindViewHolder(
        model: KusUIChatMergedEvent,
        viewHolder: KusChatMergedItemViewHolder,
    ) {
        viewHolder.bind(model, clickListener)
    }

    override fun createViewHolder(parent: ViewGroup): KusChatMergedItemViewHolder {
        return KusChatMergedItemViewHolder.from(parent)
    }
}
