/*
 * Builds a private composable lambda that draws the sign-up screen inside a Surface, using the
 * same fixed sample values as signUpScreenSample.
 */
package com.prirotec.android.ui.auth.signup

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Private, so only this file can use it; its key must still differ from every other lambda.
 */
private val signUpScreenSampleOnSurface: ComposableLambda = composableLambdaInstance(
            key = -1236338919,
            tracked = false,
            block = @Composable {
                // The Surface supplies the background and content colour that the bare screen in
                // signUpScreenSample lacks.
                Surface {
                // No biometricsState is passed here, so SignUpScreen's own default for that
                // parameter applies. Every other argument matches signUpScreenSample exactly.
                SignUpScreen(
                    fullName = "full name",
                    email = "test@test.com",
                    password = "te",
                    confirmPassword = "testt"
                )
            }
    }
    )
