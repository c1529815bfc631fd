package com.prirotec.android.ui.reviews

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * A stateless semantics block, so one shared object can be passed anywhere.
 */
object ClearedSemanticsRowD : (SemanticsPropertyReceiver) -> Unit {
    // Sets nothing, so the node ends up with no semantics at all.
    override fun invoke(semantics: SemanticsPropertyReceiver) {
    }
}
