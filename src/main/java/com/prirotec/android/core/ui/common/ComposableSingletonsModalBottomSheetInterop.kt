/*
 * Holds a single empty composable lambda that draws nothing.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.runtime.Composable

internal object ComposableSingletonsModalBottomSheetInterop {

  internal val lambda_1: @Composable () -> Unit = {
  }
}
