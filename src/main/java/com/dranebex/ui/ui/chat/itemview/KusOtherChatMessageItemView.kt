/*
 * Plugs KusUIChatMessage.OtherChatMessage items into the shared KusItemView adapter scheme. The
 * layout resource doubles as the view type, and diffing compares ids for identity and full
 * equality for content. Binding hands each holder the stored click listener and lifecycle owner.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.ChatMessageItemListener
import com.dranebex.ui.model.KusUIChatMessage

internal class KusOtherChatMessageItemView(
    private val clickListener: ChatMessageItemListener,
    private val lifecycleOwner: LifecycleOwner,
) : KusItemView<KusUIChatMessage.OtherChatMessage, KusOtherChatMessageItemViewHolder>(KusUIChatMessage.OtherChatMessage::class.java) {
    override fun getFeedItemType(): Int = R.layout.kus_item_other_chat_message

    override fun areContentsTheSame(
        oldItem: KusUIChatMessage.OtherChatMessage,
        newItem: KusUIChatMessage.OtherChatMessage,
    ): Boolean = oldItem == newItem

    /**
     * Matching ids with unequal contents make the diff rebind the row in place instead of removing
     * and inserting it.
     */
    override fun areItemsTheSame(
        oldItem: KusUIChatMessage.OtherChatMessage,
        newItem: KusUIChatMessage.OtherChatMessage,
    ): Boolean = oldItem.id == newItem.id

    override fun bindViewHolder(
        model: KusUIChatMessage.OtherChatMessage,
        viewHolder: KusOtherChatMessageItemViewHolder,
    ) = viewHolder.bind(model, clickListener, lifecycleOwner)

    override fun createViewHolder(parent: ViewGroup): KusOtherChatMessageItemViewHolder =
        KusOtherChatMessageItemViewHolder.from(parent)
}
