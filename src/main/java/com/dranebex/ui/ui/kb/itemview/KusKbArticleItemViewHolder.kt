/*
 * Renders one article row. The title and an optional meta description are rendered as Markdown
 * into the bound layout, and a tap anywhere on the row reports the article to the listener.
 */
package com.dranebex.ui.ui.kb.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.ui.databinding.KusItemKbArticleBinding
import io.noties.markwon.Markwon
import io.noties.markwon.movement.MovementMethodPlugin

class KusKbArticleItemViewHolder private constructor(val binding: KusItemKbArticleBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(data: KusKbArticle, clickListener: KbArticleItemListener) {
        // A new Markwon instance is built on every bind, with the movement-method plugin applied
        // to the rendered text views.
        val markwon = Markwon.builder(itemView.context)
            .usePlugin(MovementMethodPlugin.create()).build()

        markwon.setMarkdown(binding.title, data.title.trim())

        // Cleared first because holders are recycled; without it, an article with no description
        // would show the previous row's text.
        binding.description.text = ""
        (data.metaDescription as? String)?.let {
            if (it.trim().isNotBlank()) {
                markwon.setMarkdown(binding.description, it.trim())
            }
        }

        binding.root.setOnClickListener {
            clickListener.onClick(data)
        }
    }

    companion object {

        fun from(parent: ViewGroup): KusKbArticleItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = KusItemKbArticleBinding.inflate(layoutInflater, parent, false)

            return KusKbArticleItemViewHolder(binding)
        }
    }
}
