/*
 * Computes the tab indicator's width and horizontal position from the tab positions and the pager
 * state, then measures and places the indicator. The current page goes through pageIndexMapping
 * and is capped at the last tab before lookup. The sign of the offset fraction picks which
 * neighbour to blend toward.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.material.TabPosition
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.lerp

/**
 * Sizes and places the tab indicator by interpolating between the current tab and its
 * neighbour according to the pager's scroll offset.
 */
internal class PagerTabIndicatorOffsetMeasure(private val tabPositions: List<TabPosition>, private val pageIndexMapping: (Int) -> Int, private val pagerState: PagerStateBridge) :
    (MeasureScope, Measurable, Constraints) -> MeasureResult {

    /**
     * With no tabs, the layout takes the full maximum width at zero height and places nothing.
     */
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult = with(scope) { if (tabPositions.isEmpty()) scope.layout(constraints.maxWidth, 0) {} else {
        val lastTabIndex = tabPositions.lastIndex
        val currentPage = pagerState.getCurrentPage()
        // minOf keeps a mapped page that lies past the last tab on the last tab.
        val currentTabIndex = minOf(lastTabIndex, pageIndexMapping(currentPage))

        val currentTab = tabPositions[currentTabIndex]
        val previousTab = tabPositions.getOrNull(currentTabIndex - 1)
        val nextTab = tabPositions.getOrNull(currentTabIndex + 1)
        val fraction = pagerState.getCurrentPageOffset()
        // A positive fraction blends toward the next tab and a negative one toward the previous
        // tab; at zero or at a list edge the current tab is used. For example, widths of 100dp and
        // 60dp with fraction 0.25 give 90dp.
        val indicatorWidth = if (fraction > 0 && nextTab != null) {
            lerp(currentTab.width, nextTab.width, fraction).roundToPx()
        } else if (fraction < 0 && previousTab != null) {
            lerp(currentTab.width, previousTab.width, -fraction).roundToPx()
        } else {
            currentTab.width.roundToPx()
        }
        val indicatorOffset = if (fraction > 0 && nextTab != null) {
            lerp(currentTab.left, nextTab.left, fraction).roundToPx()
        } else if (fraction < 0 && previousTab != null) {
            lerp(currentTab.left, previousTab.left, -fraction).roundToPx()
        } else {
            currentTab.left.roundToPx()
        }
        // The width is fixed to the computed value, while the height may be anything up to the
        // incoming maximum.
        val placeable = measurable.measure(
            Constraints(
                minWidth = indicatorWidth,
                maxWidth = indicatorWidth,
                minHeight = 0,
                maxHeight = constraints.maxHeight,
            )
        )
        scope.layout(
            width = constraints.maxWidth,
            height = maxOf(placeable.height, constraints.minHeight),
            alignmentLines = emptyMap()
        ) {
            // An indicator shorter than the minimum height is moved down so it sits at the bottom.
            placeable.placeRelative(
                indicatorOffset,
                maxOf(constraints.minHeight - placeable.height, 0)
            )
        }
    } }
}
