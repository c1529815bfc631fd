/*
 * Developer-option dialogs for feature flags, all drawn through JaneDialog and reporting every
 * choice through nullable callbacks, so a null callback turns its row into a no-op.
 * FeatureDevOptionsDialog resolves the restart action from the current context and hands it to
 * FeatureDevOptionsDialogInner. That inner dialog takes restart as a plain callback and needs no
 * context of its own. The other two dialogs act on one name shown as the title: one offers force
 * on, force off and clear, and the other edits a variation string before it is submitted.
 */
package com.prirotec.android.ui.dev.feature

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.InternalIntents
import com.prirotec.android.core.ui.common.JaneDialog
import com.prirotec.android.core.ui.common.JaneDialogTitle
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.kotlinx.findActivity

import kotlinx.coroutines.delay

import org.koin.androidx.compose.get

/**
 * Builds the restart action from the composition's context and forwards the other callbacks
 * unchanged; the restart click uses !!, so it throws if findActivity returns null for that
 * context.
 */
@Composable
fun FeatureDevOptionsDialog(
    internalIntents: InternalIntents = get(),
    onDismiss: (() -> Unit)? = null,
    onClearFlags: (() -> Unit)? = null,
    onTokenExpired: (() -> Unit)? = null
) {
    // The context is read during composition, but the lambda below only uses it later, when the
    // restart row is clicked.
    val context = LocalContext.current
    FeatureDevOptionsDialogInner(
        onRestart = { InternalIntents.showStartupActivity(context.findActivity()!!) },
        onDismiss = onDismiss,
        onClearFlags = onClearFlags,
        onTokenExpired = onTokenExpired
    )
}

/**
 * Three action rows and a cancel button; each action row runs its own callback and then onDismiss,
 * so choosing any action also closes the dialog.
 */
@Composable
fun FeatureDevOptionsDialogInner(
    onRestart: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    onClearFlags: (() -> Unit)? = null,
    onTokenExpired: (() -> Unit)? = null
) {
    // Dismiss requests from JaneDialog go to the same onDismiss that the rows and the cancel
    // button call.
    JaneDialog(onDismissRequest = { onDismiss?.invoke() }, desc = {
        Text(
            text = stringResource(id = R.string.settings_clear_dev_flags),
            modifier = Modifier
                .clickable {
                    // The action runs before dismissal, so the caller sees the flag-clear request
                    // while the dialog is still shown.
                    onClearFlags?.invoke()
                    onDismiss?.invoke()
                }
                .padding(16.dp)
                .fillMaxWidth()
        )
        Text(
            text = stringResource(id = R.string.restart_app),
            modifier = Modifier
                .clickable {
                    // If onRestart launches the startup activity, onDismiss still runs afterwards
                    // in this click handler.
                    onRestart?.invoke()
                    onDismiss?.invoke()
                }
                .padding(16.dp)
                .fillMaxWidth()
        )
        Text(
            text = stringResource(id = R.string.settings_trigger_token_expired),
            modifier = Modifier
                .clickable {
                    onTokenExpired?.invoke()
                    onDismiss?.invoke()
                }
                .padding(16.dp)
                .fillMaxWidth()
        )
    }, buttons = {
        Text(
            text = stringResource(id = R.string.cancel),
            color = JaneColors.tertiary,
            modifier = Modifier
                .clickable {
                    // Cancel only dismisses and triggers none of the three actions.
                    onDismiss?.invoke()
                }
                .padding(16.dp)
                .align(Alignment.End)
        )
    })
}

/**
 * Offers force on, force off and clear for one serverName, passing that same name back to
 * whichever callback is chosen; unlike the menu dialog, these rows never call onDismiss, so the
 * dialog stays open until the caller removes it or a dismiss request arrives.
 */
@Composable
fun FeatureDevOptionsLongDialog(
    serverName: String,
    onDismiss: (() -> Unit)? = null,
    onClickOn: ((String) -> Unit)? = null,
    onClickOff: ((String) -> Unit)? = null,
    onClear: ((String) -> Unit)? = null
) {
    // Each row is centred and colour-coded by action (success, error or primary), and no buttons
    // slot is passed.
    JaneDialog(
        onDismissRequest = { onDismiss?.invoke() },
        title = { JaneDialogTitle(text = serverName) },
        desc = {
            Text(
                text = stringResource(
                    id = R.string.settings_force_on
                ),
                style = JaneTypo.body1,
                color = JaneColors.success,
                modifier = Modifier
                    .clickable { onClickOn?.invoke(serverName) }
                    .padding(16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(
                    id = R.string.settings_force_off
                ),
                style = JaneTypo.body1,
                color = JaneColors.error,
                modifier = Modifier
                    .clickable { onClickOff?.invoke(serverName) }
                    .padding(16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(
                    id = R.string.clear
                ),
                style = JaneTypo.body1,
                color = JaneColors.primary,
                modifier = Modifier
                    .clickable { onClear?.invoke(serverName) }
                    .padding(16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    )
}


/**
 * Edits a variation string for serverName; both the keyboard Done action and the OK button submit
 * the current text, and neither of them calls onDismiss.
 */
@Composable
fun FeatureDevOptionsVariationDialog(
    serverName: String,
    variation: String,
    onDismiss: (() -> Unit)? = null,
    onSubmit: ((String) -> Unit)? = null,
) {
    // The keyboard controller can be null, which is why it is only shown through a safe call.
    val controller = LocalSoftwareKeyboardController.current
    // Kept with remember so the same requester stays attached to the TextField across
    // recompositions and the delayed focus request reaches it.
    val focusRequester = remember { FocusRequester() }
    // Seeded from variation once and kept across configuration changes; because rememberSaveable
    // has no key here, a later change to variation does not replace text the user has already
    // typed.
    var input by rememberSaveable { mutableStateOf(variation) }
    JaneDialog(onDismissRequest = { onDismiss?.invoke() },
               title = { JaneDialogTitle(text = serverName) },
               desc = {
                   TextField(value = input,
                               onValueChange = { input = it },
                               modifier = Modifier
                                               .focusRequester(focusRequester)
                                               .fillMaxWidth(),
                               textStyle = MaterialTheme.typography.body1,
                               singleLine = true,
                               maxLines = 1,
                               keyboardOptions = KeyboardOptions(
                                               imeAction = ImeAction.Done),
                               keyboardActions = KeyboardActions(onDone = {
                                   onSubmit?.invoke(input)
                               }))
               },
               buttons = {
                   Text(
                       text = stringResource(id = R.string.ok),
                       color = JaneColors.tertiary,
                       style = JaneTypo.body1_Medium,
                       modifier = Modifier
                                      .clickable { onSubmit?.invoke(input) }
                                      .padding(16.dp)
                                      .align(Alignment.End))
               }
    )

    // Give the dialog time to appear before focusing the field and opening the keyboard
    LaunchedEffect(key1 = Unit,
                   block = {
                       delay(300)
                       focusRequester.requestFocus()
                       controller?.show()
                   })
}
