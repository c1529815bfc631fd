/*
 * Keeps fixed composable lambdas for the custom quantity dialog as single shared instances, so
 * callers pass the same content, label and button blocks on every composition.
 */
package com.prirotec.android.ui.quantity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.prirotec.android.R
import androidx.compose.ui.res.stringResource

/**
 * Composable lambdas shared by the custom quantity dialog.
 */
object ComposableSingletonsQuantityCustomSelectDialogKt {
    val QuantitySelectCustomContentLambda: @Composable () -> Unit = {
        QuantitySelectCustomContent()
    }
    val QuantityLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.quantity))
    }
    /**
     * The RowScope receiver lets this be passed where a row-scoped content block is expected, such
     * as a button body.
     */
    val ContinueButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.continue_text))
    }
    val CancelButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }
}
