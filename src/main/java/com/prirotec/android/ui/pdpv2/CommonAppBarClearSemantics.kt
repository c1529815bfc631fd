package com.prirotec.android.ui.pdpv2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// No-op block for clearAndSetSemantics: leaves no semantics on the node
internal object CommonAppBarClearSemantics : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Nothing is set on the receiver, so clearAndSetSemantics leaves the node with no semantics.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) { }
}
