/*
 * Builds a two-page credit screen: a tab row above a horizontal pager, both driven by one shared
 * PagerState. CreditPager lays out the screen and reports the current page to the caller.
 * CreditTabs reads the same state to mark the selected tab and scrolls the pager when a tab is
 * tapped. Page 0 shows available credit accounts, and every other page shows history.
 */
package com.prirotec.android.ui.orders.credit

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.prirotec.android.api.services.dto.DtoAccountItem
import com.prirotec.android.api.services.dto.DtoCreditHistoryItem
import com.prirotec.android.core.ui.common.pagerTabIndicatorOffset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The default state has two pages, matching the two tabs. The same instance goes to both
 * CreditTabs and HorizontalPager, so the highlighted tab always follows the visible page.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CreditPager(
    state: CreditState,
    modifier: Modifier = Modifier,
    pagerState: PagerState = rememberPagerState { 2 },
    tabSelected: (Int) -> Unit = {},
    accountClick: (DtoAccountItem) -> Unit = {},
    historyClick: (DtoCreditHistoryItem) -> Unit = {},
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Report page changes to the caller while the lifecycle is at least started
    LaunchedEffect(pagerState) {
        // Collection stops when the lifecycle drops below STARTED and restarts on return. Because
        // snapshotFlow emits its current value when collected, tabSelected is called again with
        // the current page after the screen comes back.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // snapshotFlow skips equal consecutive values, so a swipe from page 0 to 1 yields one
            // call with 1, not one per scroll frame.
            snapshotFlow { pagerState.currentPage }.collect {
                tabSelected(it)
            }
        }
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        CreditTabs(
            modifier = Modifier.height(48.dp),
            state = pagerState
        )

        HorizontalPager(
            modifier = Modifier.fillMaxSize(),
            state = pagerState
        ) { page ->
            when (page) {
                // Any page index other than 0 falls to the history branch, even if a caller's
                // state has more than two pages.
                0 -> CreditAvailableList(
                    pagingItems = state.creditItems,
                    click = accountClick
                )
                else -> CreditHistoryList(
                    items = state.historyItems,
                    onClick = historyClick
                )
            }
        }
    }
}

/**
 * When called on its own with the defaults, it makes a fresh state that is not linked to any
 * pager.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CreditTabs(
    modifier: Modifier = Modifier,
    state: PagerState = rememberPagerState { 2 },
    scope: CoroutineScope = rememberCoroutineScope()
) {
    // The divider lambda is empty, so no line is drawn under the tabs, and the transparent
    // background lets the surface behind show through.
    TabRow(
        selectedTabIndex = state.currentPage,
        modifier = modifier.fillMaxWidth(),
        backgroundColor = Color.Transparent,
        contentColor = MaterialTheme.colors.onSurface,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(Modifier.pagerTabIndicatorOffset(pagerState = state, tabPositions = tabPositions))
        },
        divider = { },
        tabs = {
            Tab(
                selected = state.currentPage == 0,
                onClick = { scope.launch { state.animateScrollToPage(0) } },
                text = JaneCreditPagerComposables.availableLabel
            )
            Tab(
                selected = state.currentPage == 1,
                onClick = { scope.launch { state.animateScrollToPage(1) } },
                text = JaneCreditPagerComposables.historyLabel
            )
        }
    )
}
