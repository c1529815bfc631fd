/*
 * Click callback that flips the shared visibility state; writing to the MutableState recomposes
 * whatever reads it.
 */
package com.prirotec.android.ui.auth.login

import androidx.compose.runtime.MutableState

internal class LoginPasswordVisibleToggle(val passwordVisibleState: MutableState<Boolean>) : Function0<Unit> {
        override fun invoke() {
            this.passwordVisibleState.value = !this.passwordVisibleState.value
        }
    }
