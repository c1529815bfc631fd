/*
 * Draws a heading row with a title taken from a string resource and, only when a clear callback is
 * passed, an outlined button at the end that calls it. The same horizontalPadding insets the title
 * on both sides and the button on its end.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.prirotec.android.core.ui.common.OutlineSecondaryButton
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

@Composable
fun SearchHeaderListItem(titleId: Int, modifier: Modifier = Modifier, horizontalPadding: Dp = 16.dp, onClear: (() -> Unit)? = null) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(titleId),
            modifier = Modifier
                .padding(horizontal = horizontalPadding, vertical = Dimens.spacing3)
                .weight(1f)
                .semantics(mergeDescendants = false) { heading() },
            color = JaneColors.textPrimary,
            style = JaneTypo.headline5_MillerSemiBold,
        )

        // Without onClear the row holds only the title, which then fills the whole width.
        if (onClear != null)
            OutlineSecondaryButton(
                onClick = onClear,
                content = { SearchHeaderClearRecentLabel() },
                modifier = Modifier.padding(end = horizontalPadding).defaultMinSize(minHeight = 38.dp),
                contentPadding = PaddingValues(
                    horizontal = 16.dp, vertical = 0.dp
                ),
            )


    }

}
