/*
 * Keeps reusable composable lambdas for the deal-details error section: a retry label for a
 * row-shaped slot, and the section with placeholder title and message text, drawn bare and inside
 * a Surface.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R

internal object ComposableSingletonsDealDetailsErrorKt {
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.retry))
    }

    val `lambda-2`: @Composable () -> Unit = {
        DealDetailsError(title = "Title", message = "Message")
    }

    val `lambda-3`: @Composable () -> Unit = {
        Surface { DealDetailsError(title = "Title", message = "Message") }
    }
}
