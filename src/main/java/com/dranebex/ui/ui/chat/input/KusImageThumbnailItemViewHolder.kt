/*
 * Fills an image thumbnail row: bind loads the image's thumbnailBitmap into ivAttachment with
 * Glide and makes ivRemoveImage report that image to the listener. Because the constructor is
 * private, the holder is built only through from, which inflates the binding without attaching it
 * to the parent.
 */
package com.dranebex.ui.ui.chat.input

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusItemImageThumbnailBinding
import com.dranebex.ui.model.KusThumbnailFile

internal class KusImageThumbnailItemViewHolder private constructor(
    val binding: KusItemImageThumbnailBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: KusThumbnailFile.Image,
        clickListener: ThumbnailClickListener
    ) {
        with(binding) {
            // Disk caching is off, so results are not written to Glide's disk cache. The
            // placeholder shows until the load completes, and the second apply merges in the
            // center-crop options with 10-pixel rounded corners.
            Glide.with(ivAttachment)
                .load(data.thumbnailBitmap)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                )
                .placeholder(R.drawable.ic_kus_image_placeholder)
                .apply(
                    RequestOptions.centerCropTransform().transform(
                        RoundedCorners(10)
                    )
                )
                .into(ivAttachment)
            // Rebinding replaces this listener, so removal always names the current image.
            ivRemoveImage.setOnClickListener {
                clickListener.removeClicked(data)
            }
        }
    }

    companion object {
        fun from(parent: ViewGroup): KusImageThumbnailItemViewHolder {
            val binding = KusItemImageThumbnailBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return KusImageThumbnailItemViewHolder(binding)
        }
    }
}
