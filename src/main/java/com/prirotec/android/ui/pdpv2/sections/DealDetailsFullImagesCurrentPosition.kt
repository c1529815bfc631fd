/*
 * Gives a one-based position from the first visible list item, so index 0 gives 1.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.lazy.LazyListState

internal class DealDetailsFullImagesCurrentPosition(private val fullListState: LazyListState) : () -> Int {
  override fun invoke(): Int = fullListState.firstVisibleItemIndex + 1
}
