/*
 * Gathers reusable pieces for paged lists and grids: a full-width loading row, navigation bar
 * padding items for both list and grid scopes, and a sample error state. lambda_6 places that
 * error inside a full-size Surface.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsPaging {

  internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
    PagingLoading(
      modifier = Modifier.fillMaxWidth(),
    )
  }

  internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
    NavigationBarPadding()
  }

  internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
    NavigationBarPadding()
  }

  internal val lambda_4: @Composable LazyGridItemScope.() -> Unit = {
    NavigationBarPadding()
  }

  /**
   * The error text has a newline between its two parts. onRefresh is a no-op, so invoking the
   * refresh callback here does nothing.
   */
  internal val lambda_5: @Composable () -> Unit = {
    PagingError(
      errorMessage = "title\nmessage",
      onRefresh = {},
    )
  }

  /**
   * Uses lambda_5 as its content, which is already set because it is declared earlier in the
   * object.
   */
  private val lambda_6: @Composable () -> Unit = {
    Surface(
      modifier = Modifier.fillMaxSize(),
      content = lambda_5,
    )
  }
}
