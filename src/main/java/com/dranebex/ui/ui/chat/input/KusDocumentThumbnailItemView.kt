/*
 * Adapts document thumbnails for a list: it reports the document layout as its item type, builds a
 * KusDocumentThumbnailItemViewHolder through its from factory, and binds each
 * KusThumbnailFile.Document by passing it, along with the listener given to the constructor, to
 * the holder's bind.
 */
package com.dranebex.ui.ui.chat.input

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusThumbnailFile

internal class KusDocumentThumbnailItemView(private val clickListener: ThumbnailClickListener) :
    KusItemView<KusThumbnailFile.Document, KusDocumentThumbnailItemViewHolder>(KusThumbnailFile.Document::class.java) {

    override fun getFeedItemType() = R.layout.kus_item_document_thumbnail

    override fun areContentsTheSame(
        oldItem: KusThumbnailFile.Document,
        newItem: KusThumbnailFile.Document
    ) = oldItem == newItem

    /**
     * Identity rests on uri alone, and areContentsTheSame then uses equals to decide whether the
     * item at that uri needs rebinding.
     */
    override fun areItemsTheSame(
        oldItem: KusThumbnailFile.Document,
        newItem: KusThumbnailFile.Document
    ) = oldItem.uri == newItem.uri


    override fun createViewHolder(parent: ViewGroup): KusDocumentThumbnailItemViewHolder =
        KusDocumentThumbnailItemViewHolder.from(parent)

    override fun bindViewHolder(
        model: KusThumbnailFile.Document,
        viewHolder: KusDocumentThumbnailItemViewHolder
    ) {
        viewHolder.bind(model, clickListener)
    }
}
