/*
 * Lays out the head of the rewards screen as one centred column. It holds an optional banner, an
 * optional name, the point count, the current tier, a spend line toward the next tier and three
 * text buttons. Every click callback is optional: a button with a null callback still shows, and
 * tapping it does nothing. The button labels are the shared composable contents
 * viewMyPerksContent, convertToCreditText and rewardsHistoryText.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.utils.ext.convertPointsToCurrencyString

/**
 * Head of the rewards list: the banner, the member's name, points and tier, what is left to spend
 * for the next tier, and the perks, convert and history buttons. A null spentCentsAway means the
 * top tier is reached, so no spend line is shown.
 */
@Composable
fun RewardsTopItem(
    name: String?,
    points: Long,
    currentTier: String,
    spentCentsAway: Long?,
    becomingTier: String,
    modifier: Modifier = Modifier,
    jodieUrl: String? = null,
    jodieTabletUrl: String? = null,
    onPerksClick: (() -> Unit)? = null,
    onConvertClick: (() -> Unit)? = null,
    onHistoryClick: (() -> Unit)? = null,
    isTablet: Boolean = false,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A tablet uses only its own URL, with no fallback to the phone URL, so a tablet that has
        // only the phone URL shows no banner.
        val bannerUrl = if (isTablet) jodieTabletUrl else jodieUrl
        if (!bannerUrl.isNullOrEmpty()) {
            // The banner is a third as tall as it is wide: 360 dp wide gives 120 dp.
            JaneImage(url = bannerUrl, modifier = Modifier.fillMaxWidth().aspectRatio(3f))
        }
        if (!name.isNullOrEmpty()) {
            Text(text = name, style = MaterialTheme.typography.h6)
        }
        // The plural form is chosen from points as an Int, while the Long value fills the format
        // argument.
        Text(
            text = LocalContext.current.resources.getQuantityString(R.plurals.points_plural, points.toInt(), points),
            style = MaterialTheme.typography.h4
        )
        // The localised label and the tier name are joined with a colon and a space.
        Text(
            text = stringResource(R.string.your_tier) + ": " + currentTier,
            color = JaneColors.textSecondary,
            style = MaterialTheme.typography.body2
        )
        // Zero still shows the line; only null hides it.
        if (spentCentsAway != null) {
            // The amount goes through the points-to-currency formatter, and the next tier's name
            // follows after an em dash.
            Text(
                text = stringResource(R.string.profile_spend_to_earn, convertPointsToCurrencyString(spentCentsAway)) +
                    " \u2014 " + becomingTier,
                color = JaneColors.textSecondary,
                style = MaterialTheme.typography.body2
            )
        }
        // The buttons keep a fixed order: perks, then convert, then history.
        TextButton(onClick = { onPerksClick?.invoke() }, content = viewMyPerksContent)
        TextButton(onClick = { onConvertClick?.invoke() }, content = convertToCreditText)
        TextButton(onClick = { onHistoryClick?.invoke() }, content = rewardsHistoryText)
    }
}
