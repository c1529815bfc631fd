/*
 * Semantics block that sets the captured desc string as the node's content description, which
 * accessibility services read aloud.
 */
package com.prirotec.android.ui.auth.login

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class AuthPasswordIconSemantics(val desc: String) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(p1: SemanticsPropertyReceiver) {
            p1.contentDescription = desc
        }

}
