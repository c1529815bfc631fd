/*
 * Inflates a knowledge base category row, renders its title and description as Markdown, and
 * reports taps on the row to a listener. The companion factory creates the holder, and bind is
 * then called each time the row shows an item.
 */
package com.dranebex.ui.ui.kb.itemview

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.ui.databinding.KusItemKbCategoryBinding

import io.noties.markwon.Markwon
import io.noties.markwon.movement.MovementMethodPlugin

/**
 * View holder for a knowledge base category item
 */
internal class KusKbCategoryItemViewHolder private constructor(val binding: KusItemKbCategoryBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun from(parent: ViewGroup): KusKbCategoryItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Passing false leaves the attaching of the inflated view to RecyclerView.
            val binding =
                KusItemKbCategoryBinding.inflate(layoutInflater, parent, false)
            return KusKbCategoryItemViewHolder(binding)
        }
    }

    fun bind(data: KusKbCategory, clickListener: KbCategoryItemListener) {
        // A new Markwon instance is built on every bind, and its movement method plugin lets links
        // in the rendered text respond to touch.
        val gfm = Markwon.builder(itemView.context)
        gfm.usePlugin(MovementMethodPlugin.create())
        val markwon = gfm.build()
        // A null title or description is shown as empty text, and surrounding whitespace is
        // trimmed.
        markwon.setMarkdown(binding.title, data.title?.trim() ?: "")
        markwon.setMarkdown(binding.description, data.description?.trim() ?: "")

        binding.root.setOnClickListener {
            clickListener.onClick(data)
        }
    }

}
