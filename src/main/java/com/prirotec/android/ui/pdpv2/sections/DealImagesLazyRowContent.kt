/*
 * Builds the items of a lazy image list. Invoking the object with a LazyListScope registers
 * images.size items, and every item is drawn by one DealImagesLazyRowItem built from the same
 * captured arguments. As a plain function object, it can go wherever a LazyListScope content
 * lambda is expected.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage
import com.mxalbert.zoomable.ZoomableState

/**
 * Lazy-list content block that emits one item per image; a zero-length list emits no items. All
 * arguments are captured once, so a change needs a new instance.
 */
internal class DealImagesLazyRowContent(
  private val images: List<DealDetailsUiImage>,
  private val imagePosition: Int,
  private val onImagePositioned: (LayoutCoordinates) -> Unit,
  private val isZoomingState: State<Boolean>,
  private val isFullScreen: Boolean,
  private val zoomState: ZoomableState,
  private val imageClicked: (imagePosition: Int) -> Unit,
) : (LazyListScope) -> Unit {
  /**
   * Runs each time the list content is built. For example, three images register items 0, 1 and 2,
   * and all three share one item renderer.
   */
  override fun invoke(lazyListScope: LazyListScope) {
    // Every item shares the same imagePosition and zoomState; the per-item index comes from the
    // items call itself.
    lazyListScope.items(count = images.size, itemContent = DealImagesLazyRowItem(images, imagePosition, onImagePositioned, isZoomingState, isFullScreen, zoomState, imageClicked))
  }
}
