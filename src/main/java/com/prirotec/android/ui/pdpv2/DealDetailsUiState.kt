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
import com.mxalbert.zoomable.ZoomableState
import androidx.compose.runtime.MutableState

class DealDetailsUiState(
    val details: State<DealDetails>,
    val extras: State<DealDetailsUiExtras>,
    val likedState: State<Boolean>,
    val timerState: State<TimerState>,
    val status: State<DetailsStatus>,
    val favoriteEvent: State<SimpleUiEvent>,
    val addBagState: State<DealUiEvent>,
    val uiEvent: State<DealUiEvent>,
    val reminderDialog: State<Boolean>,
    val reminder: State<DealReminderUiState?>,
    val reminderOptions: State<DealReminderUiState?>,
    val reminderSuccess: State<String>,
    val imagePositionState: State<Int>,
    val optionsState: State<OptionsUiState>,
    val quantity: State<Int>,
    val bagItemCount: State<Int>,
    val viewInBag: State<Boolean>,
    val imageCoordinates: MutableState<Offset?>,
    val isAppExclusive: Boolean,
    val isSponsored: Boolean,
    val imageListState: LazyListState,
    val thumbListState: LazyListState,
    val gridListState: LazyGridState,
    val zoomState: ZoomableState,
    val seenAssociationAnim: State<Boolean>,
    val imagesFullScreenState: State<Boolean>,
    val dialogState: State<DialogUiState?>,
    val reviewsExpandList: MutableState<SnapshotStateList<Int>>,
    val windowDp: DpSize,
    val columnCount: State<Int>
) {
    /**
     * Recomputed on each call from windowDp; only the Compact size class counts as not expanded.
     */
    fun isExpanded(): Boolean {
        return when (getWindowSizeClass(windowDp)) {
            WindowSize.Compact -> false
            else -> true
        }
    }

    /**
     * Null until details hold data; the getters below read through it on every access.
     */
    val deal: DealUiData?
        get() = details.value.data

    /**
     * Empty list, never null, when there is no deal or it has no images.
     */
    val images: List<DealDetailsUiImage>
        get() = deal?.images ?: listOf()

    /**
     * These getters read State values, so callers reading them in composition recompose on change.
     */
    val imagePosition get() = imagePositionState.value

    val isImagesFullScreen get() = imagesFullScreenState.value

    val isLiked get() = likedState.value
}
