/*
 * Binds deal data onto card views: the title with a fallback string, and a campaign badge button
 * whose tint, text color, icon and text follow the campaign's style. One SpanDrawable per button
 * is reused through the view tag.
 */
package com.prirotec.android.core.utils.ext

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.TextView
import androidx.core.view.isVisible
import coil.util.CoilUtils
import com.google.android.material.button.MaterialButton
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.database.deals.CampaignStyle
import com.prirotec.android.api.database.deals.DealCampaign
import com.prirotec.android.api.ext.parseColor
import com.prirotec.android.core.utils.ui.SpanDrawable
import com.prirotec.android.kotlinx.dp2Px

fun setDealTitle(view: TextView, deal: Deal) {
    view.text = deal.title.ifEmpty { view.context.getString(R.string.product) }
}

fun updateCampaign(button: MaterialButton, campaign: DealCampaign?) {
    // The drawable is created once per button and stored under tag_key1, so rebinding a recycled
    // button reuses it.
    var spanDrawable = button.getTag(R.id.tag_key1) as? SpanDrawable
    if (spanDrawable == null) {
        spanDrawable = SpanDrawable(button, button.iconSize, button.iconSize)
        button.setTag(R.id.tag_key1, spanDrawable)
    }

    button.isVisible = campaign != null
    if (campaign != null) {
        button.backgroundTintList =
            ColorStateList.valueOf(campaign.backgroundColor.parseColor(Color.RED))
        button.setTextColor(ColorStateList.valueOf(campaign.textColor.parseColor(Color.WHITE)))

        // only icon-only campaigns have no padding between icon and text
        button.iconPadding = when (campaign.style) {
            CampaignStyle.ICON -> 0
            else -> button.context.dp2Px(6)
        }

        val icon = when (campaign.style) {
            CampaignStyle.ICON, CampaignStyle.IMAGE -> {
                // A non-blank monochrome icon URL wins over the full icon URL.
                spanDrawable.load(
                    if (campaign.monochromeIconUrl.isNullOrBlank()) campaign.iconImageUrl
                    else campaign.monochromeIconUrl
                )
                spanDrawable
            }
            else -> {
                // Cancels any Coil request tied to the drawable's parent view, since this style
                // shows no icon.
                CoilUtils.dispose(spanDrawable.parentView)
                null
            }
        }

        button.icon = icon

        // Text shows only for the TEXT and IMAGE styles, so ICON shows just the icon, yet mainText
        // still becomes the content description.
        button.text =
            campaign.mainText.takeIf { campaign.style == CampaignStyle.TEXT || campaign.style == CampaignStyle.IMAGE }

        button.contentDescription = campaign.mainText
    } else {
        CoilUtils.dispose(spanDrawable.parentView)
    }
}
