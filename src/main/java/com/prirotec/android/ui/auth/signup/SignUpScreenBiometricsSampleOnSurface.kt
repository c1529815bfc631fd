package com.prirotec.android.ui.auth.signup

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.prirotec.android.ui.auth.biometrics.BiometricsState

/**
 * Private, so only this file can use it; its key must differ from signUpScreenBiometricsSample, which renders the
 * same content.
 */
private val signUpScreenBiometricsSampleOnSurface: ComposableLambda = composableLambdaInstance(
            key = 1970584862,
            tracked = false,
            block = @Composable {
                // Wrapping in Surface gives signUpScreenBiometricsSample's content a themed background and content
                // colour.
                Surface {
                // Same input as signUpScreenBiometricsSample, with biometrics available and the two passwords
                // deliberately different.
                SignUpScreen(
                    fullName = "full name",
                    email = "test@test.com",
                    password = "te",
                    confirmPassword = "testt",
                    biometricsState = BiometricsState.Available
                )
            }
    }
    )
