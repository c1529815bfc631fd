/*
 * Holds reusable composable lambdas for the admin page: one text label and two full-size error
 * screens. Each error screen passes a fixed exception to PageControlError, and each has a Surface
 * variant that wraps that same lambda.
 */
package com.prirotec.android.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirotec.android.R
import com.prirotec.android.api.repository.PageNotSupportedException
import androidx.compose.ui.res.stringResource

object ComposableSingletons {
    object AdminPageError {

        /**
         * The RowScope receiver means this lambda can only be passed where row-scoped content is
         * expected.
         */
        val openInBrowserText: @Composable RowScope.() -> Unit =
            { Text(stringResource(R.string.settings_admin_open_in_browser)) }

        val notSupportedPageError: @Composable () -> Unit =
            { PageControlError(error = PageNotSupportedException(), modifier = Modifier.fillMaxSize()) }

        /**
         * Reuses notSupportedPageError as the Surface content, so both values render the same
         * error screen.
         */
        val notSupportedPageErrorSurface: @Composable () -> Unit =
            { Surface(content = notSupportedPageError) }

        val illegalAccessPageError: @Composable () -> Unit =
            { PageControlError(error = IllegalAccessError(), modifier = Modifier.fillMaxSize()) }

        val illegalAccessPageErrorSurface: @Composable () -> Unit =
            { Surface(content = illegalAccessPageError) }
    }
}
