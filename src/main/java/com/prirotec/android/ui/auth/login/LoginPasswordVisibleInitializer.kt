/*
 * Initial-value factory that creates a fresh observable Boolean state set to false, so the
 * password starts hidden.
 */
package com.prirotec.android.ui.auth.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object LoginPasswordVisibleInitializer : Function0<MutableState<Boolean>> {
        override fun invoke(): MutableState<Boolean> {
            return mutableStateOf(false)
        }
    }
