/*
 * Adapts answer-feedback templates into feed rows, passing each template and the shared
 * AnswerFeedbackClickListener to KusAnswerFeedbackItemViewHolder.bind.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.AnswerFeedbackClickListener
import com.dranebex.ui.model.KusUIAnswerFeedbackTemplate

internal class KusAnswerFeedbackItemView(private val clickListener: AnswerFeedbackClickListener) : KusItemView<KusUIAnswerFeedbackTemplate, KusAnswerFeedbackItemViewHolder>(KusUIAnswerFeedbackTemplate::class.java) {
    override fun getFeedItemType() = R.layout.kus_item_answer_feedback

    override fun createViewHolder(parent: ViewGroup) = KusAnswerFeedbackItemViewHolder.from(parent)

    override fun areContentsTheSame(oldItem: KusUIAnswerFeedbackTemplate, newItem: KusUIAnswerFeedbackTemplate) = (oldItem == newItem)

    /**
     * Identity rests on type alone, so two templates with the same type count as the same row.
     * Their other fields, such as followupText or actions, are then compared by equality in
     * areContentsTheSame.
     */
    override fun areItemsTheSame(
        oldItem: KusUIAnswerFeedbackTemplate,
        newItem: KusUIAnswerFeedbackTemplate
    ) = (oldItem.type == newItem.type)

    override fun bindViewHolder(
        model: KusUIAnswerFeedbackTemplate,
        viewHolder: KusAnswerFeedbackItemViewHolder
    ) {
        viewHolder.bind(model, clickListener)
    }
}
