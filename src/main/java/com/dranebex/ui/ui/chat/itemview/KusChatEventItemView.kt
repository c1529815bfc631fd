/*
 * Binds chat event rows in the message list, with diffing keyed on the event id.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusUIChatMessage

internal class KusChatEventItemView :
    KusItemView<KusUIChatMessage.KusChatEvent, KusChatEventItemViewHolder>(KusUIChatMessage.KusChatEvent::class.java) {
    override fun getFeedItemType() = R.layout.kus_item_chat_event

    override fun createViewHolder(parent: ViewGroup) = KusChatEventItemViewHolder.from(parent)

    /**
     * Relies on equals, so any changed field rebinds the row.
     */
    override fun areContentsTheSame(oldItem: KusUIChatMessage.KusChatEvent, newItem: KusUIChatMessage.KusChatEvent) =
        oldItem == newItem

    /**
     * Two events with the same id count as one row, which is then updated in place instead of
     * removed and re-added.
     */
    override fun areItemsTheSame(oldItem: KusUIChatMessage.KusChatEvent, newItem: KusUIChatMessage.KusChatEvent) =
        oldItem.id == newItem.id

    override fun bindViewHolder(model: KusUIChatMessage.KusChatEvent, viewHolder: KusChatEventItemViewHolder) {
        viewHolder.bind(model)
    }
}
