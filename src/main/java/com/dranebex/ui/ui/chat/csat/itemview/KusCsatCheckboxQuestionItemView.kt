/*
 * Describes checkbox questions as rows of an outer list: it creates
 * KusCheckboxSatisfactionItemViewHolder rows, binds each KusUICsatCheckboxTemplate to one, and
 * tells the diff how to match templates.
 */
package com.dranebex.ui.ui.chat.csat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusUICsatCheckboxTemplate

/**
 * isLocked is fixed for each instance and applied to every question it binds, so a different lock
 * state needs a new instance.
 */
internal class KusCsatCheckboxQuestionItemView(
    private val clickListener: KusCsatCheckboxQuestionListener, private val isLocked: Boolean
): KusItemView<KusUICsatCheckboxTemplate,
        KusCheckboxSatisfactionItemViewHolder>(KusUICsatCheckboxTemplate::class.java) {

    override fun areContentsTheSame(oldItem: KusUICsatCheckboxTemplate,
        newItem: KusUICsatCheckboxTemplate
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: KusUICsatCheckboxTemplate,
        newItem: KusUICsatCheckboxTemplate
    ): Boolean {
        // Identity is the question id, and areContentsTheSame then uses ==, so a changed template
        // with the same id is rebound in place.
        return oldItem.id == newItem.id
    }

    override fun bindViewHolder(model: KusUICsatCheckboxTemplate,
        viewHolder: KusCheckboxSatisfactionItemViewHolder
    ) {
        viewHolder.bind(model, clickListener, isLocked)
    }

    override fun createViewHolder(parent: ViewGroup): KusCheckboxSatisfactionItemViewHolder {
        return KusCheckboxSatisfactionItemViewHolder.from(parent)
    }

    override fun getFeedItemType(): Int = R.layout.kus_item_csat_checkbox_question
}
