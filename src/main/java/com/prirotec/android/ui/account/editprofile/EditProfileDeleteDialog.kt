/*
 * Shows a confirmation step before account removal: the user must type a keyword, which the
 * field's label shows, and the choice goes back through one boolean callback.
 * EditProfileDeleteDialog hosts EditProfileDeleteDialogContent in a Dialog and passes its
 * onDismiss straight through as onClick. The content keeps the typed text and an error code in
 * saveable state. submit checks the text and either sets the error code or calls onClick(true),
 * while Cancel calls onClick(false) with no check. Editing the text clears the error.
 */
package com.prirotec.android.ui.account.editprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.BaseOutlinedTextField
import com.prirotec.android.core.ui.common.BaseSecondaryButton
import com.prirotec.android.core.ui.common.mainButtonColors
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import java.util.Locale

@Composable
fun EditProfileDeleteDialog(
    onDismiss: (action: Boolean) -> Unit
) {
    // The empty onDismissRequest ignores back presses and taps outside, so the dialog reports only
    // through its two buttons. Turning off the platform default width lets the 0.9 fraction below
    // size it to 90% of the window width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        EditProfileDeleteDialogContent(
            modifier = Modifier.fillMaxWidth(0.9f),
            onClick = onDismiss
        )
    }
}

@Composable
fun EditProfileDeleteDialogContent(
    modifier: Modifier = Modifier,
    onClick: (action: Boolean) -> Unit = {}
) {
    // Both values use rememberSaveable, so typed text and a shown error survive configuration
    // changes such as rotation.
    var input by rememberSaveable { mutableStateOf("") }
    // 0 = no error, 1 = empty input, 2 = input does not match the confirmation keyword
    var error by rememberSaveable { mutableStateOf(0) }
    // This is derived on every recomposition, so it always matches error and needs no state of its
    // own.
    val isError = error != 0
    val context = LocalContext.current
    // The keyboard Done action and the Delete button share this check. The match is exact and
    // case-sensitive with no trimming. An empty field sets 1, and a lowercase entry or one with a
    // trailing space sets 2. Only the uppercased keyword calls onClick(true).
    val submit: () -> Unit = {
        if (input.isEmpty()) {
            error = 1
        } else {
            // Locale.ROOT keeps the uppercasing independent of the device language, so the
            // expected text matches the label, which is built the same way.
            val delete = context.getString(R.string.confirmation_keyword).uppercase(Locale.ROOT)
            if (input != delete) {
                error = 2
            } else {
                onClick.invoke(true)
            }
        }
    }
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.large
    ) {
        // The vertical scroll keeps the buttons reachable when the content is taller than the
        // window, for example while the keyboard is open.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.spacing6, vertical = Dimens.spacing10),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = stringResource(R.string.remove_jane_account),
                modifier = Modifier.semantics { heading() },
                style = JaneTypo.headline4_MillerSemiBold,
            )
            Text(
                text = stringResource(R.string.delete_account_message),
                modifier = Modifier.padding(top = Dimens.spacing6),
                color = JaneColors.textSecondary,
                textAlign = TextAlign.Center,
                lineHeight = Dimens.textLineHeight,
                style = JaneTypo.body1,
            )
            // Resetting error on each change hides the message as soon as the user edits after a
            // failed submit.
            BaseOutlinedTextField(
                value = input,
                onValueChange = {
                    input = it
                    error = 0
                },
                enabled = true,
                label = { Text(text = stringResource(R.string.confirmation_keyword).uppercase(Locale.ROOT)) },
                isError = isError,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.spacing6),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { submit.invoke() }),
                singleLine = true,
                maxLines = 1,
            )
            // Error 2 shows the mismatch message. Any other nonzero code, which submit only ever
            // sets to 1, shows the required-field message.
            if (isError) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = Dimens.spacing2),
                    text = if (error == 2) {
                        stringResource(R.string.incorrect_input)
                    } else {
                        stringResource(R.string.error_field_required)
                    },
                    color = JaneColors.redText,
                    style = JaneTypo.overline,
                )
            }
            BaseButton(
                onClick = submit, modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.spacing6), colors = mainButtonColors(
                    background = JaneColors.error,
                    content = JaneColors.onError
                )
            ) {
                Text(text = stringResource(R.string.delete).uppercase(Locale.ROOT))
            }
            // Cancel skips validation and reports false whatever the field holds.
            BaseSecondaryButton(
                onClick = { onClick.invoke(false) }, modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
            ) {
                Text(text = stringResource(R.string.cancel))
            }
        }
    }
}
