/*
 * Bridges Compose to a dialog window. One DialogWrapper per hosting view holds a child composition
 * of this one. It is shown when this enters composition, and dismissed and disposed when it
 * leaves.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import java.util.UUID

/**
 * Shows [content] in a material bottom sheet dialog for as long as this is in composition.
 */
@Composable
fun BottomSheetDialogInterop(
    onDismissRequest: () -> Unit,
    cancelable: Boolean = true,
    content: @Composable () -> Unit,
) {
    val view = LocalView.current
    val layoutDirection = LocalLayoutDirection.current
    val composition = rememberCompositionContext()
    // The dialog's content reads this state, so new content lambdas reach the dialog without
    // rebuilding it.
    val currentContent by rememberUpdatedState(content)
    // The same id survives configuration changes and saved-state restore.
    val dialogId = rememberSaveable { UUID.randomUUID() }
    val dialog = remember(view) {
        DialogWrapper(onDismissRequest, cancelable, view, layoutDirection, dialogId).apply {
            setContent(composition) { currentContent() }
        }
    }

    DisposableEffect(dialog) {
        dialog.show()
        onDispose {
            dialog.dismiss()
            dialog.disposeComposition()
        }
    }

    // Runs after each applied recomposition, so later callback, cancelable and layout-direction
    // values reach the dialog that was built with the first ones.
    SideEffect {
        dialog.updateParameters(onDismissRequest, cancelable, layoutDirection)
    }
}
