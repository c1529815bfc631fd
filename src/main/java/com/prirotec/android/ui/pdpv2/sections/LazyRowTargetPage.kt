package com.prirotec.android.ui.pdpv2.sections

import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperLayoutInfo

// Keeps a fling within one page of the current page.
@OptIn(ExperimentalSnapperApi::class)
private object LazyRowTargetPage : (SnapperLayoutInfo, Int, Int) -> Int {

    override fun invoke(
        layoutInfo: SnapperLayoutInfo,
        currentPage: Int,
        targetPage: Int,
    ): Int {
        // A fling moves at most one page either way, e.g. current 3 and target 7 gives 4.
        return targetPage.coerceIn(currentPage - 1, currentPage + 1)
    }
}
