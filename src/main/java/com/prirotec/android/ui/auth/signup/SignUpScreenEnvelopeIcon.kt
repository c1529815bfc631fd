/*
 * Wraps AuthEnvelopeIcon from the login package in a reusable composable lambda under a fixed key,
 * so sign-up draws the same icon composable as login.
 */
package com.prirotec.android.ui.auth.signup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.prirotec.android.ui.auth.login.AuthEnvelopeIcon

val signUpScreenEnvelopeIcon: ComposableLambda = composableLambdaInstance(
            key = 1624184121,
            tracked = false,
            block = @Composable {
        AuthEnvelopeIcon()
    }
    )
