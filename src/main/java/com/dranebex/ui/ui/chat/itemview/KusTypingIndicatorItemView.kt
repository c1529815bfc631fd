/*
 * Binds typing rows in the chat list through KusTypingIndicatorItemViewHolder.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView

/**
 * Row showing that an agent is typing; one per conversation.
 */
internal class KusTypingIndicatorItemView :
    KusItemView<KusTypingIndicator, KusTypingIndicatorItemViewHolder>(KusTypingIndicator::class.java) {
    override fun getFeedItemType() = R.layout.kus_item_agent_typing

    override fun createViewHolder(parent: ViewGroup) = KusTypingIndicatorItemViewHolder.from(parent)

    /**
     * Any difference in equals rebinds the existing row.
     */
    override fun areContentsTheSame(oldItem: KusTypingIndicator, newItem: KusTypingIndicator) = oldItem == newItem

    /**
     * Keyed on the conversation id, so a new indicator for the same conversation updates the
     * existing row instead of adding a second one.
     */
    override fun areItemsTheSame(oldItem: KusTypingIndicator, newItem: KusTypingIndicator) =
        oldItem.conversationId == newItem.conversationId

    override fun bindViewHolder(model: KusTypingIndicator, viewHolder: KusTypingIndicatorItemViewHolder) {
        viewHolder.bind(model)
    }
}
