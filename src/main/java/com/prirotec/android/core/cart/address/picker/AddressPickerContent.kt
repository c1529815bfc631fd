/*
 * Shows saved addresses in a pull-to-refresh list. Each address becomes a row wired to the click,
 * set-default, remove and edit callbacks, followed by an add-address row and, in settings, a
 * privacy note. The refresh indicator follows state.loading, and every callback may be null.
 */
package com.prirotec.android.core.cart.address.picker

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.theme.Dimens

@Composable
fun AddressPickerContent(
    state: AddressPickerState,
    modifier: Modifier = Modifier,
    isShowingInSettings: Boolean = true,
    listState: LazyListState = rememberLazyListState(),
    onRefresh: (() -> Unit)? = null,
    onAddClick: (() -> Unit)? = null,
    onClick: ((UiAddressItem) -> Unit)? = null,
    onSetAsDefault: ((UiAddressItem) -> Unit)? = null,
    onRemove: ((UiAddressItem) -> Unit)? = null,
    onEdit: ((UiAddressItem) -> Unit)? = null
) {
    // onRefresh is wrapped in a lambda, so a null callback turns a refresh into a no-op.
    val swipeRefreshState = rememberSwipeRefreshState(refreshing = state.loading, onRefresh = { onRefresh?.invoke() })
    SwipeRefresh(state = swipeRefreshState, modifier = modifier) {
        LazyColumn(
            modifier = Modifier
                .testTag("addressPickerList")
                .fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(top = Dimens.spacing6),
        ) {
            // Address ids must be unique within state.list, because LazyColumn rejects duplicate
            // keys.
            items(
                state.list,
                key = {
                    "addressPickerItemKey" + it.address.id
                },
                contentType = { "addressItemType" }
            ) {
                // The test tag is the same string as the key, so tests can find a row by its
                // address id.
                AddressListItem(
                    it,
                    Modifier.testTag("addressPickerItemKey" + it.address.id),
                    onClick,
                    onSetAsDefault,
                    onRemove,
                    onEdit
                )
            }
            // The add row always comes after the addresses, even when the list is empty.
            item {
                AddAddressListItem(onClick = onAddClick)
            }
            // This defaults to true, so callers outside settings must pass false to hide the note.
            if (isShowingInSettings) {
                item {
                    PrivacyPolicyNote(modifier = Modifier, paddingValues = PaddingValues(Dimens.spacing6))
                }
            }
        }
    }
}
