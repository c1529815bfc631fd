/*
 * Renders the top of the gift-card screen: a centred description paragraph capped at a tablet
 * maximum width, plus an error block that hands a retry callback to the shared paging error view.
 */
package com.prirotec.android.ui.account.giftcard.sections

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.PagingError
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

/**
 * Gives PagingError a non-null retry lambda that does nothing when onRefresh is null; remember
 * keyed on onRefresh rebuilds this wrapper only when the callback changes.
 */
@Composable
fun ColumnScope.GiftCardError2(
    error: Throwable,
    onRefresh: (() -> Unit)? = null
) {
    PagingError(
        modifier = Modifier.fillMaxWidth(),
        error,
        onRefresh = remember(onRefresh) { { onRefresh?.invoke() } }
    )
}

@Composable
fun ColumnScope.GiftCardTop2() {
    GiftCardTopTile()
}

@Composable
fun GiftCardTopTile(
    modifier: Modifier = Modifier
) {
    // The Box fills whatever width the caller's modifier allows, and TopCenter centres the
    // width-capped text inside it.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Horizontal padding works out to 4 × 4 = 16dp on each side; line height is body2's font
        // size plus 4sp, so a 14sp body2 gives 18sp.
        Text(
            modifier = Modifier
                .sizeIn(maxWidth = Dimens.tabletMaxWidth)
                .padding(
                    start = (4f * 4f).dp,
                    top = Dimens.spacing6,
                    end = (4f * 4f).dp,
                    bottom = Dimens.spacing2
                ),
            text = stringResource(R.string.jane_gift_cards_desc),
            style = MaterialTheme.typography.body2,
            lineHeight = (MaterialTheme.typography.body2.fontSize.value + 4f).sp,
            color = JaneColors.textSecondary,
            textAlign = TextAlign.Center
        )
    }
}
