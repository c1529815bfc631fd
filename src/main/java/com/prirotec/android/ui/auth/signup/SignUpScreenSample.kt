/*
 * Holds a composable sample that calls SignUpScreen with fixed example input, including two
 * password values that differ.
 */
package com.prirotec.android.ui.auth.signup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

val signUpScreenSample: ComposableLambda = composableLambdaInstance(
            key = -621192363,
            tracked = false,
            block = @Composable {
        // No biometricsState is passed, so SignUpScreen's default value for that parameter
        // applies.
        SignUpScreen(
            fullName = "full name",
            email = "test@test.com",
            password = "te",
            confirmPassword = "testt"
        )
    }
    )
