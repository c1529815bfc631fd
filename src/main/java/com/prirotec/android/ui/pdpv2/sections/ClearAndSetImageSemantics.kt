/*
 * Semantics block for an image that sets its spoken description and adds an accessibility click
 * action labelled viewFull, passing no action lambda.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick

private class ClearAndSetImageSemantics(
    private val desc: String,
    private val viewFull: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = desc
        receiver.onClick(viewFull, null)
    }
}
