/*
 * Renders a two-choice feedback prompt. bind writes the follow-up question, then uses each
 * action's valueType to choose between text buttons and emoji. It wires both choices to the
 * listener, passing the chosen action and the whole template. from is the only way to build the
 * holder, since the constructor is private.
 */
package com.dranebex.ui.ui.chat.itemview

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.core.models.chat.KusActionValueType
import com.dranebex.ui.databinding.KusItemAnswerFeedbackBinding
import com.dranebex.ui.model.AnswerFeedbackClickListener
import com.dranebex.ui.model.KusUIAnswerFeedbackTemplate
import com.dranebex.ui.utils.extensions.hide
import com.dranebex.ui.utils.extensions.show

internal class KusAnswerFeedbackItemViewHolder private constructor(val binding: KusItemAnswerFeedbackBinding) : RecyclerView.ViewHolder(binding.root) {
    @SuppressLint("SetTextI18n")
    fun bind(
        data: KusUIAnswerFeedbackTemplate,
        clickListener: AnswerFeedbackClickListener,
    ) {
        binding.followupQuestion.text = data.followupText
        // Each action runs the branch for its own valueType, so the last TEXT or EMOJI action
        // decides which box stays visible, and two TEXT actions run the same setup twice. A null
        // action list skips everything after the question text.
        data.actions?.forEach {
            when (it.valueType) {
                KusActionValueType.TEXT -> {
                    binding.emojiBox.hide()
                    binding.textButtonBox.show()

                    // Both branches read actions[0] as the positive choice and actions[1] as the
                    // negative one, so the list needs at least two entries for this to bind.
                    binding.positiveTextButton.text = data.actions[0].displayText
                    binding.negativeTextButton.text = data.actions[1].displayText

                    binding.positiveTextButton.setOnClickListener {
                        clickListener.answerFeedbackSelected(data.actions[0], data)
                    }

                    binding.negativeTextButton.setOnClickListener {
                        clickListener.answerFeedbackSelected(data.actions[1], data)
                    }
                }
                KusActionValueType.EMOJI -> {
                    binding.textButtonBox.hide()
                    binding.emojiBox.show()

                    binding.positiveEmoji.text = data.actions[0].displayText
                    binding.negativeEmoji.text = data.actions[1].displayText

                    binding.positiveEmoji.setOnClickListener {
                        clickListener.answerFeedbackSelected(data.actions[0], data)
                    }
                    binding.negativeEmoji.setOnClickListener {
                        clickListener.answerFeedbackSelected(data.actions[1], data)
                    }
                }
                else -> {

                }
            }
        }
    }
    companion object {
        fun from(parent: ViewGroup): KusAnswerFeedbackItemViewHolder {
            val kusItemAnswerFeedbackBinding = KusItemAnswerFeedbackBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return KusAnswerFeedbackItemViewHolder(kusItemAnswerFeedbackBinding)
        }
    }
}
