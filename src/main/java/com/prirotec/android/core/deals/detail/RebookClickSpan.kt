/*
 * Clickable text span that asks the rebook view model to update the rebook with both flags false,
 * and draws itself as an underlined link.
 */
package com.prirotec.android.core.deals.detail

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class RebookClickSpan(private val helper: RebookBottomSheetHelper) : ClickableSpan() {
  override fun onClick(widget: View) {
    helper.rebooksViewModel.updateRebook(false, false)
  }

  override fun updateDrawState(ds: TextPaint) {
    // Uses the paint's own link colour, so the span follows the theme's link styling.
    ds.color = ds.linkColor
    ds.isUnderlineText = true
  }
}
