/*
 * Internal singleton implementing Function0<Unit>; one shared, field-free instance.
 */
package com.prirotec.android.ui.auth.login

/**
 * No-op callback, so the caller always gets a non-null handler.
 */
internal object LoginScreenNoOpLoginWithBiometrics : Function0<Unit> {
        override fun invoke() {}
    }
