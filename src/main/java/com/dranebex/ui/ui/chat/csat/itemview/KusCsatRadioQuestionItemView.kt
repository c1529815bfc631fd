/*
 * Describes radio-button questions as rows of an outer list: it creates
 * KusRadioSatisfactionItemViewHolder rows and binds each KusUICsatRadioTemplate to one together
 * with the listener and the lock flag.
 */
package com.dranebex.ui.ui.chat.csat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusUICsatRadioTemplate

/**
 * The listener and the isLocked flag are shared by every radio question this instance binds; the
 * lock state cannot change without building a new instance.
 */
internal class KusCsatRadioQuestionItemView(
    private val clickListener: KusCsatRadioQuestionListener,
    private val isLocked: Boolean
): KusItemView<KusUICsatRadioTemplate, KusRadioSatisfactionItemViewHolder>(
    KusUICsatRadioTemplate::class.java) {

    override fun areContentsTheSame(oldItem: KusUICsatRadioTemplate,
        newItem: KusUICsatRadioTemplate
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: KusUICsatRadioTemplate,
        newItem: KusUICsatRadioTemplate
    ): Boolean {
        // Two templates with the same id are treated as one row, so a changed template replaces
        // the row's content instead of inserting a new row.
        return oldItem.id == newItem.id
    }

    override fun bindViewHolder(model: KusUICsatRadioTemplate,
        viewHolder: KusRadioSatisfactionItemViewHolder
    ) {
        viewHolder.bind(model, clickListener, isLocked)
    }

    override fun createViewHolder(parent: ViewGroup): KusRadioSatisfactionItemViewHolder {
        return KusRadioSatisfactionItemViewHolder.from(parent)
    }

    override fun getFeedItemType(): Int = R.layout.kus_item_csat_radio_question
}
