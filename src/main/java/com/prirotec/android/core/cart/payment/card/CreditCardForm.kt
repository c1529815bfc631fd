/*
 * Renders a stateless card entry form in Compose, with fields for cardholder name, card number,
 * expiration date and security code, followed by optional default-payment and same-billing
 * switches. The caller passes in every value and error, and each keystroke or autofill result goes
 * back through a callback instead of being stored here. The caller must therefore feed the updated
 * values back in for any field to change. The card type drives the number field's formatting, its
 * trailing icon, and the security code's label and length message. Field errors set the outlined
 * error state and pick the text shown under each field.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.data.enums.CardType
import com.prirotec.android.core.ui.common.BaseOutlinedTextField
import com.prirotec.android.core.ui.common.FieldError
import com.prirotec.android.core.ui.common.FormErrorText
import com.prirotec.android.core.ui.common.autofill
import com.prirotec.android.core.ui.theme.Dimens

/**
 * Every callback defaults to an empty lambda, so a caller that leaves one out gets a field that
 * ignores that input. The cardType default is recomputed from number on each call, so a changed
 * number can switch the icon, the number formatting and the security code label in the same
 * recomposition. Expiration is a TextFieldValue rather than a String so the caller also controls
 * the cursor and selection.
 */
@Composable
fun CreditCardForm(
    name: String,
    number: String,
    expiration: TextFieldValue,
    cvv: String,
    modifier: Modifier = Modifier,
    nameError: FieldError = FieldError.Nothing,
    numberError: FieldError = FieldError.Nothing,
    expirationError: FieldError = FieldError.Nothing,
    cvvError: FieldError = FieldError.Nothing,
    cardType: CardType = CardType.getFromCardType(number),
    isDefault: Boolean = false,
    showDefault: Boolean = true,
    isBilling: Boolean = false,
    showBilling: Boolean = true,
    onNameChange: (String) -> Unit = {},
    onNumberChange: (String) -> Unit = {},
    onExpirationChange: (TextFieldValue) -> Unit = {},
    onExpirationFill: (String) -> Unit = {},
    onCvvChange: (String) -> Unit = {},
    onDefaultChange: (Boolean) -> Unit = {},
    onBillingChange: (Boolean) -> Unit = {},
) {
    // Used as the top padding of the number field and of the expiration/CVV row, and as the bottom
    // gap when both switches are hidden.
    val spaceDefault =  Dimens.spacing5

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Cardholder name
        BaseOutlinedTextField(
            value = name,
            onValueChange = onNameChange,
            modifier = Modifier
                .testTag("testTagCreditFormCardholderName")
                .autofill(
                    autofillTypes = listOf(AutofillType.PersonFullName),
                    onFill = { onNameChange(it) }
                )
                .fillMaxWidth(),
            label = { Text(stringResource(R.string.cardholder_name)) },
            isError = nameError != FieldError.Nothing,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next
            ),
            singleLine = true
        )
        // Shown under the name field, using the cardholder name resource as the hint for its
        // message.
        FormErrorText(
            error = nameError,
            hintId = R.string.cardholder_name
        )

        // Card number
        val numberVisualTransformation = remember(cardType) { NumberVisualTransformation(cardType) }
        // The transformation is remembered with cardType as its key, so it is rebuilt only when
        // the card type changes. Because a visual transformation only alters what is drawn,
        // onNumberChange receives the text without display formatting. Autofilled numbers take the
        // same onNumberChange path as typed input.
        BaseOutlinedTextField(
            value = number,
            onValueChange = onNumberChange,
            modifier = Modifier
                .testTag("testTagCreditFormNumber")
                .autofill(
                    autofillTypes = listOf(AutofillType.CreditCardNumber),
                    onFill = { onNumberChange(it) },
                )
                .padding(top = spaceDefault)
                .fillMaxWidth(),
            label = { Text(stringResource(R.string.card_number)) },
            trailingIcon = {
                Image(
                    painter = painterResource(cardType.iconResource),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .width(40.dp)
                )
            },
            isError = numberError != FieldError.Nothing,
            visualTransformation = numberVisualTransformation,
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            singleLine = true
        )
        // Error text for the number field, with the card number resource as its hint.
        FormErrorText(
            error = numberError,
            hintId = R.string.card_number
        )
        // Both columns use weight 1f, so they split the width left after the 16dp gap equally. Top
        // alignment keeps the two fields level when only one of them shows error text below it.
        Row(
            modifier = Modifier
                .padding(top = spaceDefault)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Autofill here calls onExpirationFill instead of onExpirationChange, because a fill
            // delivers a plain String while this field's change callback takes a TextFieldValue.
            // The caller has to turn that String into a new TextFieldValue for the filled date to
            // appear.
            Column(
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(1f)
            ) {
                // Expiration
                BaseOutlinedTextField(
                    value = expiration,
                    onValueChange = onExpirationChange,
                    modifier = Modifier
                        .testTag(tag = "testTagCreditFormExpDate")
                        .autofill(
                            autofillTypes = listOf(AutofillType.CreditCardExpirationDate),
                            onFill = onExpirationFill
                        )
                        .fillMaxWidth(),
                    label = { Text(stringResource(R.string.expiration_date)) },
                    isError = expirationError != FieldError.Nothing,
                    visualTransformation = ExpirationVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true
                )
                // Error text for the expiration field, with the expiration date resource as its
                // hint.
                FormErrorText(
                    error = expirationError,
                    hintId = R.string.expiration_date
                )
            }
            // The label comes from cardType.securityCodeName, so it follows the card type, whether
            // that was passed in or derived from the number.
            Column(
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(1f)
            ) {
                // CVV
                BaseOutlinedTextField(
                    value = cvv,
                    onValueChange = onCvvChange,
                    modifier = Modifier
                        .testTag(tag = "testTagCreditFormCvv")
                        .autofill(
                            autofillTypes = listOf(AutofillType.CreditCardSecurityCode),
                            onFill = { onCvvChange(it) }
                        )
                        .fillMaxWidth(),
                    isError = cvvError != FieldError.Nothing,
                    label = { Text(stringResource(cardType.securityCodeName)) },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true
                )
                // The CVV error is built here rather than passed as a resource, because the
                // Invalid (wrong length) message needs the card's own security code name and length as
                // arguments. Any other non-Nothing error falls back to the generic required-field
                // text. When cvvError is Nothing, no error text is composed at all.
                if (cvvError != FieldError.Nothing) {
                    // For a card type whose securityCodeLength is 4, an Invalid error formats
                    // bt_exact_digits with that type's code name and the number 4.
                    val errorString = when (cvvError) {
                        FieldError.Invalid -> stringResource(
                            R.string.bt_exact_digits,
                            stringResource(cardType.securityCodeName),
                            cardType.securityCodeLength
                        )

                        else -> stringResource(id = R.string.error_field_required)
                    }
                    FormErrorText(
                        text = errorString,
                    )
                }
            }
        }
        // Default and Same Billing
        if (showDefault || showBilling)
            // The 16dp gap above the switches is added only when at least one switch is shown.
            Spacer(modifier = Modifier.height(16.dp))
        if(showDefault) {
            // Checked state comes only from isDefault; a toggle is reported through
            // onDefaultChange and shows only once the caller passes the new value back.
            AddFormSwitch(
                isChecked = isDefault,
                text = stringResource(R.string.set_as_my_default_payment),
                modifier = Modifier.testTag("testTagCreditFormDefault"),
                onChange = onDefaultChange
            )
        }
        if (showBilling) {
            // Independent of the default switch; it reflects isBilling and reports toggles through
            // onBillingChange.
            AddFormSwitch(
                isChecked = isBilling,
                text = stringResource(R.string.billing_same_address),
                modifier = Modifier.testTag("testTagCreditFormSameBilling"),
                onChange = onBillingChange
            )
        }
        // Bottom spacing depends on the switches. With showDefault false and showBilling true, the
        // form ends with 16dp, the billing switch, then Dimens.spacing3. With both false, it ends
        // with only spaceDefault below the CVV row.
        if (showDefault || showBilling)
            Spacer(modifier = Modifier.height(Dimens.spacing3))
        else
            Spacer(modifier = Modifier.height(spaceDefault))
    }
}
