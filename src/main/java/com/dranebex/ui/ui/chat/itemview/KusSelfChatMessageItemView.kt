/*
 * Plugs the user's own chat messages into the KusItemView scheme. It ties SelfChatMessage to a
 * layout, tells list diffing how to compare two messages, and hands view creation and binding to
 * KusSelfChatMessageItemViewHolder along with the listener given at construction.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.ChatMessageItemListener
import com.dranebex.ui.model.KusUIChatMessage.SelfChatMessage

internal class KusSelfChatMessageItemView(
    private val clickListener: ChatMessageItemListener
) :
    KusItemView<SelfChatMessage, KusSelfChatMessageItemViewHolder>(SelfChatMessage::class.java) {
    /**
     * The layout resource id serves as this item's view type.
     */
    override fun getFeedItemType(): Int =
        R.layout.kus_item_self_chat_message

    override fun areContentsTheSame(oldItem: SelfChatMessage, newItem: SelfChatMessage): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: SelfChatMessage, newItem: SelfChatMessage): Boolean {
        return oldItem.id == newItem.id
    }

    override fun bindViewHolder(
        model: SelfChatMessage,
        viewHolder: KusSelfChatMessageItemViewHolder
    ) {
        viewHolder.bind(model, clickListener)
    }

    override fun createViewHolder(parent: ViewGroup): KusSelfChatMessageItemViewHolder {
        return KusSelfChatMessageItemViewHolder.from(parent)
    }
}
