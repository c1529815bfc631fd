/*
 * A spacer row built in code, with no layout file, as one padding-tall empty View.
 */
package com.dranebex.ui.ui.customviews

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView

/**
 * Empty spacer row at either end of the chat list.
 */
class KusBlankItem

internal class KusBlankItemView : KusItemView<KusBlankItem, KusBlankItemView.BlankViewHolder>(KusBlankItem::class.java) {

    class BlankViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * An id resource serves as the view type, since no layout is inflated.
     */
    override fun getFeedItemType() = R.id.kus_blank_item

    override fun createViewHolder(parent: ViewGroup): BlankViewHolder {
        // The spacer's height is the kus_padding dimension, in pixels.
        val height = parent.resources.getDimensionPixelSize(R.dimen.kus_padding)
        return BlankViewHolder(View(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        })
    }

    override fun bindViewHolder(model: KusBlankItem, viewHolder: BlankViewHolder) = Unit

    /**
     * Any two spacers match and count as the same item, so diffing never moves or rebinds them;
     * there is nothing to bind anyway.
     */
    override fun areItemsTheSame(oldItem: KusBlankItem, newItem: KusBlankItem) = true

    override fun areContentsTheSame(oldItem: KusBlankItem, newItem: KusBlankItem) = true
}
