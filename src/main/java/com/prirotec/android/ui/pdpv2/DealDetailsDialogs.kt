/*
 * Shows whichever deal details dialog the current DetailsDialog value names, or none for null.
 * Each dialog turns the user's answer into DetailsEvents sent to navigation, and closing sends
 * DetailsEvent.DismissDialog. Info dialogs become a sheet that is capped in width on large
 * screens. The restock reminder dialog is driven separately by flags in DealDetailsUiState.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.JaneColors
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import com.prirotec.android.core.ui.common.KlarnaInfoDialog
import com.prirotec.android.core.ui.common.ModalSheetDialogWhenLarge
import com.prirotec.android.core.ui.common.SimpleJaneDialog
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.kotlinx.goToUrl
import com.prirotec.android.ui.options.OptionPickDialog
import com.prirotec.android.ui.options.OptionsPickResult
import com.prirotec.android.ui.pdpv2.models.DetailsDialog
import com.prirotec.android.ui.pdpv2.sections.DealDetailsRestockDialog
import com.prirotec.android.ui.pdpv2.sections.DealHtmlInfoText
import com.prirotec.android.ui.quantity.QuantitySelectDialog

/**
 * The close icon is 20dp and uses the secondary control tint.
 */
val closeIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = stringResource(R.string.close),
        modifier = Modifier.size(20.dp),
        tint = JaneColors.colorControlSecondary
    )
}

/**
 * This caps the info sheet's width when ModalSheetDialogWhenLarge reports a large screen.
 */
val InfoDialogMaxWidth = 560.dp

@Composable
fun DealDetailInfoDialog(onDismiss: () -> Unit, info: DetailsDialog.Info) {
    // isLarge comes from ModalSheetDialogWhenLarge. Large screens get the 560dp cap and others use
    // the full width.
    ModalSheetDialogWhenLarge(onDismiss) { isLarge ->
        val modifier = when {
            isLarge -> Modifier.sizeIn(maxWidth = InfoDialogMaxWidth)
            else -> Modifier.fillMaxWidth()
        }
        DealDetailInfoSheetContent(
            title = info.title,
            content = info.content,
            modifier = modifier,
            closeClick = onDismiss,
        )
    }
}

@Composable
fun DealDetailInfoSheetContent(
    title: String,
    content: String,
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    closeClick: () -> Unit = {},
) {
    // paneTitle announces the title to accessibility services when the pane appears.
    Column(
        modifier = modifier
            .semantics { this.paneTitle = title }
            .padding(horizontal = 16.dp),
    ) {
        // The header has its own remembered scroll state, separate from the body's hoistable
        // scrollState.
        val headerScrollState = remember { ScrollState(0) }
        Row(
            modifier = Modifier
                .verticalScroll(headerScrollState)
                .fillMaxWidth()
                .padding(top = Dimens.spacing6, bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier
                    .semantics { heading() }
                    .weight(1f),
                text = title,
                color = JaneColors.textPrimary,
                style = JaneTypo.headline5_Miller,
            )

            // The button calls closeClick directly, which the info dialog wires to its onDismiss.
            IconButton(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(44.dp)
                    .background(JaneColors.gray2),
                onClick = closeClick,
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_reject),
                        contentDescription = "Close",
                    )
                },
            )
        }

        // navigationBarsPadding keeps the last lines of HTML text clear of the system navigation
        // bar once scrolled to the end.
        DealHtmlInfoText(
            content,
            Modifier
                .verticalScroll(scrollState)
                .padding(bottom = Dimens.spacing10)
                .navigationBarsPadding(),
        )
    }
}

/**
 * Single dispatcher for the Deal Details [DetailsDialog] union; shows nothing for null.
 */
@Composable
fun DealDetailsDialogs(
    dialog: DetailsDialog?,
    navigation: (DetailsEvent) -> Unit = {},
) {
    // The lambda is remembered per navigation instance, so the dialogs get the same dismiss
    // callback across recompositions.
    val dismiss = remember(navigation) {
        { navigation(DetailsEvent.DismissDialog) }
    }
    // Binding dialog to current lets each branch use the smart-cast subtype's fields.
    when (val current = dialog) {
        is DetailsDialog.Info -> DealDetailInfoDialog(onDismiss = dismiss, info = current)
        is DetailsDialog.Quantity -> QuantitySelectDialog(
            remember(navigation, dismiss) {
                { selection: Int? ->
                    if (selection != null) {
                        // A null selection sends no pick. The dialog is dismissed either way,
                        // after any QuantityPicked event.
                        navigation(DetailsEvent.QuantityPicked(selection))
                    }
                    dismiss()
                }
            },
            current.request,
        )
        is DetailsDialog.Option -> OptionPickDialog(
            remember(navigation, current, dismiss) {
                { picked: OptionsPickResult? ->
                    when {
                        // A selected id takes precedence over text. These two branches send the
                        // choice but no DismissDialog; only an empty or null result calls dismiss.
                        picked?.selectedId != null -> navigation(
                            DetailsEvent.OptionSelected(
                                current.traitId,
                                picked.selectedId ?: 0L,
                            ),
                        )

                        picked?.selectedText != null -> navigation(
                            DetailsEvent.OptionTextChange(
                                current.traitId,
                                picked.selectedText ?: "",
                            ),
                        )

                        else -> dismiss()
                    }
                }
            },
            current.request,
        )
        is DetailsDialog.SoldOut -> SimpleJaneDialog(
            onDismissRequest = dismiss,
            iconPainter = painterResource(R.drawable.ic_warning),
            iconTint = JaneColors.error,
            desc = stringResource(R.string.this_item_has_sold_out),
            button = stringResource(R.string.ok),
        )

        is DetailsDialog.QuantityExceeded -> SimpleJaneDialog(
            onDismissRequest = dismiss,
            iconPainter = painterResource(R.drawable.ic_warning),
            iconTint = JaneColors.error,
            desc = stringResource(R.string.deal_detail_too_many, current.quantity),
            button = stringResource(R.string.ok),
        )
        is DetailsDialog.Klarna -> {
            // Context and the terms URL are read during composition because the click lambda runs
            // outside it, where composable lookups cannot be called.
            val context = LocalContext.current
            val klarnaTerms = stringResource(R.string.klarna_terms)
            KlarnaInfoDialog(dismiss) { context.goToUrl(klarnaTerms) }
        }

        // A null dialog draws nothing.
        null -> Unit
        else -> Unit
    }
}

@Composable
fun DealDetailsRestockDialog(
    state: DealDetailsUiState,
    navigation: (DetailsEvent) -> Unit = {},
) {
    // The restock dialog is shown only while reminderDialog is set. Dismissing sends
    // ReminderOptions(false), and options, loading state, submit and option clicks are passed
    // through as events.
    if (state.reminderDialog) {
        DealDetailsRestockDialog(
            remember(navigation) {
                { navigation(DetailsEvent.ReminderOptions(false)) }
            },
            state.reminderOptions,
            state.reminder.optionsLoading,
            remember(navigation) {
                { navigation(DetailsEvent.ReminderSubmit) }
            },
            remember(navigation) {
                { optionId: Long -> navigation(DetailsEvent.OptionClick(optionId)) }
            },
        )
    }
}
