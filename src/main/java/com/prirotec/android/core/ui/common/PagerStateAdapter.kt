/*
 * Exposes a Compose PagerState through PagerStateBridge, so indicator code reads the current page
 * and offset fraction without touching PagerState.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal class PagerStateAdapter(private val pagerState: PagerState) : PagerStateBridge {

    override fun getCurrentPage(): Int = pagerState.currentPage

    override fun getCurrentPageOffset(): Float = pagerState.currentPageOffsetFraction
}
