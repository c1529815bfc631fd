/*
 * Renders a column page control as a vertical stack of its children, each drawn by PageControl
 * with the same click, mute and tablet settings, so nested controls behave alike. The container
 * gets the shared accessibility, click, background and padding chain, and the gap between children
 * depends on the device class.
 */
package com.prirotec.android.admin.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirotec.android.admin.rememberMuteMap
import com.prirotec.android.api.services.dto.DtoPageControlItem

/**
 * Sample data for previews: a column with three text children, 10 padding on every side and gaps
 * of 10 or 50.
 */
private val previewTexts = arrayOf(
    TEST_TEXT,
    TEST_TEXT.copy(text = "Test Text 2"),
    TEST_TEXT.copy(text = "Test Text 3")
)

private val previewList = listOf(*previewTexts)

private val previewColumn = DtoPageControlItem.Column(
    paddingTop = 10,
    paddingBottom = 10,
    paddingLeft = 10,
    paddingRight = 10,
    space = 10,
    tabletSpace = 50,
    children = previewList
)

@Composable
fun PageControlColumn(
    modifier: Modifier = Modifier,
    column: DtoPageControlItem.Column = DtoPageControlItem.EMPTY_COLUMN,
    onClick: (DtoPageControlItem.() -> Unit)? = null,
    isTablet: Boolean = isPageTablet(),
    muteMap: SnapshotStateMap<String, Boolean> = rememberMuteMap(),
    onMuteClicked: (DtoPageControlItem.(Boolean) -> Unit)? = null
) {
    // The gap comes from tabletSpace when isTablet is true, otherwise from space; with
    // previewColumn that is 50.dp or 10.dp.
    Column(
        modifier = modifier.common(column, onClick),
        verticalArrangement = Arrangement.spacedBy((if (isTablet) column.tabletSpace else column.space).dp)
    ) {
        // Every child fills the width; with no children only the container's padding and
        // background show.
        column.children.forEach { item ->
            PageControl(item, Modifier.fillMaxWidth(), onClick, muteMap, onMuteClicked, isTablet)
        }
    }
}
