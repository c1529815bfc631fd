/*
 * Limits a snap target to at most one item away from the start index, so start 3 and target 7 give
 * 4.
 */
package com.prirotec.android.ui.pdpv2.sections

import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperLayoutInfo

@OptIn(ExperimentalSnapperApi::class)
private val SnapIndexCoercion =
    { _: SnapperLayoutInfo, startIndex: Int, targetIndex: Int ->
        targetIndex.coerceIn(startIndex - 1, startIndex + 1)
    }
