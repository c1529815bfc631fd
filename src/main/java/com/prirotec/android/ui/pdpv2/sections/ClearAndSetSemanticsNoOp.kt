/*
 * Provides one shared semantics block that sets no properties on its receiver.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

private object ClearAndSetSemanticsNoOp : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) = Unit
}
