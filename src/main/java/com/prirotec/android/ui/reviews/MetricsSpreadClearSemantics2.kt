package com.prirotec.android.ui.reviews

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Empty block for clearAndSetSemantics: the element exposes no semantics of its own. */
@Suppress("EmptyFunctionBlock")
private data object MetricsSpreadClearSemantics2 : (SemanticsPropertyReceiver) -> Unit {
  /**
   * Intentionally empty: with clearAndSetSemantics this hides child semantics from accessibility.
   */
  override fun invoke(receiver: SemanticsPropertyReceiver) { }
}
