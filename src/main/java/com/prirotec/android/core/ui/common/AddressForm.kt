/*
 * Renders a US postal address form whose shown values, errors and change handling all belong to
 * the caller, who passes them in as parameters and callbacks. Four text fields send edits and
 * autofill results to their matching callbacks. The state field is a read-only field inside a
 * clickable box that opens a dropdown of US states and reports the chosen abbreviation through
 * onStateChange. Each field takes a FieldError and shows a message below it through the
 * FormErrorText overloads; the enum overload picks the message and hands it to the text overload,
 * which draws it.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.api.data.USState
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

/**
 * The state text may be a full state name or an abbreviation in any case, and both match. Every
 * error defaults to Nothing and every callback defaults to a no-op, so a call that passes only
 * values draws a form that ignores edits and clicks.
 */
@Composable
fun AddressForm(
    addressLine1: String,
    addressLine2: String,
    city: String,
    state: String,
    zipCode: String,
    modifier: Modifier = Modifier,
    address1Error: FieldError = FieldError.Nothing,
    address2Error: FieldError = FieldError.Nothing,
    cityError: FieldError = FieldError.Nothing,
    stateError: FieldError = FieldError.Nothing,
    zipError: FieldError = FieldError.Nothing,
    onAddress1Change: (String) -> Unit = {},
    onAddress2Change: (String) -> Unit = {},
    onCityChange: (String) -> Unit = {},
    onStateChange: (String) -> Unit = {},
    onZipChange: (String) -> Unit = {},
    onDone: (() -> Unit)? = null
) {
    // spacing5 is the vertical gap between the rows, and spacing4 is the horizontal gap between
    // the city and state columns.
    val (spacing4, spacing5) = Dimens.run { spacing4 to spacing5 }
    // This is the only state the form keeps itself. A tap on the state box flips it, and a dismiss
    // or a menu pick clears it.
    var stateExpanded by remember { mutableStateOf(false) }

    // omits the first USState entry
    val states = remember { USState.values().drop(1) }

    // This runs again on every recomposition, using the current state text. UNKNOWN is skipped on
    // purpose. Text that matches no entry, such as a blank value, gives null, and then no menu
    // item is marked as selected.
    val selectedState = USState.values().find {
        it != USState.UNKNOWN &&
            (it.stateName.equals(state, ignoreCase = true) || it.abbreviation.equals(state, ignoreCase = true))
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The autofill modifier sends filled values to the same callback as typing, so the
            // caller handles both the same way. isError turns on for any FieldError other than
            // Nothing.
            BaseOutlinedTextField(
                value = addressLine1,
                onValueChange = onAddress1Change,
                modifier = Modifier
                    .testTag("testTagAddressFormLine1")
                    .autofill(
                        autofillTypes = listOf(AutofillType.AddressStreet),
                        onFill = onAddress1Change
                    )
                    .fillMaxWidth(),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                label = { Text(text = stringResource(id = R.string.activity_address_address1)) },
                isError = address1Error != FieldError.Nothing,
                singleLine = true,
            )
            // This draws nothing when the error is Nothing, so it can be called every time. The
            // label resource is reused as the field name in the invalid message.
            FormErrorText(
                address1Error,
                R.string.activity_address_address1
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacing5)
        ) {
            BaseOutlinedTextField(
                value = addressLine2,
                onValueChange = onAddress2Change,
                modifier = Modifier
                    .testTag("testTagAddressFormLine2")
                    .autofill(
                        autofillTypes = listOf(AutofillType.AddressAuxiliaryDetails),
                        onFill = onAddress2Change
                    )
                    .fillMaxWidth(),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                label = { Text(text = stringResource(id = R.string.activity_address_address2)) },
                isError = address2Error != FieldError.Nothing,
                singleLine = true,
            )
            FormErrorText(
                address2Error,
                R.string.activity_address_address2
            )
        }
        // After the spacing4 gap, the row's width is split by weight: about 62 percent for the
        // city and 38 percent for the state.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacing5),
            horizontalArrangement = Arrangement.spacedBy(spacing4),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .weight(.62f)
            ) {
                BaseOutlinedTextField(
                    value = city,
                    onValueChange = onCityChange,
                    modifier = Modifier
                        .testTag("testTagAddressFormCity")
                        .autofill(
                            autofillTypes = listOf(AutofillType.AddressLocality),
                            onFill = onCityChange
                        )
                        .fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                    ),
                    label = { Text(text = stringResource(id = R.string.activity_address_city)) },
                    isError = cityError != FieldError.Nothing,
                    singleLine = true,
                )
                FormErrorText(
                    cityError,
                    R.string.activity_address_city
                )
            }
            Column(
                modifier = Modifier
                    .weight(.38f)
            ) {
                // The label is read once so that the field label and the accessibility description
                // use the same string.
                val label = stringResource(R.string.activity_address_state)
                // The click, autofill and semantics sit on this Box, not on the inner field,
                // because that field is disabled and its semantics are cleared. Since a click
                // flips the flag, a second tap closes the menu.
                Box(
                    modifier = Modifier
                        .testTag("testTagAddressFormState")
                        .autofill(
                            autofillTypes = listOf(AutofillType.AddressRegion),
                            onFill = onStateChange
                        )
                        .semantics {
                            // If there is no match, this falls back to the raw state text so that
                            // an unknown value is still read aloud. For example, "XY" with label L
                            // becomes "XY, L", while a blank state gives just L.
                            val stateName = selectedState?.stateName ?: state
                            contentDescription = if (!stateName.isBlank()) "$stateName, $label" else label
                        }
                        .clickable(
                            onClickLabel = stringResource(id = R.string.pick_option)
                        ) {
                            stateExpanded = !stateExpanded
                        }
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Because the field is disabled and read-only, it takes no input and its
                    // onValueChange is never needed. Clearing its semantics leaves the Box's
                    // description as the only thing screen readers announce.
                    BaseOutlinedTextField(
                        value = state,
                        onValueChange = {},
                        modifier = Modifier.clearAndSetSemantics { },
                        enabled = false,
                        readOnly = true,
                        label = { Text(label) },
                        trailingIcon = {
                            Box {
                                // When the menu is open the arrow is turned 180 degrees. When it
                                // is closed it is turned 360 degrees, which looks the same as no
                                // rotation.
                                Icon(
                                    imageVector = Icons.Filled.ArrowDropDown,
                                    contentDescription = null,
                                    modifier = Modifier.rotate(if (stateExpanded) 180f else 360f)
                                )
                            }
                        },
                        isError = stateError != FieldError.Nothing,
                        singleLine = true,
                        colors = outlinePickerColors(),
                    )

                    // The menu opens from the enclosing Box. A tap outside it runs
                    // onDismissRequest, which only closes it.
                    DropdownMenu(
                        expanded = stateExpanded,
                        onDismissRequest = { stateExpanded = false }
                    ) {
                        // Only the entry that matches selectedState gets the "selected" state
                        // description; all others get an empty one.
                        states.forEach { usState: USState ->
                            val selectedText = if (usState == selectedState) {
                                stringResource(R.string.selected)
                            } else {
                                ""
                            }
                            // A pick reports the abbreviation, not the full name, and then closes
                            // the menu. On the next composition the new value is matched by its
                            // abbreviation, so the picked entry shows as selected.
                            DropdownMenuItem(
                                onClick = {
                                    onStateChange(usState.abbreviation)
                                    stateExpanded = false
                                }
                            ) {
                                Text(
                                    text = usState.stateName,
                                    modifier = Modifier.semantics {
                                        stateDescription = selectedText
                                    }
                                )
                            }
                        }
                    }
                }
                // The state's error message sits under the whole Box, below the field, and not
                // inside the dropdown.
                FormErrorText(stateError, R.string.activity_address_state)
            }
        }
        Column(
            modifier = Modifier.padding(top = spacing5)
        ) {
            // The zip field uses a number keyboard and the Done action, which calls onDone only if
            // one was given.
            BaseOutlinedTextField(
                value = zipCode,
                onValueChange = onZipChange,
                modifier = Modifier
                    .testTag("testTagAddressFormZip")
                    .autofill(
                        autofillTypes = listOf(AutofillType.PostalCode),
                        onFill = onZipChange
                    )
                    .fillMaxWidth(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(onDone = { onDone?.invoke() }),
                label = { Text(text = stringResource(id = R.string.activity_address_zip)) },
                isError = zipError != FieldError.Nothing,
                singleLine = true,
            )
            // The zip field builds its own message instead of using the enum overload. Invalid
            // formats bt_min_max_chars with the zip label and the numbers 5 and 10 as arguments.
            // Any other error that is not Nothing shows the required-field message.
            when (zipError) {
                FieldError.Nothing -> {} // no-op
                else -> {
                    val errorText = when (zipError) {
                        FieldError.Invalid -> stringResource(
                            R.string.bt_min_max_chars,
                            stringResource(R.string.activity_address_zip), 5, 10
                        )
                        else -> stringResource(id = R.string.error_field_required)
                    }

                    FormErrorText(
                        errorText
                    )
                }
            }
        }
    }
}

/**
 * This returns before composing anything when the error is Nothing. Invalid formats bt_is_invalid
 * with the string found at hintId, so hintId must be a string resource id. Any other FieldError
 * falls back to the required-field message.
 */
@Composable
fun FormErrorText(error: FieldError, hintId: Int, modifier: Modifier = Modifier) {
    if (error == FieldError.Nothing) return
    val errorText = when (error) {
        FieldError.Invalid -> stringResource(
            R.string.bt_is_invalid,
            stringResource(id = hintId),
        )
        else -> stringResource(id = R.string.error_field_required)
    }

    FormErrorText(modifier = modifier, text = errorText)
}

/**
 * This draws any string it is given, including an empty one. It adds spacing2 padding at the start
 * and end and 4dp at the top, and uses the error colour with the overline text style.
 */
@Composable
fun FormErrorText(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        modifier = modifier.padding(
            start = Dimens.spacing2,
            end = Dimens.spacing2,
            top = 4.dp
        ),
        color = JaneColors.errorText,
        style = MaterialTheme.typography.overline
    )
}
