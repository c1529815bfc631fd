/*
 * Shows a picker for one option request and reports the user's choice back through a single
 * nullable callback. OptionPickDialog routes a date request to the platform DatePickerDialog and a
 * list request to a modal sheet built from OptionsPickList and OptionsPickListItem. A chosen date
 * is turned into OptionsPickResult.selectedText with DateFormatters.DATE_FORMATTER, and a chosen
 * row into OptionsPickResult.selectedId. Closing without a choice passes null.
 */
package com.prirotec.android.ui.options

import android.app.DatePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp

import com.prirotec.android.R
import com.prirotec.android.api.utils.DateFormatters
import com.prirotec.android.core.ui.common.ModalSheetDialogWhenLarge
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.ui.quantity.OptionsDialogMaxWidth

import java.time.LocalDate
import java.time.ZoneId

/**
 * Turns each child dialog's typed result into an OptionsPickResult, or null when that child
 * reports no choice.
 */
@Composable
fun OptionPickDialog(onDismiss: (OptionsPickResult?) -> Unit, request: OptionsPickRequest2) {
    // Only PickDate and PickList draw anything; any other request renders nothing and never calls
    // onDismiss.
    when (request) {
        is OptionsPickRequest2.PickDate ->
            OptionDateDialog(
                onDismiss = {
                    onDismiss(
                        if (it != null)
                            OptionsPickResult(selectedText = it.format(DateFormatters.DATE_FORMATTER))
                        else null)
                }, date = request)
        is OptionsPickRequest2.PickList ->
            OptionPickDialogList(
                onDismiss = {
                    onDismiss(
                        if (it != null) OptionsPickResult(selectedId = it) else null)
                }, request = request)
        else -> Unit
    }
}

/**
 * Drives a View-based DatePickerDialog from composition instead of drawing Compose UI, so the
 * dialog lives inside the DisposableEffect below.
 */
@Composable
fun OptionDateDialog(
    onDismiss: (LocalDate?) -> Unit,
    date: OptionsPickRequest2.PickDate = OptionsPickRequest2.PickDate(),
) {
    val context = LocalContext.current
    // Keyed on the request, so a new request dismisses the old dialog in onDispose and opens a
    // fresh one.
    DisposableEffect(date) {
        val minCheckoutDate = date.minDate
        // With no preselected date the picker opens on the minimum date.
        val selectedDate = date.selectedDate ?: minCheckoutDate
        // DatePickerDialog counts months from 0 while LocalDate counts from 1. Picking March
        // arrives as month 2 and becomes LocalDate month 3. The opening month is shifted the other
        // way.
        val dialog =
            DatePickerDialog(
                context,
                {_, year, month, dayOfMonth -> onDismiss(LocalDate.of(year, month + 1, dayOfMonth))},
                selectedDate.year,
                selectedDate.monthValue - 1,
                selectedDate.dayOfMonth
            )

        // The bounds are given as epoch milliseconds at local midnight in the device time zone, so
        // whole days from minDate through maxDate stay selectable.
        dialog.datePicker.minDate =
            minCheckoutDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        dialog.datePicker.maxDate =
            date.maxDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

        // Clears the dialog title, leaving only the picker's own date header.
        dialog.setTitle(null)

        // Dismissing the dialog without picking a date, for example with back or cancel, reports
        // null.
        dialog.setOnDismissListener { onDismiss(null) }
        dialog.show()
        // Leaving composition or changing the request closes the platform dialog so it does not
        // outlive the composable.
        onDispose {
            dialog.dismiss()
        }
    }
}

/**
 * Wraps the list in ModalSheetDialogWhenLarge, which reports whether the large layout applies.
 * Dismissing the sheet from outside the list reports null.
 */
@Composable
fun OptionPickDialogList(
    onDismiss: (Long?) -> Unit,
    request: OptionsPickRequest2.PickList
) {
    // On small layouts the list fills the width and clears the navigation bar. On large layouts
    // its width is capped at OptionsDialogMaxWidth.
    ModalSheetDialogWhenLarge(onDismiss = { onDismiss(null) }) { isLargeLayout ->
        val modifier = if (!isLargeLayout) {
            Modifier
                .navigationBarsPadding()
                .fillMaxWidth()
        } else {
            Modifier.sizeIn(maxWidth = OptionsDialogMaxWidth)
        }
        OptionsPickList(onDismiss, request, modifier)
    }
}

/**
 * A heading row with a round close button. The title takes the remaining width through its weight,
 * which keeps the button at the end.
 */
@Composable
fun OptionsPickTitle(title: String, modifier: Modifier = Modifier, onClose: (() -> Unit)? = null) {
    // The horizontal padding of 4.dp * 4 is 16dp, which matches the divider and row insets in the
    // list.
    Row(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .padding(horizontal = 4.dp * 4,
                vertical = Dimens.spacing6),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            modifier = Modifier
                .weight(1f, fill = true)
                .semantics { heading() },
            text = title,
            style = JaneTypo.headline5_Miller,
            color = JaneColors.textPrimary
        )

        // A 44dp circular button, 4.dp * 11, with a 20dp icon. When onClose is null, tapping it
        // does nothing.
        IconButton(
            modifier = Modifier
                .clip(CircleShape)
                .size(4.dp * 11)
                .background(color = JaneColors.gray2),
            content = { Icon(
                modifier = Modifier.size(20.dp),
                painter = painterResource(id = R.drawable.ic_close),
                tint = JaneColors.textTertiary,
                contentDescription = stringResource(id = R.string.close_dialog)
            ) },
            onClick = {
                onClose?.invoke()
            }
        )
    }
}

/**
 * Renders the titled, scrollable list. Tapping a row reports that row's id, and the close button
 * reports null.
 */
@Composable
fun OptionsPickList(
    onDismiss: (Long?) -> Unit, request: OptionsPickRequest2.PickList,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState()
) {
    // A nonzero titleResId takes priority. Otherwise request.title is used, falling back to an
    // empty string when it is null.
    val title = if (request.titleResId != 0)
        stringResource(request.titleResId)
    else request.title ?: ""
    // The title also becomes the pane title, so accessibility services announce it when the sheet
    // appears.
    Column(
        modifier = modifier.semantics { paneTitle = title },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OptionsPickTitle(title = title, onClose = { onDismiss(null) })
        Divider(
            modifier = Modifier.padding(start = 4.dp * 4),
            color = JaneColors.gray3
        )

        // Row keys are built from item ids. Compose rejects duplicate keys in a LazyColumn, so ids
        // in request.list must be unique.
        LazyColumn(state = state, modifier = Modifier.fillMaxWidth(1f)) {
            itemsIndexed(
                request.list, key = { _, item -> "keyOptionListItem${item.id}" })
            { index, item ->
                OptionsPickListItem(item = item, isLast = index == request.list.size - 1,
                    isSelected = request.selectedId != null && item.id == request.selectedId,
                    onClick = { onDismiss(it.id) })
            }
            // Adds trailing space after the last row so it does not sit against the sheet's bottom
            // edge.
            item {
                Spacer(modifier = Modifier.height(Dimens.spacing6))
            }
        }
    }
}

/**
 * One option row: a name, an optional availability note, a stock label and a divider. Selection is
 * shown with a gray3 background, a medium font weight and an accessibility state description.
 */
@Composable
fun OptionsPickListItem(
    item: OptionsPickRequestItem,
    isLast: Boolean,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onClick: (OptionsPickRequestItem) -> Unit = { },
) {
    // Unselected rows get an empty state description, so only the selected row announces a state.
    val stateDesc = if (isSelected) {
        stringResource(id = R.string.selected)
    } else ""
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val selectLabel = stringResource(id = R.string.select)
        Row(
            modifier = Modifier
                .semantics { stateDescription = stateDesc }
                .clickable(onClick = { onClick(item) }, onClickLabel = selectLabel)
                .fillMaxWidth()
                .background(if (isSelected) JaneColors.gray3 else Color.Transparent)
                .padding(
                    vertical = Dimens.spacing5,
                    horizontal = 4.dp * 4
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Column(
                modifier = Modifier.weight(1f, fill = true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A nonzero nameResId takes priority over the plain name.
                Text(
                    text = if (item.nameResId != 0)
                        stringResource(id = item.nameResId) else item.name,
                    style = if (isSelected)
                        JaneTypo.body1_Medium else MaterialTheme.typography.body1,
                    color = JaneColors.textPrimary
                )

                // The "not available" note appears only when this item is out of stock and
                // availableOther is set.
                if (item.quantity <= 0 && item.availableOther) {
                    Text(
                        modifier = Modifier.padding(top = Dimens.spacing2),
                        text = stringResource(id = R.string.deal_detail_trait_not_available),
                        style = MaterialTheme.typography.body1,
                        color = JaneColors.textTertiary
                    )
                }
            }

            val itemQuantity = item.quantity
            // A stock label is shown only at 10 or fewer units. Zero or fewer shows "sold out", 3
            // shows the formatted "left" text with 3, and 12 shows nothing.
            if (itemQuantity <= 10) {
                val leftText = if (itemQuantity <= 0) {
                    stringResource(id = R.string.deal_detail_sold_out)
                } else stringResource(
                    R.string.deal_detail_trait_left_format, itemQuantity
                )
                Text(
                    text = leftText,
                    style = MaterialTheme.typography.body1,
                    color = JaneColors.textTertiary
                )
            }
        }
        // Every row except the last is followed by a divider. In a list of 5 items, index 4 has
        // none.
        if (!isLast) {
            Divider(
                modifier = Modifier.padding(start = 4.dp * 4),
                color = JaneColors.gray3
            )
        }
    }
}
