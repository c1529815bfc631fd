/*
 * Shows a circular image above a centered name, with a colored initials circle standing in for the
 * image while it loads or when it fails. NavigationBubble builds the circular image modifier and
 * passes the name to NavigationPlaceholder. NavigationPlaceholder hashes that name to pick a
 * palette color and a transparency, so the same name always gets the same circle.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.ui.theme.miller
import com.prirotec.android.kotlinx.getInitials

/**
 * Palette indexed by the name hash modulo its size. Reordering or adding entries changes which
 * color an existing name gets.
 */
val COLORS = listOf(
    R.color.legacyBlue,
    R.color.legacyGreen,
    R.color.legacyPurple,
    R.color.legacyRed,
    R.color.legacyPink,
    R.color.legacyYellow,
    R.color.select_orange,
)

@Composable
fun NavigationBubble(
    name: String,
    url: String?,
    modifier: Modifier = Modifier,
    verticalSpacing: Dp = Dimens.spacing2,
    imageHorizontalSpacing: Dp = 0.dp,
    strokeWidth: Dp = 0.dp,
    strokeColor: Color = Color.Transparent,
    textStyle: TextStyle = JaneTypo.body2_Medium,
    textColor: Color = JaneColors.textPrimary
) {
    // The circle is clipped before the border is drawn, so the border follows the circle. The 1:1
    // aspect ratio keeps the clipped shape a circle rather than an oval.
    val imageModifier = Modifier
        .padding(imageHorizontalSpacing, 0.dp)
        .clip(CircleShape)
        .border(strokeWidth, strokeColor, CircleShape)
        .aspectRatio(1f, false)
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(verticalSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null url is passed on as an empty string. Loading and error both show the same
        // placeholder, so the layout does not change between those states.
        JaneImage(
            url = url.orEmpty(),
            modifier = imageModifier,
            loadingContent = { NavigationPlaceholder(name) },
            errorContent = { NavigationPlaceholder(name) }
        )

        Text(
            name,
            color = textColor,
            style = textStyle,
            textAlign = TextAlign.Center
        )
    }
}


@Composable
private fun NavigationPlaceholder(
    name: String?,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.body1.copy(fontFamily = miller),
    color: Color = JaneColors.textPrimary
) {
    val modifier1 = modifier.fillMaxSize()
    // Pick a stable color and alpha from the name's hash
    val hash = Math.abs((name ?: "").hashCode())
    // The palette index is hash % 7. For example, a hash of 60 gives index 4, which is legacyPink.
    val colorInt = ContextCompat.getColor(LocalContext.current, COLORS[hash % COLORS.size])
    val r = android.graphics.Color.red(colorInt)
    val g = android.graphics.Color.green(colorInt)
    val b = android.graphics.Color.blue(colorInt)
    // Because hash % 50 lies in 0..49, lightness ranges from 25 to 74. A hash of 60 gives 35.
    val lightness = 25f + (hash % 50)
    // Lightness is scaled to an 8-bit alpha. For lightness 35, 255 × 0.35 = 89.25, which truncates
    // to 89.
    val alpha = (255f * (lightness / 100f)).toInt() and 0xff
    // Packs an ARGB int: the computed alpha goes in the top byte, followed by the palette color's
    // own red, green and blue bytes.
    val backgroundColor =
        Color(alpha shl (8 * 3) or (r and 0xff shl (8 * 2)) or (g and 0xff shl 8) or (b and 0xff))
    val modifier2 = modifier1
        .background(backgroundColor, shape = CircleShape)
    Box(
        modifier2,
        contentAlignment = Alignment.Center
    ) {
        Text(
            name.getInitials(),
            color = color,
            style = style,
            textAlign = TextAlign.Center
        )
    }
}
