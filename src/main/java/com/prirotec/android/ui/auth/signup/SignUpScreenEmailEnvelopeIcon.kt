/*
 * Wraps a single AuthEnvelopeIcon call in a composable lambda instance created once, when the
 * file's top-level value is first initialised.
 */
package com.prirotec.android.ui.auth.signup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.prirotec.android.ui.auth.login.AuthEnvelopeIcon

/**
 * Same icon as signUpScreenEnvelopeIcon, but it needs its own key to stay a separate group.
 */
val signUpScreenEmailEnvelopeIcon: ComposableLambda = composableLambdaInstance(
            key = 1765772976,
            tracked = false,
            block = @Composable {
        // The icon takes no arguments, so every placement of this lambda draws the same envelope.
        AuthEnvelopeIcon()
    }
    )
