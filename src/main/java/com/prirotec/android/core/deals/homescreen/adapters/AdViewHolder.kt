/*
 * Holds one ad row inflated from a layout. Both the video drawing callback and the click listener
 * read the bound ad back from the root view's tag, so whoever binds must store a DtoAd there; with
 * no ad in the tag, clicks do nothing.
 */
package com.prirotec.android.core.deals.homescreen.adapters

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoAd
import com.prirotec.android.core.databinding.LayoutJaneAdBinding
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.kotlinx.isTablet

class AdViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_jane_ad)) {
    val binding = LayoutJaneAdBinding.bind(itemView)
    val roundedBg = AppCompatResources.getDrawable(parent.context, R.drawable.rounded_shape_ad)
    val cardElevation = itemView.resources.getDimension(R.dimen.card_shadow_total)
    val isTablet = parent.context.isTablet()

    var adClicked: ((View, DtoAd) -> Unit)? = null

    init {
        binding.janeAdVideo.centerCrop = true
        // Toggles the still image only when the tagged ad has a video URL, so image-only ads stay
        // visible whatever the player reports.
        binding.janeAdVideo.videoDrawingCallback = { imageHidden ->
            val url = (binding.root.tag as? DtoAd)?.videoUrl
            if (!url.isNullOrEmpty()) {
                binding.janeAdImage.isInvisible = imageHidden
            }
        }
        binding.root.setOnClickListener { view ->
            (binding.root.tag as? DtoAd)?.let { ad ->
                adClicked?.invoke(view, ad)
            }
        }
    }
}
