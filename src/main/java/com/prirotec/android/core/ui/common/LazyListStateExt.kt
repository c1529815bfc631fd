package com.prirotec.android.core.ui.common

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.abs

/**
 * Returns the index of the last visible item whose leading edge lies before half the viewport
 * height, or null when nothing is laid out.
 */
val LazyListState.centerIndex: Int? get() {
    // Half of the viewport span, measured without adding the start offset back.
    val viewCenter: Int = (layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset) / 2
    val info: LazyListItemInfo = layoutInfo.visibleItemsInfo.lastOrNull { it.offset < viewCenter } ?: return null
    return info.index
}

/**
 * Scrolls so that the item at [index] is centered in the viewport.
 * @param index The index of the item to snap to.
 * @param animate Whether to animate the snap.
 */

suspend fun LazyListState.imageSnapTo(index: Int, animate: Boolean) {
    // The first item cannot be centered, so it is pinned to the top with no offset.
    if (index == 0) {
        if (animate) {
            animateScrollToItem(index, 0)
        } else {
            scrollToItem(index, 0)
        }
        return
    }

    // Jump close to the target first so that only a short distance is left to scroll.
    val firstVisibleItemIndex = firstVisibleItemIndex
    // For a far target, a plain jump to three items away leaves only a short scroll, which keeps
    // any animation brief.
    if (abs(index - firstVisibleItemIndex) > 3) {
        val movedIndex = if (index > firstVisibleItemIndex) {
            index - 3
        } else {
            index + 3
        }
        scrollToItem(movedIndex, 0)
    }

    // The target's real size is known only if it is already visible.
    val centerItem = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    if (centerItem == null) {
        if (layoutInfo.visibleItemsInfo.isEmpty()) {
            return
        }
        // The target size is unknown until it is laid out, so snap with an estimate and correct afterwards.
        val firstItemSize: Int = layoutInfo.visibleItemsInfo.first().size
        internalImageSpanTo(index, firstItemSize, animate)
        // Throws if the target is still not visible after the first snap.
        val itemInfo: LazyListItemInfo = layoutInfo.visibleItemsInfo.first { it.index == index }
        if (itemInfo.size != firstItemSize) {
            internalImageSpanTo(index, itemInfo.size, animate)
        }
    } else {
        internalImageSpanTo(index, centerItem.size, animate)
    }
}

/**
 * Internal function for imageSnapTo.
 * @param index The index of the item to snap to.
 * @param itemSize The size of the item to snap to.
 * @param animate Whether to animate the snap.
 */
suspend fun LazyListState.internalImageSpanTo(index: Int, itemSize: Int, animate: Boolean) {
    // Example: an item of 300 in a viewport of 1000 gives -700, and half of it, -350, places the
    // item's center at the viewport center.
    val offset: Int = itemSize - (layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset)
    // The last item takes the full offset so it sits at the end of the viewport.
    val finalOffset = if (index != layoutInfo.totalItemsCount - 1) {
        offset / 2
    } else {
        offset
    }
    if (animate) {
        animateScrollToItem(index, finalOffset)
    } else {
        scrollToItem(index, finalOffset)
    }
}
