/*
 * Shows a deal-details loading failure as one full-width grid item with an icon, the error's title
 * and message, and a retry button. The grid extension calls the Throwable overload, which turns
 * the error into a title and message and passes them to the String overload that draws the layout.
 * Pressing retry sends DetailsEvent.Refresh through the navigation callback.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.ui.pdpv2.DetailsEvent

fun LazyGridScope.dealDetailsError(
    error: Throwable,
    navigation: (DetailsEvent) -> Unit
) {
    // The error takes the whole row of the grid
    item(span = { GridItemSpan(maxLineSpan) }) {
        // Retry becomes a Refresh event here, so the composables below never see DetailsEvent.
        DealDetailsError(error = error, retryClick = { navigation(DetailsEvent.Refresh) })
    }
}

@Composable
fun DealDetailsError(error: Throwable, modifier: Modifier = Modifier, retryClick: () -> Unit = {}) {
    val context = LocalContext.current
    // Keyed on error, so extract runs again only when a different error arrives, not on every
    // recomposition.
    val errorDetails = remember(error) { context.extract(error) }
    // A null title becomes an empty string, so the text then starts with a blank line before the
    // message.
    DealDetailsError(
        errorDetails.title.orEmpty(),
        errorDetails.message,
        modifier,
        retryClick = retryClick
    )
}

@Composable
fun DealDetailsError(
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    retryClick: () -> Unit = {}
) {
    // The 200 dp top and bottom padding makes the row at least 400 dp tall plus its content, with
    // the content centered in it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.spacing6, vertical = 200.dp),
        verticalArrangement = Arrangement.spacedBy(Dimens.spacing8, alignment = Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
            // With no content description, accessibility services treat the icon as decorative and
            // rely on the text.
            Icon(
                painter = painterResource(R.drawable.ic_tower_cell),
                contentDescription = null,
                modifier = Modifier.size(48.dp)
            )
            // Title and message share one centered Text and one style, split only by a newline.
            Text(
                text = "$title\n$message",
                style = JaneTypo.headline5_Medium,
                textAlign = TextAlign.Center
            )
            BaseButton(onClick = retryClick) {
                Text(text = "Try again")
            }
    }
}
