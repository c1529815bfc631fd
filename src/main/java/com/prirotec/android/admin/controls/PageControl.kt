/*
 * Turns one server-described page control into Compose UI by dispatching on its concrete type. Row
 * controls call PageControl again for each child and pass down the same click handler, mute map,
 * mute callback, tablet flag and url handler, so nested controls act like top-level ones. A
 * video's mute state is looked up in the shared map by its url. An Html control gets a url handler
 * only when onUrlClick is given.
 */
package com.prirotec.android.admin.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirotec.android.admin.rememberMuteMap
import com.prirotec.android.api.services.dto.DtoPageControlItem

/**
 * One control of a server-built page, drawn by the composable of its kind; rows and columns draw
 * their children through here too. Videos start muted until muteMap says otherwise for their url.
 */
@Composable
fun PageControl(
    item: DtoPageControlItem,
    modifier: Modifier = Modifier,
    onClick: ((DtoPageControlItem) -> Unit)? = null,
    muteMap: SnapshotStateMap<String, Boolean> = rememberMuteMap(),
    onMuteClicked: ((DtoPageControlItem, Boolean) -> Unit)? = null,
    isTablet: Boolean = isPageTablet(),
    onUrlClick: ((String) -> Unit)? = null,
) {
    // Control types without a branch here draw nothing. A video with no entry in muteMap is drawn
    // muted. For Html, null urls are dropped before onUrlClick is called.
    when (item) {
        is DtoPageControlItem.Text -> PageControlText(modifier, item, onClick)
        is DtoPageControlItem.Space -> PageControlSpace(modifier, item, isTablet)
        is DtoPageControlItem.Button -> PageControlButton(modifier, item, onClick)
        is DtoPageControlItem.Image -> PageControlImage(modifier, item, onClick, isTablet)
        is DtoPageControlItem.Video -> PageControlVideo(
            modifier, item, onClick, muteMap[item.url.orEmpty()] ?: true, onMuteClicked, isTablet
        )
        is DtoPageControlItem.Html -> PageControlHtml(
            modifier, item, onUrlClick?.let { open -> { url: String? -> if (url != null) open(url) } }, isTablet
        )
        is DtoPageControlItem.Column -> PageControlColumn(modifier, item, onClick, isTablet, muteMap, onMuteClicked)
        is DtoPageControlItem.Container -> PageControlContainer(
            modifier, item, onClick, muteMap = muteMap, onMuteClicked = onMuteClicked
        )
        is DtoPageControlItem.Row -> {
            // Children fill the lines in order, at most maxPerRow to a line, sharing its width.
            val space = (if (isTablet) item.tabletSpace else item.space).dp
            // The same spacing, chosen by the tablet flag, separates the lines vertically and the
            // children within each line horizontally.
            Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(space)) {
                // A maxPerRow below 1 is treated as 1, because chunked rejects a size of zero or
                // less. For example, five children with maxPerRow 2 give lines of 2, 2 and 1.
                item.children.chunked(item.maxPerRow.coerceAtLeast(1)).forEach { line ->
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(space)) {
                        // Each child gets weight 1, so the children of a line split its width
                        // equally. The single child on a short last line takes the full width.
                        line.forEach { child ->
                            PageControl(child, Modifier.weight(1f), onClick, muteMap, onMuteClicked, isTablet, onUrlClick)
                        }
                    }
                }
            }
        }
        else -> Unit
    }
}
