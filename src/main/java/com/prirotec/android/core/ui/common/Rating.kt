package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors
import androidx.compose.ui.res.stringResource
import kotlin.math.roundToInt

/**
 * Display a rating bar.
 *
 * @param rating The current rating; the value can be any real number from 0..nbOfStars, eg. 0, 4,
 * 1.5, or 4.2 (if stepSize = 0.1).
 * @param modifier The modifier applied to the whole row.
 * @param nbOfStars The number of stars to display; default is 5.
 * @param stepSize The step size for the stars to be rendered; 0 truncates the rating to whole
 * stars; default is 0.5. This will create nbOfStars x (1/stepSize) steps.
 * @param spacing The spacing between the displayed stars; positive or 0; default is 4.dp/2.
 * @param size The size of the displayed stars; positive or 0; default is 12.dp.
 */
@Composable
fun RatingBar(
    rating: Float,
    modifier: Modifier = Modifier,
    nbOfStars: Int = 5,
    stepSize: Float = 0.5f,
    spacing: Dp = 4.dp / 2,
    activeColor: Color = JaneColors.warning,
    inactiveColor: Color = JaneColors.btnStroke,
    size: Dp = 12.dp
) {

    // Rating rounded to the step size; consumed star by star below.
    var wholeStars = if (stepSize == 0f)
        // A zero step truncates, so 4.9 draws four full stars.
        rating.toInt().toFloat()
    else
        (rating / stepSize).roundToInt() * stepSize

    // With rating 3.7 and step 0.5, the rounded value 3.5 yields stars 1, 1, 1, 0.5, 0.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top
    ) {
        // Stars past the rounded rating get zero; a rating above nbOfStars just fills every star.
        for (step in 1..nbOfStars) {
            val ratio =
                if (wholeStars == 0f) {
                    0f
                } else {
                    // Each full star takes one unit; the remainder below one becomes a single
                    // partial star and the rest are empty.
                    if (wholeStars >= 1f) {
                        wholeStars -= 1f
                        1f
                    } else {
                        val temp = wholeStars / 1f
                        wholeStars = 0f
                        temp
                    }
                }
            RatingStar(
                fraction = ratio,
                activeColor = activeColor,
                inactiveColor = inactiveColor,
                modifier = Modifier.size(size)
            )
        }
    }
}

@Composable
fun RatingStar(
    fraction: Float,
    modifier: Modifier = Modifier,
    activeColor: Color = JaneColors.warning,
    inactiveColor: Color = JaneColors.btnStroke
) {
    // An inactive star is always drawn, and the active star is laid over it, clipped to the
    // fraction from the start edge.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Icon(
            painter = painterResource(R.drawable.ic_star),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            tint = inactiveColor
        )
        // A zero fraction skips the overlay so only the inactive star shows.
        if (fraction > 0) {
            Icon(
                painter = painterResource(R.drawable.ic_star),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(FractionalRectangleShape(fraction)),
                tint = activeColor
            )
        }
    }
}



@Composable
fun getRatingIntDescription(rating: Int): String {
    // Zero and any value outside 1..5 fall back to the one-star description.
    val stars = when (rating) {
        0 -> R.string.one_star
        1 -> R.string.one_star
        2 -> R.string.two_stars
        3 -> R.string.three_stars
        4 -> R.string.four_stars
        5 -> R.string.five_stars

        else -> R.string.one_star
    }

    return stringResource(stars)
}
