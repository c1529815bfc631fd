package com.prirotec.android.ui.reviews

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Sets no properties, so the cleared element exposes nothing to accessibility
internal object ClearSemanticsTwo : (SemanticsPropertyReceiver) -> Unit {
    /**
     * The empty body is intended to clear, not to leave properties unset by mistake.
     */
    override fun invoke(ctx: SemanticsPropertyReceiver) {}
}
