/*
 * A click handler that does nothing, for buttons that need an onClick but take no action.
 */
package com.prirotec.android.core.ui.common

import kotlin.Unit

internal object JaneButtonDefaultOnClick : Function0<Unit> {
    override fun invoke() {
    }
}
