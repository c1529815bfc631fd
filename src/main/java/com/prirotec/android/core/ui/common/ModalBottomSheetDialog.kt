/*
 * Shows dialog content as a bottom sheet when the window size is Compact and as a centered dialog
 * otherwise; the Boolean given to content is false for the sheet and true for the dialog, so
 * content can adapt its layout.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties

@Composable
fun ModalBottomSheetDialog(
    onDismiss: () -> Unit,
    content: @Composable (Boolean) -> Unit,
) {
    BottomSheetDialogInterop(
        onDismissRequest = onDismiss,
        content = {
            content(false)
        }
    )
}


@Composable
fun ModalBottomSheetTabletDialog(
    onDismiss: () -> Unit,
    content: @Composable (Boolean) -> Unit,
) {
    androidx.compose.ui.window.Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Surface(shape = MaterialTheme.shapes.large) {
            content(true)
        }
    }
}

@Composable
fun ModalSheetDialogWhenLarge(
    onDismiss: () -> Unit,
    windowSize: WindowSize = rememberWindowSizeClass(),
    content: @Composable
        (Boolean) -> Unit,
) = when (windowSize) {
    // Every other size falls through to the dialog.
    WindowSize.Compact -> ModalBottomSheetDialog(onDismiss = onDismiss, content = content)
    else -> ModalBottomSheetTabletDialog(
        onDismiss = onDismiss,
        content = content
    )
}
