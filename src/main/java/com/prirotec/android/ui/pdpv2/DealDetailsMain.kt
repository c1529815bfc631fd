/*
 * Supplies a snackbar host padded by BottomButtonBarHeight at the bottom, so snackbars appear
 * above the bottom button bar.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.prirotec.android.core.ui.common.BottomBarAwareSnackBarHost
import com.prirotec.android.ui.pdpv2.sections.BottomButtonBarHeight

val snackbarHost: @Composable (SnackbarHostState) -> Unit = {
    BottomBarAwareSnackBarHost(
        it,
        modifier = Modifier.padding(bottom = BottomButtonBarHeight),
    )
}
