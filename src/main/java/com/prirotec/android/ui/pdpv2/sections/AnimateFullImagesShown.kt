// Calls ZoomableState.onDismissDragEnd (animates the dismiss offset back to 0), which zoomable 1.6.1 keeps internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.prirotec.android.core.ui.common.centerIndex
import com.mxalbert.zoomable.ZoomableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs the viewer's enter or exit transition, re-reading isShownState at each check. On exit it
 * resets the centered image's scale and dismiss offset alongside the transition; on enter it keeps
 * the list on imagePosition. It returns once every launched job finishes.
 */
internal suspend fun CoroutineScope.animateFullImagesShown(fullListState: LazyListState, transProgress: Animatable<Float, AnimationVector1D>, closeClick: (() -> Unit)?, zoomMapState: Map<Int, ZoomableState>, isShownState: () -> Boolean, imagePosition: Int, hasEnterAnimRunState: MutableState<Boolean>) {
  val centerImage = fullListState.centerIndex
  // Null when no item is centered or that index has no zoom state, so both reset jobs then do
  // nothing.
  val zoomState = centerImage?.let(zoomMapState::get)
  val transJob = if (!isShownState()) {
    launch {
      zoomState?.animateScaleTo(targetScale = 1.0f, animationSpec = tween(durationMillis = 300))
    }
  } else {
    null
  }
  val dismissJob = if (!isShownState()) {
    launch {
      zoomState?.onDismissDragEnd()
    }
  } else {
    null
  }
  val initJob = if (isShownState()) {
    launch {
      // Keep the list pinned to the selected image while the enter animation runs.
      while (transProgress.value < 1.0f) {
        fullListState.scrollToItem(imagePosition)

        delay(10L)
      }

      // One more scroll after progress reaches 1.0, since the loop may have last run just before
      // the end.
      fullListState.scrollToItem(imagePosition)

    }
  } else {
    null
  }

  transProgress.animateTo(targetValue = if (isShownState()) {
    1.0f
  } else {
    0.0f
  }, animationSpec = tween(durationMillis = 300))

  // Joining first makes sure scrolling and zoom resets are done before the flag is set or
  // closeClick runs.
  initJob?.join()

  dismissJob?.join()

  transJob?.join()

  if (isShownState()) {
    hasEnterAnimRunState.value = true

  } else {
    closeClick?.invoke()
  }
}
