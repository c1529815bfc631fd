/*
 * Holds an inflated category-description row and shows the model's text with its leading and
 * trailing whitespace trimmed.
 */
package com.dranebex.ui.ui.kb.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.databinding.KusItemKbCategoryDescriptionBinding

class KusKbCategoryDescriptionItemViewHolder private constructor(val binding: KusItemKbCategoryDescriptionBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(data: KusKbCategoryDescription) {
        binding.description.text = data.description.trim()
    }

    companion object {

        fun from(parent: ViewGroup): KusKbCategoryDescriptionItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Passing false keeps the row detached; the RecyclerView attaches it, while parent
            // still supplies the layout params.
            val binding = KusItemKbCategoryDescriptionBinding.inflate(layoutInflater, parent, false)

            return KusKbCategoryDescriptionItemViewHolder(binding)
        }
    }
}
