/*
 * Wraps a call to ChangePasswordContent in a composable function object. It holds the form
 * snapshot, modifier, scroll state and four callbacks as fields, and invoke passes them on
 * unchanged.
 */
package com.prirotec.android.ui.account.password

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("ktlint:standard:function-naming")
internal class ChangePasswordContentRecompose(
    private val state: ChangePasswordState,
    private val modifier: Modifier,
    private val scrollState: ScrollState,
    private val onCurrentChange: (String) -> Unit,
    private val onNewChange: (String) -> Unit,
    private val onConfirmChange: (String) -> Unit,
    private val onUpdate: () -> Unit,
) : @Composable () -> Unit {
    /**
     * Each call renders from the values fixed at construction, so a new state needs a new
     * instance.
     */
    @Composable
    override fun invoke() {
        ChangePasswordContent(
            state = state,
            modifier = modifier,
            scrollState = scrollState,
            onCurrentChange = onCurrentChange,
            onNewChange = onNewChange,
            onConfirmChange = onConfirmChange,
            onUpdate = onUpdate,
        )
    }
}
