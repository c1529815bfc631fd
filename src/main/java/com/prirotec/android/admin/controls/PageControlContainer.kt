package com.prirotec.android.admin.controls

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.prirotec.android.admin.rememberMuteMap
import com.prirotec.android.api.services.dto.DtoPageControlItem
import com.prirotec.android.core.ui.common.rememberWindowSizeDp

// Container is a single-child wrapper that centers a child control with
// optional maxWidth. It only shows the child when the current window width
// is inside [deviceMinWidth, deviceMaxWidth] (0 means no limit); otherwise
// it renders a zero-size box.

@Composable
fun PageControlContainer(
    modifier: Modifier = Modifier,
    item: DtoPageControlItem.Container = DtoPageControlItem.EMPTY_CONTAINER,
    onClick: ((DtoPageControlItem) -> Unit)? = null,
    windowSize: DpSize = rememberWindowSizeDp(),
    // Passed on to the child so it shares the mute state.
    muteMap: androidx.compose.runtime.snapshots.SnapshotStateMap<String, Boolean> = rememberMuteMap(),
    onMuteClicked: ((DtoPageControlItem, Boolean) -> Unit)? = null
) {
    // Each bound is checked on its own, so a zero on either side turns off just that side. For
    // example, min 300 and max 0 shows the child at 300dp and wider, with no upper limit.
    val isVisibleForWidth = (item.deviceMinWidth == 0 || windowSize.width >= item.deviceMinWidth.dp) &&
        (item.deviceMaxWidth == 0 || windowSize.width <= item.deviceMaxWidth.dp)

    // Nothing is emitted after this branch, so the common() modifier, including its padding,
    // background and click handling, never applies to a hidden container.
    if (!isVisibleForWidth) {
        // Out of range for this device - render zero-size so the container
        // disappears.
        Box(modifier = modifier.size(0.dp))
        // The early return also skips PageControl for the child, so nothing the child composes
        // gets composed while the width is out of range.
        return
    }

    Box(
        modifier = modifier.common(item, onClick),
        contentAlignment = Alignment.Center
    ) {
        // A maxWidth of 0 means the child fills the container's width. Any other value fixes the
        // child at exactly that many dp, centered by the Box.
        val childModifier = if (item.maxWidth != 0) {
            Modifier.width(item.maxWidth.dp)
        } else {
            Modifier.fillMaxWidth()
        }
        // Padding is applied by the common() wrapper above.
        PageControl(
            item = item.child,
            modifier = childModifier,
            onClick = onClick,
            muteMap = muteMap,
            onMuteClicked = onMuteClicked
        )
    }
}

// Preview data: a colored container holding the test text control.
private val testContainer =
    DtoPageControlItem.Container(
        paddingLeft = 0,
        paddingTop = 0,
        paddingRight = 0,
        paddingBottom = 0,
        backgroundColorLight = "#ff0000ff",
        backgroundColorDark = "#ff0000ff",
        deviceMinWidth = 300,
        child = TEST_TEXT
    )
