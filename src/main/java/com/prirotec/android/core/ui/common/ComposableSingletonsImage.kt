/*
 * Keeps reusable image-state lambdas: loading and error placeholders, each defined twice, plus an
 * empty box-scoped slot.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsImage {

  internal val lambda_1: @Composable () -> Unit = {
    JaneImageLoading()
  }

  internal val lambda_2: @Composable () -> Unit = {
    JaneImageError()
  }

  internal val lambda_3: @Composable BoxScope.() -> Unit = {
  }

  /**
   * Repeats lambda_1 and lambda_2 as separate instances, so callers of either pair hold distinct
   * objects.
   */
  internal val lambda_4: @Composable () -> Unit = {
    JaneImageLoading()
  }

  internal val lambda_5: @Composable () -> Unit = {
    JaneImageError()
  }
}
