/*
 * Fits KbDeflectChatMessage items into the generic KusItemView contract by supplying the view
 * type, the diff checks and holder creation, and it hands the listener it was built with to every
 * holder it binds.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusUIChatMessage

class KusKbDeflectItemView(private val clickListener: KbDeflectClickListener): KusItemView<KusUIChatMessage.KbDeflectChatMessage, KusKbDeflectItemViewHolder>(KusUIChatMessage.KbDeflectChatMessage::class.java) {
    /**
     * The layout resource id serves as the view type.
     */
    override fun getFeedItemType(): Int =
        R.layout.kus_item_kb_deflect

    override fun areContentsTheSame(
        oldItem: KusUIChatMessage.KbDeflectChatMessage,
        newItem: KusUIChatMessage.KbDeflectChatMessage
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: KusUIChatMessage.KbDeflectChatMessage,
        newItem: KusUIChatMessage.KbDeflectChatMessage
    ): Boolean {
        // Identity is the message id, while areContentsTheSame compares whole messages with
        // equals, so a message that keeps its id but changes text is rebound rather than replaced.
        return oldItem.id == newItem.id
    }

    override fun bindViewHolder(
        model: KusUIChatMessage.KbDeflectChatMessage,
        viewHolder: KusKbDeflectItemViewHolder
    ) {
        viewHolder.bind(model, clickListener)
    }

    override fun createViewHolder(parent: ViewGroup): KusKbDeflectItemViewHolder {
        return KusKbDeflectItemViewHolder.from(parent)
    }
}
