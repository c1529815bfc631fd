/*
 * Shows a centered, tappable caption whose label and target URL both come from string resources. A
 * tap passes that URL string to the caller's onClick, so opening it is left to the caller.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
internal fun RewardsUrlBtn(
    modifier: Modifier = Modifier,
    onClick: ((String) -> Unit)? = null
) {
    // Read during composition so the click lambda captures a plain String.
    val url = stringResource(R.string.rewards_terms_of_use)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = Dimens.spacing10, bottom = Dimens.spacing8),
        contentAlignment = Alignment.TopCenter
    ) {
        val label = stringResource(R.string.terms_and_conditions)
        // Because clickable comes before padding, the touch area covers the label plus the
        // spacing6 padding on every side. With a null onClick the text stays clickable but a tap
        // does nothing.
        Text(
            text = label,
            modifier = Modifier
                .clickable { onClick?.invoke(url) }
                .padding(Dimens.spacing6)
                .width(Dimens.tabletMaxWidth),
            color = JaneColors.textTertiary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.caption,
        )
    }
}
