/*
 * Fills a button row with a loading spinner or the submit text, chosen by the loading flag.
 */
package com.prirotec.android.reviewsuser

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
private fun RowScope.UserReviewBtnLabel(isLoading: Boolean) {
    when {
        // The spinner is tinted with the on-primary color at a fixed 24 dp; when not loading, the
        // submit string resource is shown.
        isLoading -> LoadingIcon(tintColor = JaneColors.onPrimary, modifier = Modifier.size(24.dp))
        else -> Text(stringResource(R.string.product_review_submit))
    }
}
