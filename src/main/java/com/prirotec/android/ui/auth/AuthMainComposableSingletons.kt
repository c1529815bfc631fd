/*
 * Holds one composable lambda that draws snackbars for a given SnackbarHostState through
 * BottomBarAwareSnackBarHost.
 */
package com.prirotec.android.ui.auth

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.prirotec.android.core.ui.common.BottomBarAwareSnackBarHost

internal val authMainSnackbarHost: @Composable (SnackbarHostState) -> Unit = { state: SnackbarHostState ->
    BottomBarAwareSnackBarHost(state)
}
