/*
 * Shows one knowledge-base article title in a list row and passes taps on that row to the
 * KbDeflectClickListener together with the article.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.ui.databinding.KusItemKbDeflectArticleBinding

class KusKbDeflectArticleItemViewHolder private constructor(val binding: KusItemKbDeflectArticleBinding):
    RecyclerView.ViewHolder(binding.root) {

    fun bind(data: KusKbArticle, clickListener: KbDeflectClickListener) {
        binding.title.text = data.title
        // Set again on every bind so a recycled row reports the article it now shows.
        binding.root.setOnClickListener {
            clickListener.kbDeflectArticleClicked(data)
        }
    }

    companion object {
        fun from(parent: ViewGroup): KusKbDeflectArticleItemViewHolder {
            return KusKbDeflectArticleItemViewHolder(
                KusItemKbDeflectArticleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

}
