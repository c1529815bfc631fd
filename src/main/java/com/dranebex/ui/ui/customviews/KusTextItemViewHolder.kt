/*
 * Displays a KusTextItem in a RecyclerView row. The companion factory inflates the text layout
 * against the parent without attaching it, and bind copies the item's text into the layout's text
 * view.
 */
package com.dranebex.ui.ui.customviews

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranebex.ui.databinding.KusItemTextBinding

/**
 * The private constructor means instances can only be created through from.
 */
internal class KusTextItemViewHolder private constructor(val binding: KusItemTextBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(model: KusTextItem) {
        binding.textView.text = model.text
    }

    companion object {
        fun from(parent: ViewGroup): KusTextItemViewHolder {
            val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
            val binding: KusItemTextBinding = KusItemTextBinding.inflate(layoutInflater, parent, false)
            return KusTextItemViewHolder(binding)
        }
    }
}
