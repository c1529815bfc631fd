/*
 * Keeps terms-related composable content as top-level lambda values so callers can pass them as
 * slots: an h6 "go to" heading, the terms dialog body, and the terms button.
 */
package com.prirotec.android.ui.auth.choose

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.prirotec.android.R
import androidx.compose.ui.res.stringResource

internal val goToText: @Composable () -> Unit = {
  Text(
      text = stringResource(
          R.string.go_to,
          currentComposer
      ),
      style = MaterialTheme.typography.h6
  )
}

internal val termsAndConditionsDialogContent: @Composable () -> Unit = {
  TermsAndConditionsDialog()
}

/**
 * Surface supplies a themed background and content color behind the button.
 */
internal val termsAndConditionsBtnSurface: @Composable () -> Unit = {
  Surface {
    TermsAndConditionsBtn()
  }
}
