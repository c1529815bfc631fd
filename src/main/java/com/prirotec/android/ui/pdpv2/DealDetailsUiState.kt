/*
 * Gathers the deal page's Compose state into one holder that is passed to every section
 * composable. Most constructor State objects are exposed through property delegation, so reading a
 * property reads the current snapshot value and recomposes the reader when it changes.
 * imageCoordinates and reviewsExpandList are also writable through their MutableState. Scroll,
 * zoom and window size are held as plain values. Derived getters such as deal, images and
 * isExpanded compute a fresh result on every read.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.DpSize
import com.prirotec.android.core.ui.common.WindowSize
import com.prirotec.android.core.ui.common.getWindowSizeClass
import com.prirotec.android.ui.pdpv2.models.DealDetails
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiExtras
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage
import com.prirotec.android.ui.pdpv2.models.DealUiData
import com.prirotec.android.ui.pdpv2.models.DetailsTimerState
import com.prirotec.android.ui.pdpv2.models.DealDetailsStatus
import com.prirotec.android.ui.pdpv2.models.DetailsReminderState
import com.prirotec.android.ui.pdpv2.models.DetailsDialog
import com.prirotec.android.ui.options.SelectorState
import com.prirotec.android.core.cart.AddBagState
import com.prirotec.android.core.deals.favorite.FavoriteEvent
import com.prirotec.android.core.ui.events.UiEvent
import com.mxalbert.zoomable.ZoomableState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.LayoutCoordinates

class DealDetailsUiState(
    details: State<DealDetails>,
    extras: State<DealDetailsUiExtras>,
    val likedState: State<Boolean>,
    timerState: State<DetailsTimerState>,
    status: State<DealDetailsStatus>,
    favoriteEvent: State<FavoriteEvent?>,
    addBagState: State<AddBagState>,
    uiEvent: State<UiEvent?>,
    reminderDialog: State<Boolean>,
    reminder: State<DetailsReminderState>,
    reminderOptions: State<SelectorState>,
    reminderSuccess: State<Boolean>,
    val imagePositionState: State<Int>,
    optionsState: State<SelectorState>,
    quantity: State<Int>,
    bagItemCount: State<Int>,
    viewInBag: State<Boolean>,
    imageCoordinates: MutableState<LayoutCoordinates?>,
    val isAppExclusive: Boolean,
    val isSponsored: Boolean,
    val imageListState: LazyListState,
    val thumbListState: LazyListState,
    val gridListState: LazyGridState,
    val zoomState: ZoomableState,
    seenAssociationAnim: State<Boolean>,
    val imagesFullScreenState: State<Boolean>,
    dialogState: State<DetailsDialog?>,
    reviewsExpandList: MutableState<List<Long>>,
    val windowDp: DpSize,
    columnCount: State<Int>
) {
    val details by details
    val extras by extras
    val timerState by timerState
    val status by status
    val favoriteEvent by favoriteEvent
    val addBagState by addBagState
    val uiEvent by uiEvent
    val reminderDialog by reminderDialog
    val reminder by reminder
    val reminderOptions by reminderOptions
    val reminderSuccess by reminderSuccess
    val optionsState by optionsState
    val quantity by quantity
    val bagItemCount by bagItemCount
    val viewInBag by viewInBag
    val seenAssociationAnim by seenAssociationAnim
    val dialogState by dialogState
    val columnCount by columnCount
    /**
     * Assigning these writes through to the MutableState shared with whoever created it, so every
     * reader of that state sees the change.
     */
    var imageCoordinates by imageCoordinates
    var reviewsExpandList by reviewsExpandList

    /**
     * Maps windowDp to a size class on every call. Only Compact returns false, so any other class
     * that getWindowSizeClass yields counts as expanded.
     */
    fun isExpanded(): Boolean {
        return when (getWindowSizeClass(windowDp)) {
            WindowSize.Compact -> false
            else -> true
        }
    }

    /**
     * This is null until details carry data. In that case images falls back to an empty list, so
     * callers can iterate without null checks.
     */
    val deal: DealUiData?
        get() = details.data

    val images: List<DealDetailsUiImage>
        get() = deal?.images ?: listOf()

    /**
     * These read the State objects that are kept as public vals, so callers can use either the
     * State itself or its current value.
     */
    val imagePosition get() = imagePositionState.value

    val isImagesFullScreen get() = imagesFullScreenState.value

    val isLiked get() = likedState.value
}
