/*
 * Supplies default slots for a scrolling app bar screen: an empty actions row, an empty content
 * lambda and a snackbar host.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal object ComposableSingletonsScrollAppBarFragment {

  internal val lambda_1: @Composable RowScope.() -> Unit = {
  }

  internal val lambda_2: @Composable () -> Unit = {
  }

  /**
   * Passes the received SnackbarHostState straight through, so snackbars shown through that state
   * appear in this host.
   */
  internal val lambda_3: @Composable (SnackbarHostState) -> Unit = { scaffoldState ->
    BottomBarAwareSnackBarHost(scaffoldState)
  }
}
