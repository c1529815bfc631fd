/*
 * Provides the column-scoped parts of a Klarna dialog: title, description and a got-it button. The
 * private lambda_5 assembles them into dialog content inside a Box aligned to the top start.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.Alignment
import androidx.compose.runtime.Composable

internal object ComposableSingletonsKlarna {

  internal val lambda_1: @Composable ColumnScope.() -> Unit = {
    KlarnaDialogTitleSection()
  }

  internal val lambda_2: @Composable ColumnScope.() -> Unit = {
    KlarnaDialogTitleSection()
  }

  internal val lambda_3: @Composable ColumnScope.() -> Unit = {
    KlarnaDialogDescSection()
  }

  internal val lambda_4: @Composable ColumnScope.() -> Unit = {
    KlarnaDialogGotItButton()
  }

  /**
   * Takes its title from lambda_2 rather than lambda_1, though both show the same title section.
   * It relies on lambdas 2 to 4 being declared above it so they are already initialized.
   */
  private val lambda_5: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.TopStart) {
      JaneDialogContent(
        title = lambda_2,
        desc = lambda_3,
        buttons = lambda_4,
      )
    }
  }
}
