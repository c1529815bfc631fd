/*
 * A constraint block accepted wherever ConstrainScope.() -> Unit is expected: it aligns a
 * composable vertically with the given image reference and centers it horizontally in the parent.
 */
package com.prirotec.android.ui.auth.choose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ImageConstraints(
    private val image: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

  override fun invoke(scope: ConstrainScope) {
    scope.run {
      // Linking both top and bottom to the image centers this composable vertically on it when the
      // heights differ.
      top.linkTo(
          anchor = this@ImageConstraints.image.top
      )
      bottom.linkTo(
          anchor = this@ImageConstraints.image.bottom
      )
      // With both horizontal edges tied to the parent, the default bias centers the composable
      // across the full width.
      start.linkTo(
          anchor = parent.start
      )
      end.linkTo(
          anchor = parent.end
      )
    }
  }
}
