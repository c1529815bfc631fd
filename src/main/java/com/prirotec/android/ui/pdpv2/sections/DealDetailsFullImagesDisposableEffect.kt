/*
 * Passes the centered image index to imageSelected when the list is not scrolling, as a disposable
 * effect body with nothing to release.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.prirotec.android.core.ui.common.centerIndex

internal class DealDetailsFullImagesDisposableEffect(private val nowScrolling: Boolean, private val fullListState: LazyListState, private val imageSelected: ((Int) -> Unit)?) : (DisposableEffectScope) -> DisposableEffectResult {
  override fun invoke(dispose: DisposableEffectScope): DisposableEffectResult {
    if (!nowScrolling) {
      val centerImage = fullListState.centerIndex

      // Does nothing if no item is centered; a null imageSelected falls back to a lambda that
      // ignores the index.
      centerImage?.let(imageSelected ?: {})
    }

    return object : DisposableEffectResult {
      // Nothing to release when the effect leaves the composition.
      override fun dispose() {}
    }
  }
}
