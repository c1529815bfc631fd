/*
 * Renders one checkbox option of a multi-choice question. `from` inflates the row, and `bind`
 * fills it from the option's data. `bind` reports each toggle with the question id, the value and
 * the raw value. The caller therefore tracks the selections.
 */
package com.dranebex.ui.ui.chat.csat.itemview

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranebex.ui.databinding.KusItemCsatCheckboxOptionBinding

internal class KusSatisfactionCheckboxItemViewHolder
    private constructor(val binding: KusItemCsatCheckboxOptionBinding) :
    RecyclerView.ViewHolder(binding.root) {

    // The old listener is cleared before isChecked is set, so a recycled checkbox cannot report
    // a change for the previous option.
    fun bind(data: KusUICsatCheckboxOption, clickListener: KusCsatCheckboxQuestionListener) {
        with(binding) {
            // A locked option is still shown with its saved checked state but cannot be toggled.
            checkbox.isEnabled = !data.isLocked
            checkbox.text = data.value
            checkbox.setOnCheckedChangeListener(null)
            checkbox.isChecked = data.isChecked
            // The new checked state is passed along, so unchecking an option is reported as well
            // as checking it.
            checkbox.setOnCheckedChangeListener { _, isChecked ->
                clickListener.onOptionSelected(
                    data.questionId,
                    data.value,
                    data.rawValue,
                    isChecked
                )
            }
        }
    }

    companion object {
        fun from(parent: ViewGroup): KusSatisfactionCheckboxItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding =
                KusItemCsatCheckboxOptionBinding.inflate(layoutInflater, parent, false)
            return KusSatisfactionCheckboxItemViewHolder(binding)
        }
    }

}
