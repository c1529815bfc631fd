package com.prirotec.android.core.ui.common

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.prirotec.android.core.ui.theme.JaneColors

/** The app's outlined text field: material's, with the app's text colours. */
@Composable
fun BaseOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = MaterialTheme.shapes.small,
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = JaneColors.textPrimary,
        focusedBorderColor = JaneColors.textPrimary,
        focusedLabelColor = JaneColors.textPrimary,
        cursorColor = JaneColors.textPrimary,
        unfocusedLabelColor = JaneColors.textSecondary,
        placeholderColor = JaneColors.textTertiary,
        errorBorderColor = JaneColors.errorText,
        errorLabelColor = JaneColors.errorText
    )
) = OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier,
    enabled = enabled,
    readOnly = readOnly,
    textStyle = textStyle,
    label = label,
    placeholder = placeholder,
    leadingIcon = leadingIcon,
    trailingIcon = trailingIcon,
    isError = isError,
    visualTransformation = visualTransformation,
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
    singleLine = singleLine,
    maxLines = maxLines,
    interactionSource = interactionSource,
    shape = shape,
    colors = colors
)

/** The same field over a TextFieldValue, for inputs that keep their cursor position. */
@Composable
fun BaseOutlinedTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    label: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = false,
) = OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier,
    label = label,
    isError = isError,
    visualTransformation = visualTransformation,
    keyboardOptions = keyboardOptions,
    singleLine = singleLine,
    colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = JaneColors.textPrimary,
        focusedBorderColor = JaneColors.textPrimary,
        focusedLabelColor = JaneColors.textPrimary,
        cursorColor = JaneColors.textPrimary,
        unfocusedLabelColor = JaneColors.textSecondary,
        placeholderColor = JaneColors.textTertiary,
        errorBorderColor = JaneColors.errorText,
        errorLabelColor = JaneColors.errorText
    )
)

/** Colours for a disabled field that opens a picker: it keeps the look of an enabled field. */
@Composable
fun outlinePickerColors(): TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
    disabledTextColor = JaneColors.textPrimary,
    disabledBorderColor = JaneColors.gray4,
    disabledLabelColor = JaneColors.textSecondary,
    disabledTrailingIconColor = JaneColors.colorControlNormal,
    errorBorderColor = JaneColors.errorText
)
