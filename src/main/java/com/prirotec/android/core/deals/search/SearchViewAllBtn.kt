/*
 * Shows one outlined button labelled with the view_all string resource. The button sits centred at
 * the top of whatever space the caller's modifier gives the Box, and clicks go straight to
 * onClick.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prirotec.android.core.deals.R
import com.prirotec.android.core.ui.common.OutlineSecondaryButton
import com.prirotec.android.core.ui.theme.Dimens

@Composable
fun SearchViewAllBtn(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 16.dp,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = modifier, contentAlignment = Alignment.TopCenter
    ) {
        // Padding comes after width in the modifier chain, so it is taken out of the
        // tabletMaxWidth box rather than added to it; horizontalPadding insets both sides equally.
        OutlineSecondaryButton(
            onClick,
            modifier = Modifier
                .width(Dimens.tabletMaxWidth)
                .padding(
                    start = horizontalPadding,
                    top = 16.dp,
                    end = horizontalPadding,
                    bottom = Dimens.spacing2
                )
        ) {
            Text(text = stringResource(id = R.string.view_all))
        }
    }
}
