/*
 * Describes free-text questions as rows of an outer list: it creates
 * KusTextSatisfactionItemViewHolder rows and binds each KusUICsatTextTemplate to one, along with
 * the shared listener and lock flag.
 */
package com.dranebex.ui.ui.chat.csat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusUICsatTextTemplate

/**
 * The isLocked value given here reaches every text question this instance binds, because
 * bindViewHolder passes it on without change.
 */
internal class KusCsatTextQuestionItemView(
    private val clickListener: KusCsatTextQuestionListener,
    private val isLocked: Boolean
): KusItemView<KusUICsatTextTemplate, KusTextSatisfactionItemViewHolder>(
    KusUICsatTextTemplate::class.java) {

    override fun areContentsTheSame(oldItem: KusUICsatTextTemplate,
        newItem: KusUICsatTextTemplate
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: KusUICsatTextTemplate,
        newItem: KusUICsatTextTemplate
    ): Boolean {
        // Matching rows by id means an edited answer with the same id shows up as a content
        // change, which areContentsTheSame detects through ==.
        return oldItem.id == newItem.id
    }

    override fun bindViewHolder(model: KusUICsatTextTemplate,
        viewHolder: KusTextSatisfactionItemViewHolder
    ) {
        viewHolder.bind(model, clickListener, isLocked)
    }

    override fun createViewHolder(parent: ViewGroup): KusTextSatisfactionItemViewHolder {
        return KusTextSatisfactionItemViewHolder.from(parent)
    }

    override fun getFeedItemType(): Int = R.layout.kus_item_csat_text_question
}
