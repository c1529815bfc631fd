/*
 * Renders the gift card screen from a GiftCardUiState: a pull-to-refresh scrolling column shows
 * either a load error or, when traits exist, a header, the "Design" trait picker, the other
 * options and a bottom save section. Nothing here changes state itself; each user action goes out
 * through an optional callback, and the result comes back only as a new GiftCardUiState. One
 * remembered FocusRequester is shared with GiftCardOptions and is asked for focus when a trait
 * carries a validation error. GiftCardDialogs turns the state's pending Option dialog into a
 * picker and maps its result back to the same callbacks.
 */
package com.prirotec.android.ui.account.giftcard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.ui.account.giftcard.sections.GiftCardBottom2
import com.prirotec.android.ui.account.giftcard.sections.GiftCardDesign2
import com.prirotec.android.ui.account.giftcard.sections.GiftCardError2
import com.prirotec.android.ui.account.giftcard.sections.GiftCardOptions
import com.prirotec.android.ui.account.giftcard.sections.GiftCardTop2
import com.prirotec.android.ui.options.OptionPickDialog
import com.prirotec.android.ui.options.OptionsPickResult
import com.prirotec.android.ui.options.SelectorState
import com.prirotec.android.ui.options.SelectorUiOption
import com.prirotec.android.ui.options.SelectorUiTraitError
import com.prirotec.android.ui.options.SelectorUiTrait
import com.prirotec.android.ui.options.UiTrait
import com.prirotec.android.ui.options.UiTraitOption
import com.prirotec.android.ui.options.UiTraitType

/**
 * Every callback is nullable and invoked with ?.invoke, so leaving one null makes that action a
 * no-op rather than a crash.
 */
@Composable
internal fun GiftCardContent(
    state: GiftCardUiState,
    modifier: Modifier = Modifier,
    onRefresh: (() -> Unit)? = null,
    onOptionClicked: ((traitId: Long) -> Unit)? = null,
    onInputChange: ((traitId: Long, input: String) -> Unit)? = null,
    onDismissDialog: (() -> Unit)? = null,
    onOptionSelected: ((traitId: Long, optionId: Long) -> Unit)? = null,
    onSave: (() -> Unit)? = null
) {
    // The refresh indicator follows state.isLoading, and a user pull calls onRefresh when one is
    // given.
    val singleY = rememberSwipeRefreshState(refreshing = state.isLoading) { onRefresh?.invoke() }
    val scroll = rememberScrollState()

    // remember keeps one FocusRequester across recompositions, so the instance handed to
    // GiftCardOptions is the same one the LaunchedEffect below asks for focus.
    val requestter = remember {
        FocusRequester()
    }

    // Example: with a load error errorIndex is -1; with no load error and trait errors [null,
    // null, EMAIL], indexOfFirst gives 2.
    val error = state.loadError

    // Index of the first trait with a validation error; focus is moved there.
    val errorIndex =
        if (error != null) -1
        else state.options?.traits?.indexOfFirst { it.error != null } ?: -1

    // The whole column sits inside SwipeRefresh, so a pull works on the error view as well as on
    // the options.
    SwipeRefresh(
        state = singleY,
        modifier = modifier.fillMaxSize(),
    ) {
        // Padding comes after verticalScroll, so the bottom padding and navigation bar inset are
        // part of the scrolled content and the last section can scroll clear of them; the test tag
        // lets UI tests find this column.
        Column(
            modifier = Modifier
                .testTag("testTagGiftCardLazyColumn")
                .verticalScroll(scroll)
                .padding(bottom = Dimens.mainScrollPadding)
                .navigationBarsPadding()
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A load error takes precedence: no option sections are drawn, and the error view
            // receives onRefresh.
            if (error != null) {
                GiftCardError2(error, onRefresh)
            } else {
                // Without an error but with an empty trait list, the column stays empty.
                if (state.options.traits.isNotEmpty()) {
                    GiftCardTop2()

                    // The design trait is found by exact name "Design", taking the first match;
                    // when none matches, null is passed on.
                    val design = state.options.traits.firstOrNull { it.trait.name == "Design" }
                    GiftCardDesign2(trait = design, onOptionSelected = onOptionSelected)

                    GiftCardOptions(
                        state = state,
                        focusRequester = requestter,
                        onOptionClicked = onOptionClicked,
                        onInputChange = onInputChange
                    )

                    GiftCardBottom2(
                        state = state,
                        onSave = onSave
                    )
                }
            }
        }

    }

    // Keyed on errorIndex, the effect reruns only when that index changes; going from -1 to 2
    // requests focus, going from 2 back to -1 reruns but does nothing, and the same index twice
    // does not request focus again.
    LaunchedEffect(errorIndex) {
        if (errorIndex >= 0) {
            requestter.requestFocus()
        }
    }

    // Dialogs are composed outside SwipeRefresh and regardless of loadError, so a pending dialog
    // shows even over the error view.
    GiftCardDialogs(
        state = state,
        onDismissDialog = onDismissDialog,
        onInputChange = onInputChange,
        onOptionSelected = onOptionSelected
    )

}

/**
 * Only a GiftCardDialog.Option value draws anything; every other dialog state composes nothing.
 */
@Composable
internal fun GiftCardDialogs(
    state: GiftCardUiState,
    onDismissDialog: (() -> Unit)? = null,
    onInputChange: ((traitId: Long, input: String) -> Unit)? = null,
    onOptionSelected: ((traitId: Long, optionId: Long) -> Unit)? = null
) {
    when (val pickRequest = state.dialog) {
        is GiftCardDialog.Option -> {
            // The keys rebuild the lambda whenever a callback or the request changes, so the
            // dialog never reports against an old traitId or a stale callback.
            val onPickResult: (OptionsPickResult?) -> Unit = remember(
                onDismissDialog,
                onOptionSelected,
                pickRequest,
                onInputChange
            ) {
                { result: OptionsPickResult? ->
                    onDismissDialog?.invoke()
                    // The dialog is always dismissed first; a null result only dismisses, and a
                    // result with both selectedId and selectedText fires onOptionSelected and then
                    // onInputChange for the same trait.
                    result?.selectedId?.let { onOptionSelected?.invoke(pickRequest.traitId, it) }
                    result?.selectedText?.let {
                        onInputChange?.invoke(pickRequest.traitId, it)
                    }
                }
            }

            // OptionPickDialog reports its outcome through onDismiss, which is why onPickResult is
            // passed there.
            OptionPickDialog(
                onDismiss = onPickResult,
                request = pickRequest.request
            )
        }
        else -> {}
    }
}

/**
 * Six traits with ids 1 to 6: Design with options 11 to 18 and 12 selected, Amount with 21 to 23
 * and 22 selected, a date text, an email flagged EMAIL, a Sender Name flagged MISSING, and an
 * empty Message. Fed to GiftCardContent, errorIndex would be 3, the email trait.
 */
private val defaultSelectorState: SelectorState = SelectorState(
    traits = listOf(
        SelectorUiTrait(
            trait = UiTrait(
                id = 1,
                name = "Design",
                type = UiTraitType.LIST
            ),
            options = listOf(
                SelectorUiOption(
                    option = UiTraitOption(
                        id = 11,
                        name = "Happy Mother's Day"
                    )
                ),
                SelectorUiOption(
                    option = UiTraitOption(
                        id = 12,
                        name = "You da Mom"
                    )
                ),
                SelectorUiOption(
                    option = UiTraitOption(
                        id = 13,
                        name = "Thanks Mom!"
                    )
                ),
                SelectorUiOption(
                    option = UiTraitOption(
                        id = 14,
                        name = "Generic Jane1"
                    )
                ),
                SelectorUiOption(
                    option = UiTraitOption(
                        id = 15,
                        name = "Generic Jane2"
                    )
                ),
                SelectorUiOption(
                    option = UiTraitOption(
                        id = 16,
                        name = "Generic Jane3"
                    )
                ),
                SelectorUiOption(
                    option = UiTraitOption(
                        id = 17,
                        name = "Generic Jane4"
                    )
                ),
                SelectorUiOption(
                    option = UiTraitOption(
                        id = 18,
                        name = "Generic Jane5"
                    )
                ),
            ),
            selectedId = 12
        ),
        SelectorUiTrait(
            trait = UiTrait(
                id = 2,
                name = "Amount",
                type = UiTraitType.LIST
            ),
            options = listOf(
                SelectorUiOption(
                    option = UiTraitOption(
                        id = 21,
                        name = "$5"
                    )
                ),
                SelectorUiOption(
                    option = UiTraitOption(
                        id = 22,
                        name = "$10"
                    )
                ),
                SelectorUiOption(
                    option = UiTraitOption(
                        id = 23,
                        name = "$15"
                    )
                ),
            ),
            selectedId = 22,
        ),
        SelectorUiTrait(
            trait = UiTrait(
                id = 3,
                name = "Delivery Date",
                type = UiTraitType.DATE
            ),
            selectedText = "2021-12-01"
        ),
        SelectorUiTrait(
            trait = UiTrait(
                id = 4,
                name = "Recipient Email",
                type = UiTraitType.EMAIL,
            ),
            selectedText = "test@test",
            error = SelectorUiTraitError.EMAIL
        ),
        SelectorUiTrait(
            trait = UiTrait(
                id = 5,
                name = "Sender Name"
            ),

            error = SelectorUiTraitError.MISSING
        ),
        SelectorUiTrait(
            trait = UiTrait(
                id = 6,
                name = "Message"
            )
        )
    )
)
