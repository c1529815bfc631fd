/*
 * Adapter item view for satisfaction-survey rows. It uses the form layout id as its view type,
 * creates KusChatSatisfactionItemViewHolder, and binds each KusUIChatSatisfaction with the rating
 * listener passed at construction.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusUIChatSatisfaction
import com.dranebex.ui.model.SatisfactionRatingItemListener

internal class KusChatSatisfactionItemView(
    private val clickListener: SatisfactionRatingItemListener,
) : KusItemView<KusUIChatSatisfaction, KusChatSatisfactionItemViewHolder>(
    KusUIChatSatisfaction::class.java
) {
    override fun getFeedItemType() = R.layout.kus_item_chat_satisfaction_form

    override fun areContentsTheSame(oldItem: KusUIChatSatisfaction,
        newItem: KusUIChatSatisfaction,) = oldItem == newItem

    /**
     * Rows match by id, so the same survey with other field values counts as one item whose
     * contents differ.
     */
    override fun areItemsTheSame(oldItem: KusUIChatSatisfaction,
        newItem: KusUIChatSatisfaction,) = oldItem.id == newItem.id

    override fun bindViewHolder(
        model: KusUIChatSatisfaction,
        viewHolder: KusChatSatisfactionItemViewHolder,
    ) {
        viewHolder.bind(model, clickListener)
    }

    override fun createViewHolder(parent: ViewGroup): KusChatSatisfactionItemViewHolder {
        return KusChatSatisfactionItemViewHolder.from(parent)
    }
}
