package com.prirotec.android.core.ui.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.TabPosition
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout

/** Moves a tab row's indicator along with the pager's scroll, between the current tab and its neighbour. */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.pagerTabIndicatorOffset(
    pagerState: PagerState,
    tabPositions: List<TabPosition>,
    pageIndexMapping: (Int) -> Int = IdentityPageIndexMapping,
): Modifier = layout(PagerTabIndicatorOffsetMeasure(tabPositions, pageIndexMapping, PagerStateAdapter(pagerState)))
