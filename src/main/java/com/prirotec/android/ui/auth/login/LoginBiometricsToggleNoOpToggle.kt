/*
 * Internal Function1<Boolean, Unit> singleton; true and false give the same result.
 */
package com.prirotec.android.ui.auth.login

/**
 * No-op toggle handler; the Boolean argument is ignored.
 */
internal object LoginBiometricsToggleNoOpToggle : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {}
}
