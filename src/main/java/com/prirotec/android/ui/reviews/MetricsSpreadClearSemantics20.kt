/*
 * Supplies an empty semantics block; calling it changes nothing on the receiver it gets.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

@Suppress("EmptyFunctionBlock")
private data object MetricsSpreadClearSemantics20 : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(receiver: SemanticsPropertyReceiver) { }
}
