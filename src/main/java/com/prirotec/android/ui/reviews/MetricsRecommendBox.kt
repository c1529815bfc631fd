/*
 * Draws a full-width rounded banner that holds a medal icon and a centred line giving the percent
 * of reviewers who recommend the item. The background is the warning colour at a theme-dependent
 * transparency, and the icon and text both use the on-warning colour.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

@Composable
fun RecommendBox(percent: Int, modifier: Modifier = Modifier) {
    // Light themes get a faint 8% tint, while dark themes keep the warning colour nearly opaque at
    // 80%.
    val opacity = when {
        JaneColors.isLight() -> 0.08f
        else -> 0.8f
    }
    // The first argument of copy is alpha, so only the transparency of the warning colour changes.
    val backgroundColor = JaneColors.warning.copy(opacity)
    // Merging descendants makes accessibility services read the icon and text as one element.
    Row(
        modifier = modifier.semantics(true) {}
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 16.dp, vertical = Dimens.spacing6),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacing2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, so it has no description and the text alone carries the meaning.
        Icon(
            painter = painterResource(R.drawable.ic_medal),
            contentDescription = null,
            tint = JaneColors.onWarning,
            modifier = Modifier.size(18.dp),
        )
        // The percent is passed unchanged as the format argument of the string resource, with no
        // rounding or clamping here.
        Text(
            text = stringResource(R.string.percent_reviewers_recommend_this, percent),
            color = JaneColors.onWarning,
            style = JaneTypo.body1_Medium,
            textAlign = TextAlign.Center
        )
    }
}
