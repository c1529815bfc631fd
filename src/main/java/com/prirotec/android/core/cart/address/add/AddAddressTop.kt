/*
 * Renders the first- and last-name inputs of the add-address form as stateless fields: the caller
 * owns both strings and both error states, and gets every edit back through the change callbacks.
 * Typing and system autofill feed the same callback for each field, so the caller has a single
 * update path. Any error other than FieldError.Nothing gives the field an error outline and puts a
 * message directly beneath it.
 */
package com.prirotec.android.core.cart.address.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.BaseOutlinedTextField
import com.prirotec.android.core.ui.common.FieldError
import com.prirotec.android.core.ui.common.FormErrorText
import com.prirotec.android.core.ui.common.autofill
import com.prirotec.android.core.ui.theme.Dimens

/**
 * With only the two names passed, no error is shown and edits go nowhere, because the default
 * callbacks do nothing and the displayed value comes from the caller.
 */
@Composable
fun AddAddressTop(
    firstName: String,
    lastName: String,
    modifier: Modifier = Modifier,
    firstError: FieldError = FieldError.Nothing,
    lastError: FieldError = FieldError.Nothing,
    onFirstChange: (String) -> Unit = {},
    onLastChange: (String) -> Unit = {},
) {
    // The bottom padding is added to whatever the caller's modifier already carries, and the
    // children stack from the top and align to the start.
    Column(
        modifier = modifier.padding(bottom = Dimens.spacing5),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Autofill with PersonFirstName sends the filled value to onFirstChange, just as typing
        // does. The test tag lets UI tests find this field. Words capitalization and the Next IME
        // action apply to the keyboard.
        BaseOutlinedTextField(
            value = firstName,
            onValueChange = onFirstChange,
            modifier = Modifier
                .padding(top = Dimens.spacing8)
                .testTag("testTagAddressFirstName")
                .autofill(
                    autofillTypes = listOf(AutofillType.PersonFirstName),
                    onFill = onFirstChange
                )
                .fillMaxWidth(),
            singleLine = true,
            placeholder = {
                Text(stringResource(R.string.hint_first_name))
            },
            isError = firstError != FieldError.Nothing,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next,
            ),
        )
        // The message appears only while an error is set, the same condition that turns the
        // outline red. Any error other than Invalid (over 50) shows the required-field text.
        if (firstError != FieldError.Nothing) {
            FormErrorText(
                modifier = modifier,
                text = when (firstError) {
                    // The 50 is the format argument of error_max_characters, so the limit the user
                    // reads comes from this literal.
                    FieldError.Invalid -> stringResource(
                        R.string.error_max_characters,
                        50,
                    )
                    else -> stringResource(R.string.error_field_required)
                },
            )
        }

        // The gap above this field is spacing5, not the spacing8 used above the first name.
        // Autofill here uses PersonLastName and reports to onLastChange.
        BaseOutlinedTextField(
            value = lastName,
            onValueChange = onLastChange,
            modifier = Modifier
                .padding(top = Dimens.spacing5)
                .testTag("testTagAddressLastName")
                .autofill(
                    autofillTypes = listOf(AutofillType.PersonLastName),
                    onFill = onLastChange
                )
                .fillMaxWidth(),
            singleLine = true,
            placeholder = {
                Text(stringResource(R.string.hint_last_name))
            },
            isError = lastError != FieldError.Nothing,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next,
            ),
        )
        // Same rule as the first name: Invalid gets its own message, every other error falls
        // back to required-field.
        if (lastError != FieldError.Nothing) {
            FormErrorText(
                modifier = modifier,
                text = when (lastError) {
                    // This literal 50 is separate from the first name's, so the two messages agree
                    // only while both literals match.
                    FieldError.Invalid -> stringResource(
                        R.string.error_max_characters, 50,
                    )
                    else -> stringResource(R.string.error_field_required)
                },
            )
        }
    }
}
