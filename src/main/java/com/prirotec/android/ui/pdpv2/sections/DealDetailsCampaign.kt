/*
 * Shows a deal's campaign banner, or only a gray divider when there is no campaign. For a
 * campaign, it builds a banner URL from the screen density and shows it as a cropped image of
 * fixed height. The expanded flag adds horizontal padding in both cases. Taps reach the optional
 * callback only when the campaign has a link.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.prirotec.android.api.services.dto.DtoDealCampaign
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiCampaign

/**
 * Fixed banner height; the image is cropped to fill it.
 */
internal val DealDetailCampaignHeight: Dp = 120.dp

@Composable
internal fun DealDetailCampaign(
    campaign: DealDetailsUiCampaign?,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Expanded layout insets content by 16dp on each side, while collapsed layout keeps the
    // caller's modifier unchanged.
    val internalPadding = if (isExpanded) {
        Modifier.padding(horizontal = 16.dp)
    } else {
        Modifier
    }
    if (campaign == null) {
        Box(
            modifier = modifier.then(internalPadding),
            contentAlignment = Alignment.TopStart,
        ) {
            Divider(
                color = JaneColors.gray3,
            )
        }
    } else {
        val context = LocalContext.current
        val densityScale = context.resources.displayMetrics.density
        val bannerUrl: String = campaign.bannerUrl ?: ""
        // Keyed on density and URL, so the URL is rebuilt only when either changes. A missing
        // banner URL reaches the helper as an empty string.
        val urlWithDensity = remember(densityScale, bannerUrl) {
            DtoDealCampaign.getUrlWithDensity(
                bannerUrl,
                densityScale,
            )
        }

        // The click is enabled only for a non-empty campaign url, and a null onClick makes an
        // enabled tap do nothing.
        val finalModifier = modifier
            .then(internalPadding)
            .clickable(
                enabled = campaign.url.isNullOrEmpty().not(),
                onClick = { onClick?.invoke() },
            )

        JaneImage(
            urlWithDensity ?: "",
            finalModifier
                .semantics(mergeDescendants = false) {
                    // A null description becomes an empty string.
                    contentDescription =
                        campaign.contentDescription ?: ""
                }
                .fillMaxWidth()
                .height(DealDetailCampaignHeight),
            scale = ContentScale.Crop,
        )
    }
}
