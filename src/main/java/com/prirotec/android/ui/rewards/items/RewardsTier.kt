/*
 * Draws one rewards tier as a card: an elevated rounded Surface holds the tier name, the
 * description and a points-per-dollar line, layered over a colored strip that shows below it, with
 * an optional corner badge on top. One accent color, chosen from tierColor, paints the strip, the
 * name and the badge background, so all three change together. Children of the outer Box draw in
 * order: strip first, then the card over it, then the badge.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.core.utils.ext.formatPointsPerDollar
import com.prirotec.android.ui.rewards.TierColor
import androidx.compose.ui.res.stringResource

/**
 * The card shape and the badge's rounded corners share this radius, so the badge's top-end corner
 * lines up with the card's corner.
 */
val TierRoundDimen = 12.dp
val TierShape = RoundedCornerShape(TierRoundDimen)

@Composable
fun RewardsTier(
    tierName: String,
    desc: String,
    pointsMultiplier: String,
    myTier: Boolean,
    tierColor: TierColor,
    modifier: Modifier = Modifier
) {
    val basePadding = Dimens.spacing3
    val horizontalPadding = Dimens.spacing2
    // Insider and AllAccess get fixed accents. Any other tier uses legacy indigo when
    // JaneColors.isLight() is true and onSurface otherwise.
    val backCardColor = when (tierColor) {
        TierColor.Insider -> JaneColors.orange
        TierColor.AllAccess -> JaneColors.pink
        else -> if (JaneColors.isLight()) colorResource(id = R.color.legacyIndigoBlue) else JaneColors.onSurface
    }

    // mergeDescendants makes accessibility services treat the name, description, points line and
    // badge as a single element.
    Box(modifier = modifier.semantics(mergeDescendants = true) {}, contentAlignment = Alignment.TopStart) {
        // Colored strip peeking out below the card
        Box(
            modifier = Modifier
                .align(alignment = Alignment.BottomCenter)
                .height(40.dp)
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding, vertical = 0.dp)
                .background(backCardColor, TierShape)
        )

        // The bottom padding of horizontalPadding keeps the card short of the 40.dp strip's lower
        // edge, so only that much of the strip shows. The strip's equal horizontal inset makes it
        // narrower than the card.
        Surface(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(bottom = horizontalPadding),
            shape = TierShape,
            elevation = 20.dp
        ) {

            Column(
                modifier = Modifier
                    .padding(
                        horizontal = Dimens.spacing6,
                        vertical = Dimens.spacing10
                    )
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The name takes the accent color, and fontSize 36.sp overrides whatever size
                // headline2_Miller sets.
                Text(text = tierName, color = backCardColor, fontSize = 36.sp, style = JaneTypo.headline2_Miller)

                Text(
                    text = desc,
                    color = JaneColors.textTertiary,
                    style = JaneTypo.headline6_MillerLight,
                    modifier = Modifier.padding(top = Dimens.spacing2)
                )

                // pointsMultiplier stays a raw string here; turning it into display text is left
                // to the formatPointsPerDollar extension on Context.
                Text(
                    text = LocalContext.current.formatPointsPerDollar(pointsMultiplier),
                    color = JaneColors.textSecondary,
                    style = JaneTypo.body1,
                    modifier = Modifier.padding(top = Dimens.spacing6)
                )
            }
        }

        // Badge marking the user's current tier
        if (myTier) {
            // The context is captured here because the semantics lambda below is not composable
            // and cannot read LocalContext.current.
            val context = LocalContext.current
            // The label is uppercased at runtime rather than stored uppercase in the resource.
            val you: String = stringResource(id = R.string.you).uppercase()
            Text(
                text = you,
                color = when (tierColor) {
                    // Text on the accent uses onPrimary, except for other tiers when
                    // JaneColors.isLight() is false; those use legacy indigo instead.
                    TierColor.Insider, TierColor.AllAccess -> JaneColors.onPrimary
                    else -> if (JaneColors.isLight()) JaneColors.onPrimary else colorResource(
                        id = R.color.legacyIndigoBlue
                    )
                },
                style = JaneTypo.body2_SemiBold,
                modifier = Modifier
                    .semantics {
                        // Screen readers hear the your_tier string instead of the visible label.
                        // Because background comes before padding in the chain, the padding sits
                        // inside the colored badge.
                        contentDescription = context.getString(R.string.your_tier)
                    }
                    .align(Alignment.TopEnd)
                    .background(
                        color = backCardColor,
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            bottomStart = TierRoundDimen,
                            topEnd = TierRoundDimen,
                            bottomEnd = 0.dp
                        )
                    )
                    .padding(
                        horizontal = basePadding,
                        vertical = basePadding
                    )
            )
        }
    }
}
