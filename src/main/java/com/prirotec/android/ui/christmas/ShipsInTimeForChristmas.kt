/*
 * Renders a centered Christmas shipping notice: a round tree badge between two short gray rules,
 * then a title, a description, a full-width rule and a confirmation button. The composable holds
 * no state; the caller supplies only a modifier and an optional click callback, and all text comes
 * from string resources. A snowfall overlay sits inside the badge, drawn over the icon.
 */
package com.prirotec.android.ui.christmas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

/**
 * When onBtnClick is null, the button still renders and accepts taps, but a tap does nothing.
 */
@Composable
internal fun ShipsInTimeChristmasContent(
    modifier: Modifier = Modifier,
    onBtnClick: (() -> Unit)? = null,
) {
    // The caller's modifier comes first in the chain, so its size or padding apply before the 300
    // dp minimum width and the 16 dp inner padding.
    Column(
        modifier = modifier
            .widthIn(min = 300.dp)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Children are 16 dp apart and vertically centered, so the 1 dp rules line up with the
        // middle of the 60 dp badge.
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 50 by 1 dp gray box acts as a horizontal rule left of the badge, mirrored by the
            // one after it.
            Box(
                modifier = Modifier
                    .size(50.dp, 1.dp)
                    .background(JaneColors.gray3)
            )

            // clip comes before background and the children, so both the fill and the snow overlay
            // are cut to the circle.
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .clip(CircleShape)
                    .background(JaneColors.primary),
                contentAlignment = Alignment.TopStart
            ) {
                // Its own align modifier centers the icon, overriding the Box's TopStart
                // alignment; the accessibility description reuses the title string.
                Icon(
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                    painter = painterResource(id = R.drawable.ic_christmas_tree),
                    contentDescription = stringResource(id = R.string.ships_in_time_christmas_title),
                    tint = JaneColors.onPrimary
                )

                // Declared after the icon, so it draws on top and fills the whole circle; the
                // effect's settings are fixed here, not passed in.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .snowfall(
                            sizeRange = 3f..10f,
                            mobilityRatioRange = 0.4f..0.8f,
                            maxSpeed = 25f,
                            maxPlatformAngle = 25f,
                            spawnRate = 0.1f,
                            poolSize = 10000,
                            renderingAlpha = 0.4f,
                            color = JaneColors.onPrimary,
                        )
                )
            }

            Box(
                modifier = Modifier
                    .size(50.dp, 1.dp)
                    .background(JaneColors.gray3)
            )
        }

        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(id = R.string.ships_in_time_christmas_title),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5,
            color = JaneColors.textPrimary,
        )

        Text(
            modifier = Modifier.padding(top = Dimens.spacing2),
            text = stringResource(id = R.string.ships_in_time_christmas_desc),
            textAlign = TextAlign.Center,
            lineHeight = Dimens.textLineHeight,
            style = MaterialTheme.typography.body1,
            color = JaneColors.textSecondary,
        )

        // This 1 dp rule spans the full column width, unlike the two 50 dp rules beside the badge.
        Box(
            modifier = Modifier
                .padding(top = 16.dp)
                .height(1.dp)
                .fillMaxWidth()
                .background(JaneColors.gray3)
        )

        // The lambda wraps the nullable callback in a safe call, so BaseButton always receives a
        // non-null handler.
        BaseButton(
            onClick = { onBtnClick?.invoke() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
        ) {
            Text(text = stringResource(R.string.xmas_button_got_it))
        }
    }
}
