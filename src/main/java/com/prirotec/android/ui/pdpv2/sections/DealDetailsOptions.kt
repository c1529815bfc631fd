/*
 * Renders the option pickers of a deal details screen in Compose. The state-taking
 * DealDetailsOptions decides whether the section appears at all and, if so, hands the
 * SelectorState to the second overload. That overload lays out each trait either as a labelled
 * horizontal row of pills (DealDetailsTraitPills, each pill a DealDetailsTraitOptionPill) or as an
 * OptionInputField, and it scrolls the outer grid to the first trait with an error and then
 * requests focus. Every user action leaves as a DetailsEvent through the navigation callback;
 * selection comes from the passed state, so these composables keep only scroll and one-time scroll
 * flags. sampleOptionsState is a fixed SelectorState mixing list traits, a text trait and traits
 * with errors.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.BtnStroke
import com.prirotec.android.core.ui.common.mainButtonColors
import com.prirotec.android.core.ui.common.JaneButtonColors
import androidx.compose.material.MaterialTheme
import com.prirotec.android.core.ui.common.outlineSecondaryStroke
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.ui.options.OptionInputField
import com.prirotec.android.ui.options.SelectorState
import com.prirotec.android.ui.options.SelectorUiOption
import com.prirotec.android.ui.options.SelectorUiTrait
import com.prirotec.android.ui.options.UiTrait
import com.prirotec.android.ui.options.UiTraitType
import com.prirotec.android.ui.options.SelectorUiTraitError
import com.prirotec.android.ui.options.UiTraitOption
import com.prirotec.android.ui.pdpv2.DealDetailsUiState
import com.prirotec.android.ui.pdpv2.DetailsAppBarPhoneTotal
import com.prirotec.android.ui.pdpv2.DetailsEvent
import com.prirotec.android.ui.pdpv2.models.DealDetailsStatus

@Composable
fun DealDetailsOptions(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier,
    navigation: (DetailsEvent) -> Unit = {},
) {
    val traits = state.optionsState.traits
    // A lone, required LIST trait with exactly one option in stock leaves nothing to choose; for
    // example quantities 0, 3, 0 give a count of 1 and the section hides, while 0, 0 give 0 and it
    // still shows.
    val singleOption = traits.size == 1 &&
        traits[0].trait.type == UiTraitType.LIST &&
        !traits[0].trait.isOptional &&
        traits[0].options.count { it.quantity > 0 } == 1
    // Outside the LIVE status nothing is shown, whatever the traits are.
    val showOptions = state.status == DealDetailsStatus.LIVE && !singleOption

    if (showOptions) {
        DealDetailsOptions(
            modifier = modifier,
            optionsState = state.optionsState,
            isExpanded = state.isExpanded(),
            gridState = state.gridListState,
            navigation = navigation,
        )
    } else {
        // The empty Box still applies the caller's modifier, so any size or padding it carries
        // stays in the layout.
        Box(modifier = modifier)
    }
}

@Composable
fun DealDetailsTraitPills(
    uiTrait: SelectorUiTrait,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    navigation: (DetailsEvent) -> Unit = {},
) {
    // Held across recompositions so the row jumps to the selected pill only once; after the effect
    // sets it false, the if below leaves composition and later selection changes no longer scroll
    // the row.
    var firstScroll by remember { mutableStateOf(true) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The spoken label is built from the string resource formatted with the trait name, while
        // the visible text is the bare name.
        val titleDesc = stringResource(R.string.x_option, uiTrait.trait.name)
        Text(
            modifier = Modifier
                .semantics { contentDescription = titleDesc }
                .padding(horizontal = 16.dp),
            text = uiTrait.trait.name,
            style = JaneTypo.body1_Medium,
        )
        LazyRow(
            modifier = Modifier.padding(top = Dimens.spacing3),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // A pill is selected only when its option id equals selectedId, so a null or unmatched
            // selectedId leaves every pill unselected.
            items(uiTrait.options) {
                DealDetailsTraitOptionPill(
                    traitId = uiTrait.trait.id,
                    uiOption = it,
                    selected = uiTrait.selectedId == it.option.id,
                    navigation = navigation,
                )
            }
        }
    }

    if (firstScroll) {
        LaunchedEffect(uiTrait.selectedId) {
            val selectedId = uiTrait.selectedId
            // indexOfFirst returns -1 when the selected id is null or absent, which skips the
            // scroll but still clears firstScroll.
            val i = uiTrait.options.indexOfFirst { it.option.id == selectedId }
            if (i >= 0) {
                listState.scrollToItem(i)
            }
            firstScroll = false
        }
    }
}

@Composable
private fun DealDetailsTraitOptionPill(
    traitId: Long,
    uiOption: SelectorUiOption,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    navigation: (DetailsEvent) -> Unit = {},
) {
    // A pill is disabled only when this variant and all other variants are out; for example
    // quantity 0 with quantityOtherVariants 2 stays tappable, while 0 and 0 disables it.
    val enabled = !(uiOption.quantity == 0 && uiOption.quantityOtherVariants <= 0)
    // For a selected pill this fills the background; for an unselected one it becomes the button
    // content color, though the texts below set their own colors.
    val color = if (selected) {
        JaneColors.primary
    } else if (uiOption.quantity == 0) {
        JaneColors.gray1
    } else {
        Color.Transparent
    }
    // Unselected pills get an empty state description, so only the selected pill announces a
    // state.
    val stateDesc = if (selected) {
        stringResource(R.string.selected)
    } else {
        ""
    }
    val pillModifier = modifier
        .semantics { stateDescription = stateDesc }
    // Selected pills draw no stroke; out-of-stock ones get a 1 dp dashed gray outline with 3 dp
    // dashes and gaps, and the rest the secondary outline.
    val strokeStyle = if (selected) null else {
        if (uiOption.quantity == 0) {
            BtnStroke.Dashed(
                width = 1.dp,
                color = JaneColors.gray4,
                dashOn = 3.dp,
                dashOff = 3.dp,
            )
        } else {
            outlineSecondaryStroke(color = JaneColors.btnStroke,)
        }
    }

    val contentPadding = PaddingValues(
        start = Dimens.spacing6,
        end = Dimens.spacing6,
        top = 4.dp,
        bottom = 4.dp,
    )

    // The disabled colors matter only for pills with no stock anywhere, since enabled is false
    // just in that case.
    val colors = if (selected) {
        mainButtonColors(
            background = color,
            surface = color,
        )
    } else {
        JaneButtonColors(
            backgroundColor = Color.Transparent,
            contentColor = color,
            disabledBackgroundColor = MaterialTheme.colors.surface,
            disabledContentColor = color,
        )
    }
    // Tapping toggles: a selected pill sends OptionClear for its trait, any other sends
    // OptionSelected with its option id.
    BaseButton(
        modifier = pillModifier,
        onClick = {
            navigation(
                if (selected) DetailsEvent.OptionClear(traitId)
                else DetailsEvent.OptionSelected(traitId, uiOption.option.id)
            )
        },
        enabled = enabled,
        stroke = strokeStyle,
        colors = colors,
        contentPadding = contentPadding,
    ) {
        val text = uiOption.option.name
        // When this variant is out but others have stock, the description appends the
        // not-available text, e.g. "XS, " plus that string, while the visible name stays "XS".
        val nameDesc = if (uiOption.quantity == 0 && uiOption.quantityOtherVariants > 0) {
            "${text}, ${stringResource(R.string.deal_detail_trait_not_available)}"
        } else {
            text
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                modifier = Modifier.semantics { contentDescription = nameDesc },
                text = text,
                color = if (selected) JaneColors.onPrimary else JaneColors.primary,
                style = JaneTypo.body1_Medium,
                textAlign = TextAlign.Center,
            )

            // The remaining-count line shows only for 1 to 10 units; 10 shows it, 11 and 0 do not.
            if (uiOption.quantity in 1..10) {
                Text(
                    text = stringResource(R.string.deal_detail_trait_left_format, uiOption.quantity),
                    color = if (selected) JaneColors.gray4 else JaneColors.error,
                    style = JaneTypo.overline,
                    textAlign = TextAlign.Center,
                )
            }

            // Same condition as a disabled pill, so the sold-out label appears exactly on pills
            // that cannot be tapped.
            if (uiOption.quantity == 0 && uiOption.quantityOtherVariants <= 0) {
                Text(
                    text = stringResource(R.string.deal_detail_sold_out),
                    color = if (selected) JaneColors.onPrimary else JaneColors.textTertiary,
                    style = JaneTypo.overline,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Composable
fun DealDetailsOptions(
    optionsState: SelectorState,
    modifier: Modifier = Modifier,
    gridState: LazyGridState? = null,
    isExpanded: Boolean = false,
    navigation: (DetailsEvent) -> Unit = {},
) {
    // One requester is remembered here and passed to every OptionInputField, and the error effect
    // below requests focus through it.
    val focusRequester = remember { FocusRequester() }
    val showPills = optionsState.showPills

    // Pill mode uses 16 dp of top padding and spacing6 between traits; input-only mode swaps these
    // for spacing2 and 16 dp.
    Column(
        modifier = modifier
            .padding(top = if (showPills) 16.dp else Dimens.spacing2),
        verticalArrangement = Arrangement.spacedBy(
            if (optionsState.showPills) Dimens.spacing6 else 16.dp
        ),
        horizontalAlignment = Alignment.Start,
    ) {
        // The keyboard controller can be null, so the Go action hides the keyboard only when one
        // is available.
        val controller = LocalSoftwareKeyboardController.current

        optionsState.traits.forEach { trait ->
            if (showPills && trait.trait.type == UiTraitType.LIST) {
                DealDetailsTraitPills(
                    modifier = Modifier.fillMaxWidth(),
                    uiTrait = trait,
                    navigation = navigation,
                )
            } else {
                OptionInputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    uiTrait = trait,
                    onTextChange = { traitId, text ->
                        navigation(DetailsEvent.OptionTextChange(traitId, text))
                    },
                    onClick = { traitId ->
                        navigation(DetailsEvent.OptionClick(traitId))
                    },
                    requester = focusRequester,
                    onGo = { controller?.hide() },
                    hintTitle = showPills,
                )
            }
        }
    }

    // This is the first trait with an error. The effect below is keyed on it, so it reruns
    // when the erroring trait changes, and a null result means there is nothing to scroll to.
    val trait = optionsState.traits.firstOrNull { it.error != null }
    // The app bar height is turned into pixels with the current density and negated; if it were 56
    // dp at density 2.0, this would be -112 px.
    val phoneExtra = -with(LocalDensity.current) { DetailsAppBarPhoneTotal.dp.roundToPx() }
    LaunchedEffect(trait) {
        if (trait == null) return@LaunchedEffect
        // When expanded the grid returns to its first item; otherwise it scrolls to item 3 with
        // the negative offset.
        if (isExpanded) {
            gridState?.animateScrollToItem(0)
        } else {
            // Offset by the phone app bar height
            gridState?.animateScrollToItem(3, phoneExtra)
        }
        // animateScrollToItem suspends until the scroll ends, so focus is requested afterwards;
        // with a null gridState no scroll happens but focus is still requested.
        focusRequester.requestFocus()
    }
}

/**
 * With showPills true, Size and Color render as pills, with selected ids 12 and 21; quantity 0
 * gives dashed pills, 2 and 10 show the remaining-count line, and 11 shows none. Print, Email and
 * Missing use input fields, and Email is the first trait with an error.
 */
private val sampleOptionsState = SelectorState(
    traits = listOf(
        SelectorUiTrait(
            trait = UiTrait(
                id = 1L,
                name = "Size",
                type = UiTraitType.LIST,
            ),
            options = listOf(
                SelectorUiOption(
                    option = UiTraitOption(id = 11L, name = "XS"),
                    quantity = 0,
                ),
                SelectorUiOption(
                    option = UiTraitOption(id = 12L, name = "S"),
                    quantity = 2,
                ),
                SelectorUiOption(
                    option = UiTraitOption(id = 13L, name = "M"),
                    quantity = 11,
                ),
                SelectorUiOption(
                    option = UiTraitOption(id = 14L, name = "L"),
                    quantity = 10,
                ),
            ),
            selectedId = 12L,
        ),
        SelectorUiTrait(
            trait = UiTrait(
                id = 2L,
                name = "Color",
                type = UiTraitType.LIST,
            ),
            options = listOf(
                SelectorUiOption(
                    option = UiTraitOption(id = 21L, name = "Orange"),
                    quantity = 2,
                ),
                SelectorUiOption(
                    option = UiTraitOption(id = 22L, name = "Black"),
                    quantity = 2,
                ),
                SelectorUiOption(
                    option = UiTraitOption(id = 23L, name = "Blue"),
                    quantity = 11,
                ),
                SelectorUiOption(
                    option = UiTraitOption(id = 24L, name = "Gray"),
                    quantity = 0,
                )
            ),
            selectedId = 21L,
        ),
        SelectorUiTrait(
            trait = UiTrait(
                id = 4L,
                name = "Print",
                maxLength = 10,
            ),
            selectedText = "Test",
        ),
        SelectorUiTrait(
            trait = UiTrait(
                id = 3L,
                name = "Email",
            ),
            error = SelectorUiTraitError.EMAIL,
        ),
        SelectorUiTrait(
            trait = UiTrait(
                id = 4L,
                name = "Missing",
                maxLength = 10,
            ),
            error = SelectorUiTraitError.MISSING,
        ),
    ),
    showPills = true,
)
