/*
 * Semantics block that sets the receiver's content description to the stored desc text on each
 * call.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class DealDetailsFullImageDescription(
    val desc: String
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.contentDescription = desc
    }
}
