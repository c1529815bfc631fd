/*
 * Holds composable lambdas for the data-tracking dialog: an accept label, a close icon tinted with
 * the theme's onSurface color, and the dialog content, which lambda4 wraps in a Surface with the
 * large shape.
 */
package com.prirotec.android.ui.datatracking

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors

object ComposableSingletons {

    object DataTrackingDialog {
        /**
         * The RowScope receiver means this can only be placed in a row-scoped content slot.
         */
        var lambda1: @Composable RowScope.() -> Unit =
                { Text(stringResource(id = R.string.accept)) }

        var lambda2: @Composable () -> Unit = {
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = stringResource(id = R.string.close),
                tint = JaneColors.onSurface,
            )
        }

        /**
         * lambda4 uses this as its Surface content, so changing it changes both.
         */
        var lambda3: @Composable () -> Unit = { DataTrackingDialogContent() }

        private var lambda4: @Composable () -> Unit = { Surface(shape = MaterialTheme.shapes.large, content = lambda3) }
    }
}
