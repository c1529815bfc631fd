/*
 * Adapts KusKbArticle models to list rows. The row layout ID serves as the item type, holders come
 * from KusKbArticleItemViewHolder.from, and each bind passes the holder the listener given at
 * construction.
 */
package com.dranebex.ui.ui.kb.itemview

import android.view.ViewGroup
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView

class KusKbArticleItemView(
    private val kbItemListener: KbArticleItemListener
) : KusItemView<KusKbArticle, KusKbArticleItemViewHolder>(KusKbArticle::class.java) {

    override fun getFeedItemType(): Int =
        R.layout.kus_item_kb_article

    override fun areContentsTheSame(oldItem: KusKbArticle, newItem: KusKbArticle): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: KusKbArticle, newItem: KusKbArticle): Boolean {
        // Articles with equal titles count as the same item, so two distinct articles sharing a
        // title are confused during diffing.
        return oldItem.title == newItem.title
    }

    override fun bindViewHolder(model: KusKbArticle, viewHolder: KusKbArticleItemViewHolder) {
        viewHolder.bind(model, kbItemListener)
    }

    override fun createViewHolder(parent: ViewGroup): KusKbArticleItemViewHolder {
        return KusKbArticleItemViewHolder.from(parent)
    }

}
