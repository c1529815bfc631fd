/*
 * Builds the rows of a survey form. Each row shows a single-choice question as a radio group of
 * its options, built from the template. The `from` factory inflates the row layout, and `bind`
 * then fills it again on every recycle. It rebuilds every radio button, restores the saved answer
 * and then attaches the listener. That listener passes the question id, the option's text and the
 * option's raw value to the caller.
 */
package com.dranebex.ui.ui.chat.csat.itemview

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusItemCsatRadioQuestionBinding
import com.dranebex.ui.model.KusUICsatRadioTemplate
import com.dranebex.ui.utils.extensions.getColorFromAttr

internal class KusRadioSatisfactionItemViewHolder private constructor(
    val binding: KusItemCsatRadioQuestionBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: KusUICsatRadioTemplate,
        clickListener: KusCsatRadioQuestionListener,
        isLocked: Boolean,
    ) {
        // Required questions get an asterisk before the prompt, for example "*How was it?".
        binding.prompt.text = "${if (data.isRequired) "*" else ""}${data.prompt}"
        // Detaching first means that rebuilding the buttons and restoring the saved answer do not
        // report a selection to the caller.
        binding.radioGroup.setOnCheckedChangeListener(null)
        binding.radioGroup.removeAllViews()
        data.enumeration.forEachIndexed() { i, s ->
            val radioButton = RadioButton(itemView.context)
            // A locked form disables every option, so the checked answer can no longer change.
            radioButton.isEnabled = !isLocked
            radioButton.layoutParams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 15, 0, 15)
            }
            radioButton.buttonTintList = ColorStateList.valueOf(
                itemView.context.getColorFromAttr(
                    R.attr.kusColorPrimary
                )
            )
            // The id is the option's index, so the checked id in the listener indexes both lists;
            // with options ["Yes","No"], tapping "No" gives id 1.
            radioButton.id = i
            radioButton.text = s
            // A null answer, or one that matches no option's text, leaves every button unchecked.
            radioButton.isChecked = data.answer == s
            binding.radioGroup.addView(radioButton)
        }
        binding.radioGroup.setOnCheckedChangeListener { _, i ->
            clickListener.onOptionSelected(
                data.id,
                data.enumeration[i],
                data.enumerationRaw?.get(i)
            )
        }
    }

    companion object {

        fun from(parent: ViewGroup): KusRadioSatisfactionItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding =
                KusItemCsatRadioQuestionBinding.inflate(layoutInflater, parent, false)
            return KusRadioSatisfactionItemViewHolder(binding)
        }

    }
}
