/*
 * Plugs KusQuickReply items into the KusItemView adapter scheme, using the layout resource as the
 * view type and handing each holder the click listener when bound.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusQuickReply
import com.dranebex.ui.model.QuickReplyClickListener

internal class KusQuickReplyItemView(
    private val clickListener: QuickReplyClickListener,
) : KusItemView<KusQuickReply, KusQuickReplyItemViewHolder>(KusQuickReply::class.java) {
    override fun getFeedItemType(): Int = R.layout.kus_item_quick_reply

    override fun areContentsTheSame(
        oldItem: KusQuickReply,
        newItem: KusQuickReply,
    ): Boolean = oldItem == newItem

    /**
     * Identity is the reply's type alone, so two replies with the same type count as one item and
     * differ only by content equality.
     */
    override fun areItemsTheSame(
        oldItem: KusQuickReply,
        newItem: KusQuickReply,
    ): Boolean = oldItem.type == newItem.type

    override fun bindViewHolder(
        model: KusQuickReply,
        viewHolder: KusQuickReplyItemViewHolder,
    ) = viewHolder.bind(model, clickListener)

    override fun createViewHolder(parent: ViewGroup): KusQuickReplyItemViewHolder = KusQuickReplyItemViewHolder.from(parent)
}
