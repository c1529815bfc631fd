/*
 * Renders a review filter summary: a two-line label naming the active ReviewFilterType beside a
 * 48dp button that reports clear requests. FilterByDivider places that row above a divider and
 * passes both callbacks through unchanged.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.api.services.enums.ReviewFilterType
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
fun FilterBy(
    filter: ReviewFilterType,
    modifier: Modifier = Modifier,
    onClearClick: (() -> Unit)? = null,
    onFilterPick: (() -> Unit)? = null,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The column is tappable only when onFilterPick is given; otherwise its descendants are
        // merged so accessibility services read both texts as one item. weight(1f) gives it all
        // width left after the 48dp button.
        Column(
            modifier = if (onFilterPick != null) {
                Modifier.clickable { onFilterPick() }
            } else {
                Modifier.semantics(mergeDescendants = true) {}
            }
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(R.string.filtered_by),
                color = JaneColors.textPrimary,
                style = MaterialTheme.typography.body1,
            )
            // FILTER_OPTIONS maps a filter to a string resource id; the !! throws if the given
            // filter has no entry.
            Text(
                text = stringResource(FILTER_OPTIONS[filter]!!),
                modifier = Modifier.padding(bottom = 16.dp),
                color = JaneColors.textPrimary,
                style = MaterialTheme.typography.body1,
            )
        }
        // With a null onClearClick the button still takes 48dp and stays enabled, but a tap does
        // nothing.
        IconButton(
            modifier = Modifier.size(48.dp),
            onClick = { onClearClick?.invoke() },
        ) {}
    }
}

@Composable
fun FilterByDivider(
    filter: ReviewFilterType,
    modifier: Modifier = Modifier,
    onClearClick: (() -> Unit)? = null,
    onFilterPick: (() -> Unit)? = null,
) {
    // The caller's modifier applies to this column; the inner row always fills the width and is
    // inset 16dp from the start, while the divider spans the whole column.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FilterBy(
            filter = filter,
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(start = 16.dp),
            onClearClick = onClearClick,
            onFilterPick = onFilterPick,
        )
        Divider(
            color = JaneColors.gray4,
        )
    }
}
