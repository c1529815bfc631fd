/*
 * Adapter item view for KObject action rows. It uses the kus_item_kobject_action layout id as its
 * view type, creates KusKObjectActionItemViewHolder, and binds each KusKObjectAction with the
 * quick-reply listener passed at construction.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.core.models.chat.KusKObjectAction
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.QuickReplyClickListener

internal class KusKObjectActionItemView(
    private val clickListener: QuickReplyClickListener,
) : KusItemView<KusKObjectAction, KusKObjectActionItemViewHolder>(KusKObjectAction::class.java) {
    override fun getFeedItemType() = R.layout.kus_item_kobject_action

    override fun areContentsTheSame(oldItem: KusKObjectAction,
        newItem: KusKObjectAction,) = oldItem == newItem

    /**
     * Identity uses full equality, the same test as areContentsTheSame, so an action whose values
     * change is not matched to its old row.
     */
    override fun areItemsTheSame(oldItem: KusKObjectAction,
        newItem: KusKObjectAction,) = oldItem == newItem

    override fun bindViewHolder(
        model: KusKObjectAction,
        viewHolder: KusKObjectActionItemViewHolder,
    ) {
        viewHolder.bind(model, clickListener)
    }

    override fun createViewHolder(parent: ViewGroup): KusKObjectActionItemViewHolder {
        return KusKObjectActionItemViewHolder.from(parent)
    }
}
