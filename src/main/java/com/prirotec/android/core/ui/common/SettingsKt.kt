/*
 * Draws one tappable settings row: an optional leading icon or image, then a column with a title,
 * an optional "new" badge and an optional subtitle. The whole row sends taps to the caller's
 * callback. It keeps no state, so what it shows depends only on its arguments.
 */
package com.prirotec.android.core.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Image
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

/**
 * The icon and the image are checked separately, so passing both draws two 24dp graphics side by
 * side, and passing neither starts the text at the row's padding edge. With the default callback
 * the row is still clickable but does nothing on tap.
 */
@Composable
fun SettingOption(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    image: Painter? = null,
    title: String,
    subTitle: String? = null,
    showBadge: Boolean = false,
    onClick: () -> Unit = {},
) {
    // The click modifier comes before the padding, so the tap area covers the padded region too.
    // The horizontal padding works out as 1dp * 4 * 4 = 16dp.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClick = onClick,
            )
            .padding(
                horizontal = 1.dp * 4 * 4,
                vertical = Dimens.spacing6,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        icon?.let {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = Dimens.spacing5)
                    .size(24.dp),
            )
        }

        image?.let {
            Image(
                painter = image,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = Dimens.spacing5)
                    .size(24.dp),
            )
        }

        // Weight 1f gives the text column all the width left after the optional graphics.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Title and optional "new" badge on one line
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    style = JaneTypo.body1_Medium,
                )

                if (showBadge) {
                    // The modifier order makes the pill shape. The first padding puts a 16dp gap
                    // after the title outside the colour. The background then fills with 4dp * 4 =
                    // 16dp corner radius. The last padding insets the label text inside that pill.
                    Text(
                        text = stringResource(id = R.string.category_new),
                        modifier = Modifier
                            .padding(start = 1.dp * 4 * 4)
                            .background(
                                color = JaneColors.tertiary,
                                shape = RoundedCornerShape(size = 4.dp * 4),
                            )
                            .padding(
                                horizontal = Dimens.spacing2,
                                vertical = 1.dp * 4,
                            ),
                        color = JaneColors.white,
                        style = MaterialTheme.typography.body2,
                    )
                }
            }

            if (subTitle != null) {
                // The top gap is 1dp * 4 / 2 = 2dp when the badge is shown and 4dp when it is not.
                Text(
                    text = subTitle,
                    modifier = Modifier
                        .padding(top = if (showBadge) 1.dp * 4 / 2 else 1.dp * 4),
                    color = JaneColors.textTertiary,
                    style = MaterialTheme.typography.overline,
                )
            }
        }
    }
}
