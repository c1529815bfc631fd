/*
 * Supplies shared app bar lambdas: a filled back-arrow icon described by the localized back
 * string, and an empty row-scoped slot.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R

internal object ComposableSingletonsAppBar {

  internal val lambda_1: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.ArrowBack,
      contentDescription = stringResource(R.string.back),
    )
  }

  /**
   * The empty body draws nothing, so it can fill a RowScope slot that must stay blank.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
  }
}
