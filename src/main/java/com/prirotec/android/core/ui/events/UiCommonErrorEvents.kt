/*
 * Renders the error event it is given as a dialog, snackbar or toast, using the user title and
 * message extracted from its throwable, and reports it through onSeen.
 */
package com.prirotec.android.core.ui.events

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.ui.common.SimpleJaneDialog
import com.prirotec.android.kotlinx.showToast

@Composable
fun UiCommonErrorEvents(
  event: UiEvent?,
  scaffoldState: ScaffoldState,
  onSeen: (UiEvent) -> Unit
) {
  if (event !is UiEventError) return
  val context = LocalContext.current
  val (_, userTitle, userMessage) = context.extract(event.throwable)
  when (event.type) {
    UiEventErrorType.DIALOG -> SimpleJaneDialog(
      onDismissRequest = { onSeen(event) },
      title = userTitle,
      desc = userMessage,
      button = stringResource(R.string.ok)
    )
    UiEventErrorType.SNACKBAR -> {
        // Keyed on the event, so the snackbar is shown once per event; showSnackbar suspends until
        // it is dismissed or times out, and only then is the event marked seen.
        LaunchedEffect(event) {
          scaffoldState.snackbarHostState.showSnackbar(
            message = userMessage,
          )
          onSeen(event)
        }
    }
    UiEventErrorType.TOAST -> {
      context.showToast(userMessage, long = true)
      onSeen(event)
    }
  }
}
