/*
 * Shows one checkbox CSAT question by inflating its layout, writing the prompt and filling a
 * nested list with one option row per enumeration entry. Each bind passes the click listener and
 * the lock flag down to every option.
 */
package com.dranebex.ui.ui.chat.csat.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusItemCsatCheckboxQuestionBinding
import com.dranebex.ui.model.KusUICsatCheckboxTemplate

internal class KusCheckboxSatisfactionItemViewHolder private constructor(val binding: KusItemCsatCheckboxQuestionBinding):
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun from(parent: ViewGroup): KusCheckboxSatisfactionItemViewHolder {
            val binding = KusItemCsatCheckboxQuestionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
            return KusCheckboxSatisfactionItemViewHolder(binding)
        }
    }

    fun bind(data: KusUICsatCheckboxTemplate,
             clickListener: KusCsatCheckboxQuestionListener,
             isLocked: Boolean) {
        // A required question gets a leading asterisk: with isRequired true and prompt "How did we
        // do?", the text shown is "*How did we do?".
        binding.prompt.text = "${if (data.isRequired) "*" else ""}${data.prompt}"

        // A new nested adapter is created on every bind, so nothing from a previously bound
        // question carries over.
        val rvAdapter = KusAdapter.createInstance(
            KusCsatCheckboxOptionItemView(clickListener))
        binding.rvOptions.adapter = rvAdapter
        val dataList = ArrayList<KusUICsatCheckboxOption>()
        // Option i pairs the display value enumeration[i] with enumerationRaw[i]; when
        // enumerationRaw is null, every rawValue is null.
        data.enumeration.forEachIndexed { index, item ->
            val value = data.enumerationRaw?.get(index)
            dataList.add(KusUICsatCheckboxOption(
                questionId = data.id,
                value = item,
                rawValue = value,
                isChecked = data.selections?.contains(item) ?: false,
                isLocked = isLocked))
        }
        rvAdapter.submitList(dataList.toList())
    }
}
