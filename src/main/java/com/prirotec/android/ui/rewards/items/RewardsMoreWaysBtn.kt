/*
 * Shows a button that fills the available width, is centred, and is labelled with the
 * see_more_ways_to_earn string. It has 16dp padding at the sides and theme spacing above and
 * below.
 */
package com.prirotec.android.ui.rewards.items

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.OutlineBaseButton
import com.prirotec.android.core.ui.theme.Dimens

@Composable
fun RewardsMoreWaysBtn(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = Dimens.spacing8,
                end = 16.dp,
                bottom = Dimens.spacing10
            ),
        contentAlignment = Alignment.TopCenter
    ) {
        // The callback is wrapped in a lambda so the button always gets a non-null handler. When
        // onClick is null, a tap does nothing.
        OutlineBaseButton(
            onClick = { onClick?.invoke() },
            modifier = Modifier.width(Dimens.tabletMaxWidth)
        ) {
            Text(text = stringResource(id = R.string.see_more_ways_to_earn))
        }
    }
}
