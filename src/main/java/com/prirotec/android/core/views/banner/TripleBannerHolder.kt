/*
 * Inflates a triple-banner layout and fills it from a home-screen banner: headline, sublines
 * joined one per line, a button label and up to two images. The click listener is set once in init
 * and reads the item that bind stores, so bind must run before clicks are handled.
 */
package com.prirotec.android.core.views.banner

import android.view.ViewGroup
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoHomeScreenBanner
import com.prirotec.android.api.services.dto.DtoHomeScreenBannerAction
import com.prirotec.android.core.databinding.LayoutTripleBannerItemBinding
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.ui.ext.loadImage

class TripleBannerHolder(
    parent: ViewGroup,
    listener: (DtoHomeScreenBanner, DtoHomeScreenBannerAction) -> Unit
): BannerHolder(parent.inflate(R.layout.layout_triple_banner_item)) {

    internal val binding: LayoutTripleBannerItemBinding = LayoutTripleBannerItemBinding.bind(itemView)

    private lateinit var item: DtoHomeScreenBanner

    init {
        // A click reports only the first call-to-action together with the banner; with no actions,
        // a click does nothing.
        itemView.setOnClickListener {
            item.callToActions?.getOrNull(0)?.let {
                listener.invoke(item, it)
            }
        }
    }

    override fun bind(item: DtoHomeScreenBanner, animateProgress: Boolean) {
        this.item = item
        val action = item.callToActions?.getOrNull(0)
        val assets = item.assets(binding.root.context)
        val firstAsset = assets?.getOrNull(0)
        val secondAsset = assets?.getOrNull(1)

        binding.firstBannerTitleTv.text = item.headline

        val desc = item.sublines?.joinToString("\n")
        binding.firstBannerDescTv.text = desc

        // Falls back to the shop_now string when there is no first action or its text is null.
        val buttonTxt = action?.text ?: binding.root.context.getString(R.string.shop_now)
        binding.firstBannerBtn.text = buttonTxt

        binding.firstBannerIv.loadImage(firstAsset?.url)
        // The second image view is nullable, so layouts without it skip the second asset.
        binding.firstBannerIv2?.loadImage(secondAsset?.url)
    }
}
