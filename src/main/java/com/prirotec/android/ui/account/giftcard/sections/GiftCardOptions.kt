/*
 * Renders the gift card "enter details" section in Compose: a heading followed by the gift card's
 * selector traits as input fields. GiftCardOptions decides which traits appear and how they are
 * laid out, pairing the amount and delivery date traits side by side through GiftCardOptionsRow
 * when both exist and giving every other shown trait its own GiftCardSingleRow. Every field
 * receives the same FocusRequester and forwards the same click and text callbacks. Each block is
 * centred and limited to Dimens.tabletMaxWidth.
 */
package com.prirotec.android.ui.account.giftcard.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.ui.account.giftcard.GiftCardUiState
import com.prirotec.android.ui.options.OptionInputField
import com.prirotec.android.ui.options.SelectorUiTrait

/**
 * Draws the section heading with the same 16dp side padding (4f * 4f.dp) as the option rows, so
 * the text lines up with the fields below it. The heading semantics let accessibility services
 * treat it as a heading.
 */
@Composable
fun GiftCardEnterDetails(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        Text(
            text = stringResource(id = R.string.enter_details),
            modifier =
                Modifier.width(Dimens.tabletMaxWidth)
                    .padding(
                        start = 4f * 4f.dp,
                        top = Dimens.spacing6,
                        end = 4f * 4f.dp,
                        bottom = Dimens.spacing2,
                    )
                    .semantics(mergeDescendants = false) { this.heading() },
            color = JaneColors.textTertiary,
            style = MaterialTheme.typography.body2,
        )
    }
}

@Composable
fun ColumnScope.GiftCardOptions(
    state: GiftCardUiState,
    focusRequester: FocusRequester,
    onOptionClicked: ((Long) -> Unit)? = null,
    onInputChange: ((Long, String) -> Unit)? = null,
) {
    // Traits are matched by their exact names. For example, if the traits are [Amount, Delivery
    // Date, Message, Design] and both state traits are set, filteredOptions becomes [Message]. If
    // deliverTrait is null, it becomes [Amount, Delivery Date, Message].
    val isAmountAndDeliverDateRow = state.amountTrait != null && state.deliverTrait != null
    // Amount and delivery date go into a shared row when both exist; the design is never shown here
    val filteredOptions =
        state.options.traits.filter { option ->
            when (option.trait.name) {
                "Amount",
                "Delivery Date" -> !isAmountAndDeliverDateRow

                "Design" -> false
                else -> true
            }
        }
    val amountTrait = state.amountTrait
    val deliverTrait = state.deliverTrait
    // The whole section, heading included, is skipped when there is nothing to show. For example,
    // if the only trait is Design and neither the amount nor the delivery trait is set, nothing is
    // drawn.
    if (
        filteredOptions.isNotEmpty() || amountTrait != null || deliverTrait != null
    ) {
        GiftCardEnterDetails()
        when {
            // When only one of the two traits is set, no paired row is drawn. That trait then
            // appears only if it is also in state.options.traits.
            amountTrait == null || deliverTrait == null -> {}
            else ->
                GiftCardOptionsRow(
                    trait1 = amountTrait,
                    trait2 = deliverTrait,
                    focusRequester = focusRequester,
                    onOptionClicked = onOptionClicked,
                    onInputChange = onInputChange,
                )
        }
        // Single rows come after the paired row, in the same order as state.options.traits.
        filteredOptions.forEach { GiftCardSingleRow(it, focusRequester, onOptionClicked = onOptionClicked, onInputChange = onInputChange) }
    }
}

/**
 * Both fields use weight(1f), so they split the row width equally after the 16dp gap. Using sizeIn
 * instead of width lets the row shrink on screens narrower than tabletMaxWidth.
 */
@Composable
fun GiftCardOptionsRow(
    trait1: SelectorUiTrait,
    trait2: SelectorUiTrait,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    onOptionClicked: ((Long) -> Unit)? = null,
    onInputChange: ((Long, String) -> Unit)? = null,
) {
    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        Row(
            modifier =
                Modifier.sizeIn(maxWidth = Dimens.tabletMaxWidth)
                    .padding(start = 4f * 4f.dp, top = Dimens.spacing3, end = 4f * 4f.dp),
            horizontalArrangement = Arrangement.spacedBy(space = 4f * 4f.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both fields share one focusRequester, and each test tag is the trait's id.
            OptionInputField(
                uiTrait = trait1,
                modifier = Modifier.testTag(trait1.trait.id.toString()).weight(1f),
                requester = focusRequester,
                onTextChange = onInputChange,
                onClick = onOptionClicked,
                isGiftCard = true,
            )
            OptionInputField(
                uiTrait = trait2,
                modifier = Modifier.testTag(trait2.trait.id.toString()).weight(1f),
                requester = focusRequester,
                onTextChange = onInputChange,
                onClick = onOptionClicked,
                isGiftCard = true,
            )
        }
    }
}

/**
 * Lays out a single trait at full width, up to tabletMaxWidth, with the same padding as the paired
 * row so the columns line up.
 */
@Composable
fun GiftCardSingleRow(
    trait: SelectorUiTrait,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    onOptionClicked: ((Long) -> Unit)? = null,
    onInputChange: ((Long, String) -> Unit)? = null,
) {
    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        // Only the exact name "Message" gets the multi-line layout.
        val isMessage = trait.trait.name == "Message"
        // A message field grows without a line limit and keeps at least 200dp height; every other
        // field stays on one line.
        OptionInputField(
            uiTrait = trait,
            modifier =
                Modifier.sizeIn(maxWidth = Dimens.tabletMaxWidth)
                    .testTag(trait.trait.id.toString())
                    .padding(start = 4f * 4f.dp, top = Dimens.spacing3, end = 4f * 4f.dp),
            minHeight = if (isMessage) 200f.dp else Dp.Unspecified,
            maxLines = if (isMessage) Int.MAX_VALUE else 1,
            requester = focusRequester,
            onTextChange = onInputChange,
            onClick = onOptionClicked,
            isGiftCard = true,
        )
    }
}
