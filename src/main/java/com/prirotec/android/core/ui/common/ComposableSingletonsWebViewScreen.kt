/*
 * Provides two icon lambdas for a web view screen: a loading indicator sized to 24 dp and a
 * refresh icon sized to 20 dp.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors

internal object ComposableSingletonsWebViewScreen {

  internal val lambda_1: @Composable () -> Unit = {
    LoadingIcon(
      modifier = Modifier.size(24.dp),
    )
  }

  /**
   * Draws the ic_processing drawable tinted with the theme's normal control color. The localized
   * refresh string serves as its content description.
   */
  internal val lambda_2: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.ic_processing),
      contentDescription = stringResource(R.string.refresh),
      modifier = Modifier.size(20.dp),
      tint = JaneColors.colorControlNormal,
    )
  }
}
