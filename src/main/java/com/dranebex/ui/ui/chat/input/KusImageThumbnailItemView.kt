/*
 * Adapts image thumbnails for a list: it reports the image layout as its item type, creates a
 * KusImageThumbnailItemViewHolder through from, and forwards each KusThumbnailFile.Image and the
 * constructor's listener to the holder's bind.
 */
package com.dranebex.ui.ui.chat.input

import android.view.ViewGroup
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.model.KusThumbnailFile

internal class KusImageThumbnailItemView(private val clickListener: ThumbnailClickListener) :
    KusItemView<KusThumbnailFile.Image, KusImageThumbnailItemViewHolder>(KusThumbnailFile.Image::class.java) {

    override fun getFeedItemType() = R.layout.kus_item_image_thumbnail

    override fun areContentsTheSame(
        oldItem: KusThumbnailFile.Image,
        newItem: KusThumbnailFile.Image
    ) = oldItem == newItem

    /**
     * Two images count as the same item whenever their uri matches; differences in any other field
     * are left to areContentsTheSame.
     */
    override fun areItemsTheSame(
        oldItem: KusThumbnailFile.Image,
        newItem: KusThumbnailFile.Image
    ) = oldItem.uri == newItem.uri


    override fun createViewHolder(parent: ViewGroup): KusImageThumbnailItemViewHolder =
        KusImageThumbnailItemViewHolder.from(parent)

    override fun bindViewHolder(
        model: KusThumbnailFile.Image,
        viewHolder: KusImageThumbnailItemViewHolder
    ) {
        viewHolder.bind(model, clickListener)
    }
}
