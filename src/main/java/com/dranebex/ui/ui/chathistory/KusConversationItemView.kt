/*
 * Adapts KusUIConversation rows for a KusItemView-based list. It supplies a layout id as the item
 * type, creates holders through KusConversationItemViewHolder.from, and binds each model together
 * with the listener and lifecycle owner it was built with. For diffing, two rows count as the same
 * item when their ids match, and as having the same contents only when they are fully equal.
 */
package com.dranebex.ui.ui.chathistory

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusUIConversation

internal class KusConversationItemView(
    private val conversationItemListener: KusConversationItemViewHolder.ConversationItemListener,
    private val lifecycleOwner: LifecycleOwner,
) :
    KusItemView<KusUIConversation, KusConversationItemViewHolder>(KusUIConversation::class.java) {

    override fun getFeedItemType(): Int {
        return R.layout.kus_item_other_chat_message
    }

    override fun createViewHolder(parent: ViewGroup): KusConversationItemViewHolder {
        return KusConversationItemViewHolder.from(parent)
    }

    /**
     * A conversation with a matching id but changed fields counts as the same item whose contents
     * differ.
     */
    override fun areItemsTheSame(oldItem: KusUIConversation, newItem: KusUIConversation): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: KusUIConversation,
        newItem: KusUIConversation,
    ): Boolean {
        return oldItem == newItem
    }

    /**
     * Every row is bound with the single listener and lifecycle owner held by this instance.
     */
    override fun bindViewHolder(model: KusUIConversation, viewHolder: KusConversationItemViewHolder) {
        viewHolder.bind(model, conversationItemListener, lifecycleOwner)
    }
}
