/*
 * Adapts chat-deleted events into feed rows. Each row's view holder wires its new-conversation
 * button to the KusOpenNewConversationClickListener given at construction.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusUIChatDeletedEvent

internal class KusChatDeletedItemView(private val clickListener: KusOpenNewConversationClickListener) :
    KusItemView<KusUIChatDeletedEvent, KusChatDeletedItemViewHolder>(KusUIChatDeletedEvent::class.java) {
    override fun getFeedItemType() = R.layout.kus_item_chat_deleted

    override fun createViewHolder(parent: ViewGroup) = KusChatDeletedItemViewHolder.from(parent)

    override fun areContentsTheSame(oldItem: KusUIChatDeletedEvent, newItem: KusUIChatDeletedEvent) = (oldItem == newItem)

    /**
     * Identity is the isChatDeleted flag, so any two events with the same flag, for example both
     * true, are treated as one row, and equality then decides whether that row is redrawn.
     */
    override fun areItemsTheSame(
        oldItem: KusUIChatDeletedEvent,
        newItem: KusUIChatDeletedEvent
    ) = (oldItem.isChatDeleted == newItem.isChatDeleted)

    override fun bindViewHolder(
        model: KusUIChatDeletedEvent,
        viewHolder: KusChatDeletedItemViewHolder
    ) {
        viewHolder.bind(model, clickListener)
    }
}
