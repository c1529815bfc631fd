/*
 * Shows a quantity picker for a QuantityPickRequest and reports the choice through onDismiss. The
 * picker is a bottom sheet or a width-capped dialog, depending on the isLarge flag that
 * ModalSheetDialogWhenLarge passes in. QuantitySelectDialog keeps a saveable flag that the list's
 * custom row sets, and the custom-entry dialog then replaces the list. The list has an optional
 * remove row, numbered rows up to nine, and a custom row when the maximum is above nine. A tapped
 * number is reported as itself, the remove row as 0, and closing or dismissing as null.
 */
package com.prirotec.android.ui.quantity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.prirotec.android.R
import com.prirotec.android.core.pickers.QuantityPickRequest
import com.prirotec.android.core.ui.common.ModalSheetDialogWhenLarge
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import com.prirotec.android.ui.options.OptionsPickTitle

val OptionsDialogMaxWidth = 400.dp

@Composable
fun QuantitySelectDialog(
    onDismiss: (Int?) -> Unit,
    request: QuantityPickRequest = QuantityPickRequest(),
) {
    // Saveable, so the switch to the custom dialog survives recreation; nothing here sets it back
    // to false.
    var showCustomQuantity by rememberSaveable { mutableStateOf(false) }
    if (showCustomQuantity) {
        QuantitySelectCustomDialog(onDismiss, request = request)
    } else {
        // Dismissing the sheet or dialog without a choice reports null.
        ModalSheetDialogWhenLarge(
            onDismiss = { onDismiss(null) }
        ) { isLarge ->
            val modifier = if (!isLarge) {
                Modifier
                    .navigationBarsPadding()
                    .fillMaxWidth()
            } else {
                Modifier
                    .sizeIn(maxWidth = OptionsDialogMaxWidth)
            }
            QuantitySelectList(
                onDismiss = onDismiss,
                modifier = modifier,
                onCustomClick = { showCustomQuantity = true },
                request = request
            )
        }
    }
}


@Composable
fun QuantitySelectList(
    onDismiss: (result: Int?) -> Unit,
    modifier: Modifier = Modifier,
    onCustomClick: () -> Unit = {},
    request: QuantityPickRequest = QuantityPickRequest(),
    state: LazyListState = rememberLazyListState(),
) {
    // A title set on the request takes precedence over the default string.
    val titleString = request.title ?: stringResource(R.string.select_quantity)
    val quantities = ArrayList<QuantityListItem>()

    val removeResId = request.removeResId
    // A removeResId of 0 means no remove row; that row has no value, so tapping it reports 0.
    if (removeResId != 0) {
        quantities.add(QuantityListItem(stringId = removeResId))
    }

    val maxQuantity = request.maxQuantity
    val showDefaultOptions = 9

    // For example, a maxQuantity of 5 gives rows 1 to 5 and no custom row, while 20 gives rows 1
    // to 9 plus the custom row. A maxQuantity below 1 gives no numbered rows.
    for (i in 1..minOf(maxQuantity, showDefaultOptions)) {
        quantities.add(QuantityListItem(value = i))
    }

    // Larger maximums get a "custom" entry instead of listing every quantity
    if (maxQuantity > showDefaultOptions) {
        quantities.add(QuantityListItem(stringId = R.string.custom))
    }

        @Composable
        fun ItemRow(item: QuantityListItem, isLast: Boolean) {
            // Rows without a value (remove, custom) can only match a null request quantity.
            val selected = item.value == request.quantity

            fun onItemClick() {
                // A numbered row reports its value. A row without a value opens the custom entry
                // if it is the custom row, and otherwise reports 0.
                item.value?.let {
                    onDismiss(it)
                } ?: if (item.stringId == R.string.custom) {
                    onCustomClick()
                } else {
                    onDismiss(0)
                }
            }

            // Unselected rows get an empty state description, so only the selected row announces a
            // state.
            val selectedStateDescription = if (selected) stringResource(R.string.selected) else ""

            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // Numbered rows show the number; the other rows show their string resource.
                Text(
                    text = item.value?.toString() ?: stringResource(item.stringId),
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            stateDescription = selectedStateDescription
                        }
                        .clickable(
                            onClickLabel = stringResource(R.string.select),
                            onClick = { onItemClick() }
                        )
                        .fillMaxWidth()
                        .background(
                            when {
                                selected -> JaneColors.gray3
                                else -> Color.Transparent
                            }
                        )
                        .padding(horizontal = 4 * 4.dp, vertical = Dimens.spacing5),
                    color = JaneColors.textPrimary,
                    style = if (selected) {
                        JaneTypo.body1_Medium
                    } else {
                        MaterialTheme.typography.body1
                    }
                )
                // Dividers go between rows only, so the last row has none.
                if (!isLast) {
                    Divider(
                        color = JaneColors.gray3,
                        modifier = Modifier.padding(start = 4 * 4.dp)
                    )
                }
            }
        }


    Column(
        modifier = modifier
            .semantics(mergeDescendants = false) {
                paneTitle = titleString
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Closing from the title reports null, the same as dismissing the dialog.
        OptionsPickTitle(titleString) { onDismiss(null) }

        val buttonPadding = Dimens.buttonPadding
        Divider(
            color = JaneColors.gray3,
            modifier = Modifier.padding(start = 4 * 4.dp)
        )
        LazyColumn(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The key prefix differs between numbered rows and string rows, so a quantity key
            // cannot collide with a resource-id key.
            itemsIndexed(quantities,
                key = { _, item -> item.value?.let { "keyQuantityListItem$it" } ?: "keyQuantityListCustom${item.stringId}" }
            ) { index, item ->
                ItemRow(item, isLast = index == quantities.lastIndex)
            }
            // Adds bottom spacing after the last row inside the scrolling list.
            item {
                Spacer(modifier = Modifier.height(Dimens.spacing5))
            }
        }
    }
}
