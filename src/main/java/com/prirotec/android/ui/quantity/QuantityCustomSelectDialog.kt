/*
 * Shows a dialog where the user types a whole quantity and reports the result through onDismiss,
 * which gets null on cancel or outside dismissal. The dialog wrapper only hosts the content
 * composable. The content keeps the typed text and two error flags in saveable state. Typing
 * clears both flags. The keyboard's Done action and the Done button run the same validation, which
 * either sets one flag, showing a message under the field, or passes the number to onDismiss. On
 * first composition the field takes focus, and after a short wait the soft keyboard is asked to
 * show.
 */
package com.prirotec.android.ui.quantity

import android.text.TextUtils
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.prirotec.android.R
import com.prirotec.android.core.pickers.QuantityPickRequest
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.BaseOutlinedTextField
import com.prirotec.android.core.ui.common.BaseSecondaryButton
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import kotlinx.coroutines.delay

/**
 * Back press or a tap outside reports null, the same as Cancel. usePlatformDefaultWidth = false
 * drops the platform's default dialog width, so the content's own sizeIn cap sets the width.
 */
@Composable
fun QuantitySelectCustomDialog(
    onDismiss: (selected: Int?) -> Unit,
    request: QuantityPickRequest = QuantityPickRequest(),
) = Dialog(
    onDismissRequest = { onDismiss(null) },
    properties = DialogProperties(usePlatformDefaultWidth = false),
) {
    QuantitySelectCustomContent(
        modifier = Modifier.sizeIn(maxWidth = OptionsDialogMaxWidth),
        request = request,
        onDismiss = onDismiss,
    )
}

/**
 * onDismiss is optional here. When it is null, neither a valid submit nor Cancel has any visible
 * effect.
 */
@Composable
fun QuantitySelectCustomContent(
    modifier: Modifier = Modifier,
    request: QuantityPickRequest = QuantityPickRequest(),
    shape: Shape = MaterialTheme.shapes.large,
    sheetColor: Color = JaneColors.surface,
    onDismiss: ((selected: Int?) -> Unit)? = null,
) {
    // rememberSaveable keeps the typed text and both error flags across configuration changes, so
    // an error message stays visible after rotation.
    var input by rememberSaveable { mutableStateOf("") }
    var emptyError by rememberSaveable { mutableStateOf(false) }
    var maxError by rememberSaveable { mutableStateOf(false) }

    val focusRequester = remember { FocusRequester() }
    val title = stringResource(R.string.custom_quantity)
    val controller = LocalSoftwareKeyboardController.current

    // The checks run in order. With maxQuantity 10 and removeResId 0: an empty field sets
    // emptyError, "0" also sets emptyError, "12" sets maxError, and "5" calls onDismiss(5). Zero
    // is accepted only when request.removeResId is not 0. Because onValueChange allows only
    // digits, toIntOrNull returns null only for empty input.
    val onSubmit: () -> Unit = {
        val int = input.toIntOrNull()
        if (int == null) {
            emptyError = true
        } else if (int == 0 && request.removeResId == 0) {
            emptyError = true
        } else if (int > request.maxQuantity) {
            maxError = true
        } else {
            onDismiss?.invoke(int)
        }
    }

    Surface(
        modifier = modifier.semantics { paneTitle = title },
        shape = shape,
        color = sheetColor,
    ) {
        Column(
            modifier = Modifier.padding(Dimens.spacing6),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                modifier = Modifier.semantics { heading() },
                style = JaneTypo.headline5_Miller.copy(fontSize = 22.sp),
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.custom_quantity_desc),
                modifier = Modifier.padding(
                    top = Dimens.spacing6,
                    bottom = Dimens.spacing5,
                ),
                lineHeight = Dimens.textLineHeight,
                style = JaneTypo.body1,
                textAlign = TextAlign.Center,
            )

            // Both flags share the field's single error outline. The text below the field picks
            // its message from emptyError first.
            val isError = emptyError || maxError
            BaseOutlinedTextField(
                value = input,
                onValueChange = {
                    if (it.isEmpty() || TextUtils.isDigitsOnly(it)) {
                        emptyError = false
                        maxError = false
                        input = it.take(3)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                textStyle = JaneTypo.body1,
                label = { Text(stringResource(R.string.quantity)) },
                isError = isError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = { onSubmit() }),
                singleLine = true,
                maxLines = 1,
            )
            if (isError) {
                Text(
                    text = if (emptyError) {
                        stringResource(R.string.quantity_enter_quantity)
                    } else {
                        // The lower-quantity message is formatted with request.maxQuantity, the
                        // same limit the submit check compares against.
                        stringResource(R.string.quantity_enter_lower_quantity, request.maxQuantity)
                    },
                    color = JaneColors.error,
                    modifier = Modifier.padding(top = Dimens.spacing2),
                    style = JaneTypo.body2,
                )
            }
            // Tapping this button runs the same onSubmit as the keyboard's Done action, so both
            // paths validate identically.
            BaseButton(
                onClick = onSubmit,
                modifier = Modifier
                    .padding(top = Dimens.spacing6)
                    .fillMaxWidth(),
            ) {
                Text(stringResource(R.string.done))
            }
            // Cancel skips validation and reports null, whatever has been typed.
            BaseSecondaryButton(
                onClick = { onDismiss?.invoke(null) },
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
            ) {
                Text(stringResource(R.string.cancel))
            }
        }
    }

    // Keyed on Unit, this runs once when the content enters composition. Focus is requested first,
    // and the keyboard show call waits 300 ms after it. If no keyboard controller is available,
    // only focus is requested.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        delay(300)
        controller?.show()
    }
}
