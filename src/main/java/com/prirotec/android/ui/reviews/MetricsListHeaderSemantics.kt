package com.prirotec.android.ui.reviews

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Empty semantics block for the list header. */
@Suppress("EmptyFunctionBlock")
internal data object MetricsListHeaderSemantics : (SemanticsPropertyReceiver) -> Unit {
  /**
   * Intentionally empty; the header adds no semantics properties of its own.
   */
  override fun invoke(receiver: SemanticsPropertyReceiver) { }
}
