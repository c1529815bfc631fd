/*
 * Adapts knowledge-base articles into feed rows. Each row gets a
 * KusKbDeflectArticleItemViewHolder, which is bound with the article and the click listener passed
 * in at construction. Rows are keyed by the article layout id, matched by articleId, and redrawn
 * only when the new article is not equal to the old one.
 */
package com.dranebex.ui.ui.chat.itemview

import android.view.ViewGroup
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView

internal class KbDeflectArticleItemView(private val clickListener: KbDeflectClickListener) : KusItemView<KusKbArticle, KusKbDeflectArticleItemViewHolder>(KusKbArticle::class.java) {
    override fun createViewHolder(parent: ViewGroup): KusKbDeflectArticleItemViewHolder {
        return KusKbDeflectArticleItemViewHolder.from(parent)
    }

    override fun bindViewHolder(model: KusKbArticle, viewHolder: KusKbDeflectArticleItemViewHolder) {
        viewHolder.bind(model, clickListener)
    }

    override fun getFeedItemType() = R.layout.kus_item_kb_deflect_article

    override fun areContentsTheSame(oldItem: KusKbArticle, newItem: KusKbArticle): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: KusKbArticle, newItem: KusKbArticle): Boolean {
        return oldItem.articleId == newItem.articleId
    }
}
