/*
 * Shows the comment hint string as plain Text. It is resolved from resources during composition,
 * so it follows the current locale.
 */
package com.prirotec.android.ui.orders.cancel

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R

/**
 * Renders the hint text for the cancel comment field.
 */
object OrderHistoryCancelCommentHint {
    @Composable
    operator fun invoke() {
        Text(text = stringResource(id = R.string.order_cancel_comment_hint))
    }
}
