/*
 * Renders a free-text question with a prompt and a feedback field. `bind` restores the saved
 * answer and attaches one text watcher that reports each edit with the question id. It keeps that
 * watcher so that the next bind on a recycled row can detach it first.
 */
package com.dranebex.ui.ui.chat.csat.itemview

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.RecyclerView

import com.dranebex.ui.databinding.KusItemCsatTextQuestionBinding
import com.dranebex.ui.model.KusUICsatTextTemplate

internal class KusTextSatisfactionItemViewHolder private constructor(
    val binding: KusItemCsatTextQuestionBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds the watcher from the latest unlocked bind, and is null after a locked bind.
     */
    private var textWatcher: TextWatcher? = null

    fun bind(
        data: KusUICsatTextTemplate,
        clickListener: KusCsatTextQuestionListener,
        isLocked: Boolean,
    ) {
        binding.prompt.text = "${if (data.isRequired) "*" else ""}${data.prompt}"
        // The watcher must be removed before `setText`, or restoring this row's answer would be
        // reported under the earlier question's id.
        textWatcher?.let { binding.feedback.removeTextChangedListener(it) }
        textWatcher = null
        binding.feedback.setText(data.answer)
        // Puts the cursor after the restored text; a null answer puts it at 0.
        binding.feedback.setSelection(data.answer?.length ?: 0)
        // A locked field gets no watcher, so it reports no edits.
        if (isLocked) {
            binding.feedback.isEnabled = false
        } else {
            binding.feedback.isEnabled = true
            // Each unlocked bind adds one text watcher; the one from an earlier bind is removed
            // above, so only the current question id is reported.
            textWatcher = binding.feedback.addTextChangedListener(afterTextChanged = {
                clickListener.onTextChanged(data.id, it.toString())
            })
        }
    }

    companion object {

        fun from(parent: ViewGroup): KusTextSatisfactionItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding =
                KusItemCsatTextQuestionBinding.inflate(layoutInflater, parent, false)
            return KusTextSatisfactionItemViewHolder(binding)
        }
    }

}
