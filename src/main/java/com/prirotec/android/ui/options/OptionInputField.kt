/*
 * Renders the input control for one selector trait and reports edits back by trait id. Text and
 * email traits get an editable field; every other type becomes a read-only field inside a
 * clickable box that forwards taps to onClick. OptionInputField builds the label, accessibility
 * semantics and keyboard setup around BaseOutlinedTextField. OptionInputFieldTrailing picks the
 * trailing clear button or the chevron with low-stock text, and OptionInputFieldBottom adds the
 * error line and character counter below the field. Clearing sends an empty string through the
 * same onTextChange callback that typing uses, and all displayed state is read from the
 * SelectorUiTrait passed in.
 */
package com.prirotec.android.ui.options

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.common.BaseOutlinedTextField
import com.prirotec.android.core.ui.common.outlinePickerColors
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo

/**
 * Lays out an optional title, the field and the bottom row in a column. The field is either
 * editable or, when the trait type is a dropdown, disabled and read-only, with the surrounding Box
 * handling clicks and speaking for it.
 */
@Composable
fun OptionInputField(
    uiTrait: SelectorUiTrait,
    modifier: Modifier = Modifier,
    hintTitle: Boolean = false,
    minHeight: Dp = Dp.Unspecified,
    maxLines: Int = 1,
    textStyle: TextStyle = MaterialTheme.typography.body1,
    requester: FocusRequester? = null,
    onTextChange: ((Long, String) -> Unit)? = null,
    onClick: ((Long) -> Unit)? = null,
    onGo: (() -> Unit)? = null,
    isGiftCard: Boolean = false,
) {
    val traitName = uiTrait.traitName()
    val isError = uiTrait.error != null
    val type = uiTrait.trait.type
    // Dropdown traits (date pickers included) are not typed into, so this flag decides between the
    // clickable-box path and the editable-text path below.
    val isDropdown = type.isDropdown

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With hintTitle the floating label is dropped and the name is drawn above the field
        // instead. That Text clears its semantics so the name is not announced twice, and the
        // editable field re-adds it as its content description.
        var label: (@Composable () -> Unit)? = { Text(text = traitName) }
        if (hintTitle) {
            label = null
            Text(
                text = traitName,
                modifier = Modifier
                    .padding(bottom = Dimens.spacing3)
                    .clearAndSetSemantics { },
                color = if (isError) JaneColors.error else JaneColors.primary,
                style = JaneTypo.body1_Medium
            )
        }

        val shape = MaterialTheme.shapes.medium.copy(
            CornerSize(Dimens.spacing2)
        )

        // Only dropdowns get a modifier here; for editable traits the Box is a plain wrapper, and
        // the text field keeps its own semantics and focus handling.
        val rowModifier = if (isDropdown) {
            val selectedOption = uiTrait.selectedOption
            val name = uiTrait.traitName()
            // Builds the spoken description, checked in order. A blank selection reads just the
            // name. A date reads its shown value (or the "now" text for a gift card today) then
            // the name. An option with quantity 3 reads its name, the formatted stock text for 3,
            // then the trait name. With quantity 11 it falls through and reads the selection then
            // the name.
            val actionString = when {
                uiTrait.selection.isBlank() -> {
                    // Nothing actionable to do
                    name
                }

                type.isDate -> {
                    uiTrait.traitSelection(isGiftCard) + ", " + name
                }

                // Uses the same threshold of 10 as the low-stock text in OptionInputFieldTrailing.
                selectedOption != null && selectedOption.quantity <= 10 -> {
                    selectedOption.option.name + ", " +
                        stringResource(R.string.deal_detail_trait_left_format, selectedOption.quantity) +
                        ", " + name
                }

                else -> {
                    uiTrait.selection + ", " + name
                }
            }
            val isDate = type.isDate
            val clickLabel = stringResource(if (isDate) R.string.pick_date else R.string.pick_option)
            val customActionLabel = stringResource(R.string.clear_selection)

            Modifier
                .semantics(mergeDescendants = false) {
                    contentDescription = actionString
                    // The accessibility clear action follows the same rule as the visible clear
                    // button (showClearSelection): a date with a value, unless it is a gift-card
                    // date set to today.
                    if (isDate && uiTrait.selection.isNotEmpty() &&
                        (!isGiftCard || !uiTrait.isSelectedDateToday)) {
                        customActions = listOf(CustomAccessibilityAction(customActionLabel) {
                            // An empty string is how a cleared selection is reported. Returning
                            // true marks the action as handled.
                            onTextChange?.invoke(uiTrait.trait.id, "")
                            true
                        })
                    }
                }
                .clip(shape)
                .clickable(onClickLabel = clickLabel) {
                    // Only the trait id is passed, so the caller must look up and open the
                    // matching picker.
                    onClick?.invoke(uiTrait.trait.id)
                }
        } else Modifier

        Box(
            modifier = rowModifier
        ) {
            // For dropdowns the field's semantics are cleared so that the Box's description and
            // actions are the only ones read. For editable traits, focusRequester is attached only
            // when there is an error and a requester was given, so a caller can move focus to an
            // invalid field. The IME action is Default for multi-line fields (maxLines 3 gives
            // Default). Otherwise it is Go on the last trait and Next on the others, and only Go
            // calls onGo.
            BaseOutlinedTextField(
                value = uiTrait.traitSelection(isGiftCard),
                onValueChange = {
                    onTextChange?.invoke(uiTrait.trait.id, it)
                },
                modifier = Modifier.testTag("testTagOptionInputField")
                    .sizeIn(minHeight = minHeight)
                    .then(if (isDropdown) Modifier.clearAndSetSemantics { } else Modifier
                        .semantics(mergeDescendants = false) {
                            if (hintTitle) {
                                // Manually add traitName
                                contentDescription = traitName
                            }
                        }
                        .then(if (!isError || requester == null) Modifier else Modifier.focusRequester(requester))
                    )
                    .fillMaxWidth(),
                enabled = !isDropdown, readOnly = isDropdown,
                textStyle = textStyle,
                label = label,
                trailingIcon = {
                    OptionInputFieldTrailing(
                        uiTrait = uiTrait,
                        onTextChange = onTextChange,
                        isGiftCard = isGiftCard
                    )
                },
                isError = isError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = if (type.isEmail) KeyboardType.Email else KeyboardType.Text,
                    imeAction = if (maxLines > 1) ImeAction.Default
                        else if (uiTrait.isLast) ImeAction.Go else ImeAction.Next
                ),
                keyboardActions = KeyboardActions(
                    onGo = onGo?.let { dropErrors ->
                        { dropErrors() }
                    }
                ),
                singleLine = maxLines <= 1,
                maxLines = maxLines,
                shape = shape,
                colors = outlinePickerColors(),
            )
        }
        // Shown under both field kinds. It renders nothing unless there is an error or a counter.
        OptionInputFieldBottom(
            uiTrait = uiTrait
        )
    }
}

/**
 * Draws the error text on the left and the length counter on the right, inside one row with 16dp
 * side padding.
 */
@Composable
fun OptionInputFieldBottom(
    uiTrait: SelectorUiTrait,
    modifier: Modifier = Modifier,
) {
    val type = uiTrait.trait.type
    // A maxLength of Int.MAX_VALUE means unlimited, so no counter appears for it.
    val showCounter = type.isText && uiTrait.trait.maxLength != Int.MAX_VALUE
    val error = uiTrait.error
    val isError = error != null
    if (isError || showCounter) {
        Row(
            modifier = modifier.padding(
                start = 16.dp, end = 16.dp, top = Dimens.spacing2Small
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isError) {
                // An email-format error gets its own message; any other error shows the generic
                // required-option text.
                Text(
                    modifier = Modifier.weight(1f),
                    text = if (error?.isEmailError == true) stringResource(R.string.signup_error_email_invalid) else
                        stringResource(R.string.required_option),
                    color = JaneColors.error,
                    style = JaneTypo.overline
                )
            } else {
                // Takes the weighted slot when there is no error, keeping the counter pushed to
                // the end.
                Spacer(modifier = Modifier.weight(1f))
            }

            if (showCounter) {
                // Counts characters of the raw selection, e.g. 12 typed of a 50 limit shows "12 /
                // 50". The counter turns error-colored when the field has an error.
                Text(
                    text = "${uiTrait.selection.length} / ${uiTrait.trait.maxLength}",
                    color = if (isError) JaneColors.error else JaneColors.textTertiary,
                    style = JaneTypo.caption,
                )
            }
        }
    }
}

/**
 * Picks the trailing content: a clear icon button for text, email and picked dates, and for other
 * cases a chevron, preceded by low-stock text for options.
 */
@Composable
private fun OptionInputFieldTrailing(
    uiTrait: SelectorUiTrait,
    onTextChange: ((Long, String) -> Unit)? = null,
    isGiftCard: Boolean = false
) {
    val error = uiTrait.error
    val isError = error != null
    val chevronColor = if (isError) JaneColors.error else JaneColors.colorControlSecondary
    // A gift-card date set to today shows the "now" text and gets no clear button.
    val showClearSelection = uiTrait.selection.isNotEmpty() &&
            (!isGiftCard || !uiTrait.isSelectedDateToday )
    val type = uiTrait.trait.type
    // Dates show the clear button once picked and the chevron otherwise
    val showClearButton = when {
        type.isDate -> showClearSelection
        // Text and email always take this branch, so an empty field shows no trailing icon at all
        // rather than a chevron.
        type.isText || type.isEmail -> true
        else -> false
    }
    if (showClearButton) {
        // Clear selection
        if (showClearSelection) {
            // Uses the same empty-string clear as the accessibility action in OptionInputField.
            IconButton(onClick = {
                onTextChange?.invoke(uiTrait.trait.id, "")
            }) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_circle_xmark),
                    contentDescription = stringResource(R.string.clear_selection),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .size(18.dp),
                    tint = chevronColor
                )
            }
        }
    } else {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            uiTrait.selectedOption?.let { option ->
                val quantity = option.quantity
                // Low-stock text appears for quantities of 10 or fewer, matching the spoken
                // description.
                if (quantity <= 10) {
                    Text(
                        text = stringResource(R.string.deal_detail_trait_left_format, quantity),
                        color = JaneColors.error,
                        style = JaneTypo.body2_SemiBold,
                    )
                }
            }

            // Null description because the Box's semantics already describe the dropdown.
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_down_regular),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .size(8.dp),
                tint = chevronColor
            )
        }
    }
}

/**
 * Appends the optional marker through a formatted string resource when the trait is optional,
 * otherwise it returns the raw trait name.
 */
@Composable
fun SelectorUiTrait.traitName(): String {
    return if (this.trait.isOptional)
        stringResource(
            R.string.trait_optional_field, this.trait.name
        )
    else this.trait.name
}

@Composable
fun SelectorUiTrait.traitSelection(
    isGiftCard: Boolean
): String {
    // Gift cards dated today display the "now" text instead of the stored selection. Every other
    // case shows the selection unchanged.
    return if (isGiftCard && this.isSelectedDateToday)
        stringResource(R.string.now)
    else selection
}
