/*
 * Internal Function1<String, Unit> singleton; empty strings are treated like any other.
 */
package com.prirotec.android.ui.auth.login

/**
 * No-op text handler; the String argument is ignored.
 */
internal object LoginScreenNoOpEmailChange : Function1<String, Unit> {
        override fun invoke(it: String) {}
    }
