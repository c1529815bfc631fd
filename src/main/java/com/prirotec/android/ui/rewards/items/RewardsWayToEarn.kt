/*
 * Draws one "way to earn" rewards card: a rounded, shadowed ConstraintLayout holding an icon
 * glyph, a title, a description and an optional "+points" badge in the top-end corner. The
 * isTablet flag switches between two layouts. On tablets the icon sits centred above centred text;
 * on phones the icon sits at the start, with the title between the icon and the badge. Merged
 * semantics let accessibility services read the card as one node, with the icon hidden and the
 * badge given a pluralised spoken description.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.ui.rewards.fontAwesome
import com.prirotec.android.ui.rewards.toUnicode

/**
 * Used for both the shadow and the background, so the shadow outline matches the filled card
 * exactly.
 */
val RewardsShape = RoundedCornerShape(8.dp)
val Elevation = 20.dp

@Composable
fun RewardWayToEarn(
    title: String,
    desc: String,
    icon: String,
    points: String?,
    modifier: Modifier = Modifier,
    isTablet: Boolean = false,
    elevation: Dp = Elevation,
) {
    // Read here during composition because the semantics lambda below is not composable and needs
    // the resources.
    val context = LocalContext.current
    // Shadow comes before background so it draws behind the card. Padding comes after background,
    // so the bottom gap is filled with the card colour rather than left transparent.
    ConstraintLayout(
        modifier = modifier.semantics(mergeDescendants = true) {}
            .shadow(elevation, shape = RewardsShape)
            .background(JaneColors.mainBar, RewardsShape)
            .padding(bottom = if (isTablet) Dimens.spacing8 else Dimens.spacing6)
            .fillMaxWidth(),
    ) {
        // pointsRef is created in every case, and the phone title constraint refers to it whether
        // or not the badge is composed.
        val (iconRef, textRef, descRef, pointsRef) = createRefs()

        // A null, empty or whitespace-only value skips the badge entirely.
        if (!points.isNullOrBlank()) {
            Text(
                text = "+$points",
                style = JaneTypo.body2_Medium,
                color = JaneColors.onPrimary,
                modifier = Modifier
                    .semantics {
                        // The quantity that picks the plural form is the text parsed as a Long,
                        // then narrowed to Int. "5" gives 5, while a non-numeric value such as
                        // "5k" gives 0. The original string is still passed as the format
                        // argument.
                        contentDescription = context.resources.getQuantityString(
                            R.plurals.points_plural,
                            points.toLongOrNull()?.toInt() ?: 0,
                            points,
                        )
                    }
                    .background(
                        Color(0xFFF06671),
                        RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 8.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 8.dp,
                        ),
                    )
                    .padding(
                        horizontal = Dimens.spacing3,
                        vertical = Dimens.spacing2,
                    )
                    .constrainAs(pointsRef) {
                        // The badge's 8dp top-end corner matches RewardsShape, so it sits flush in
                        // the card's top-end corner.
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    },
            )
        }

        // The icon name becomes a glyph via toUnicode in the fontAwesome font. Clearing its
        // semantics keeps the glyph out of the merged spoken description.
        Text(
            text = icon.toUnicode,
            fontFamily = fontAwesome,
            fontSize = 24.sp,
            fontWeight = FontWeight.Normal,
            color = JaneColors.textPrimary,
            modifier = Modifier
                .clearAndSetSemantics {}
                .constrainAs(iconRef) {
                    // On tablets, linking both start and end centres the icon horizontally. Its
                    // spacing8 top gap matches the spacing8 bottom padding of the card.
                    if (isTablet) {
                        top.linkTo(
                            parent.top,
                            Dimens.spacing8,
                        )
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    } else {
                        // On phones the icon uses the same spacing6 top offset as the title, so
                        // the two share a top line.
                        top.linkTo(
                            parent.top,
                            Dimens.spacing6,
                        )
                        start.linkTo(
                            parent.start,
                            16.dp,
                        )
                    }
                },
            textAlign = TextAlign.Center,
        )

        Text(
            text = title,
            color = JaneColors.textPrimary,
            style = JaneTypo.body1_Medium,
            textAlign = if (isTablet) TextAlign.Center else TextAlign.Start,
            modifier = Modifier
                .constrainAs(textRef) {
                    // On tablets the title spans the card width minus 16dp on each side and sits
                    // 16dp below the icon.
                    if (isTablet) {
                        start.linkTo(
                            parent.start,
                            16.dp,
                        )
                        end.linkTo(
                            parent.end,
                            16.dp,
                        )
                        top.linkTo(
                            iconRef.bottom,
                            16.dp,
                        )
                    } else {
                        // On phones the title occupies the horizontal space between the icon and
                        // the badge.
                        start.linkTo(
                            iconRef.end,
                            16.dp,
                        )
                        end.linkTo(
                            pointsRef.start,
                            16.dp,
                        )
                        top.linkTo(
                            parent.top,
                            Dimens.spacing6,
                        )
                    }
                    // Sets the title's width to the gap between its start and end anchors, so long
                    // titles wrap instead of running under the badge.
                    width = Dimension.fillToConstraints
                },
        )

        Text(
            text = desc,
            color = JaneColors.textTertiary,
            style = JaneTypo.body2,
            textAlign = if (isTablet) TextAlign.Center else TextAlign.Start,
            lineHeight = Dimens.textLineHeight,
            modifier = Modifier
                .constrainAs(descRef) {
                    // The description reuses the title's start and end, so it follows the same
                    // bounds and alignment in both layouts.
                    start.linkTo(
                        textRef.start,
                    )
                    end.linkTo(
                        textRef.end,
                    )
                    top.linkTo(
                        textRef.bottom,
                        16.dp,
                    )

                    // Like the title, the description takes its width from its anchors, so it
                    // wraps within the title's column.
                    width = Dimension.fillToConstraints
                },
        )
    }
}
