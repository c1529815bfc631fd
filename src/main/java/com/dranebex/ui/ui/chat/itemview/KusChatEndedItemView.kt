/*
 * Adapts chat-ended events into feed rows using the kus_item_chat_ended layout; unlike the deleted
 * row, it takes no listener.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusUIChatEndedEvent

internal class KusChatEndedItemView : KusItemView<KusUIChatEndedEvent, KusChatEndedItemViewHolder>(KusUIChatEndedEvent::class.java) {
    override fun getFeedItemType() = R.layout.kus_item_chat_ended

    override fun createViewHolder(parent: ViewGroup) = KusChatEndedItemViewHolder.from(parent)

    override fun areContentsTheSame(oldItem: KusUIChatEndedEvent, newItem: KusUIChatEndedEvent) = (oldItem == newItem)

    /**
     * Rows are matched by the isChatEnded flag, so two events that both carry true map to the same
     * row.
     */
    override fun areItemsTheSame(
        oldItem: KusUIChatEndedEvent,
        newItem: KusUIChatEndedEvent
    ) = (oldItem.isChatEnded == newItem.isChatEnded)

    override fun bindViewHolder(
        model: KusUIChatEndedEvent,
        viewHolder: KusChatEndedItemViewHolder
    ) {
        viewHolder.bind(model)
    }
}
