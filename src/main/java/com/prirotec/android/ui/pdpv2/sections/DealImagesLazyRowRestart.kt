/*
 * Wraps one call to DealImagesLazyRow in a composable function object, so the call and its nine
 * captured arguments can be passed around and invoked again as a unit. No argument is transformed,
 * so each invocation composes the list with exactly the values captured at construction.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage
import com.mxalbert.zoomable.ZoomableState

/**
 * Composable wrapper that forwards its captured arguments to DealImagesLazyRow in declaration
 * order. Argument order here differs from the constructor's, so reordering either side must keep
 * the positional call matching.
 */
internal class DealImagesLazyRowRestart(
  private val images: List<DealDetailsUiImage>,
  private val modifier: Modifier,
  private val imagePosition: Int,
  private val isFullScreen: Boolean,
  private val listState: LazyListState,
  private val zoomState: ZoomableState,
  private val spacing: Dp,
  private val onImagePositioned: (LayoutCoordinates) -> Unit,
  private val imageClicked: (imagePosition: Int) -> Unit,
) : @Composable () -> Unit {
  /**
   * Composes the list at the caller's place in the composition. The wrapper itself holds no state
   * between invocations.
   */
  @Composable
  override fun invoke() {
    // Positional call: images, modifier, imagePosition, isFullScreen, listState, zoomState,
    // spacing, onImagePositioned, imageClicked.
    DealImagesLazyRow(images, modifier, imagePosition, isFullScreen, listState, zoomState, spacing, onImagePositioned, imageClicked)
  }
}
