/*
 * Shows one KusMLLChild entry as a row with its display name and reports taps to an
 * MLLClickListener; a trailing icon marks whether the entry has children of its own.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.ui.databinding.KusItemMllBinding
import com.dranebex.ui.utils.extensions.hide
import com.dranebex.ui.utils.extensions.show

class KusMLLItemViewHolder private constructor(val binding: KusItemMllBinding): RecyclerView.ViewHolder(binding.root) {

    fun bind(data: KusMLLChild, clickListener: MLLClickListener) {
        binding.title.text = data.displayName
        binding.root.setOnClickListener {
            clickListener.mllClicked(data)
        }
        // Null and empty children both count as a leaf, so children = [] hides the icon just as
        // null does, and the else branch shows it again on a recycled row that had hidden it.
        if (data.children.isNullOrEmpty()) {
            binding.rightIcon.hide()
        } else {
            binding.rightIcon.show()
        }
    }

    companion object {
        fun from(parent: ViewGroup): KusMLLItemViewHolder {
            return KusMLLItemViewHolder(
                KusItemMllBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
