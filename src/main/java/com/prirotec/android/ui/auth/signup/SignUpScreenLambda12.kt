package com.prirotec.android.ui.auth.signup

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.prirotec.android.ui.auth.biometrics.BiometricsState

/**
 * Private, so only this file can use it; its key must differ from lambda_11, which renders the
 * same content.
 */
private val lambda_12: ComposableLambda = composableLambdaInstance(
            key = 1970584862,
            tracked = false,
            block = @Composable {
                // Wrapping in Surface gives lambda_11's content a themed background and content
                // colour.
                Surface {
                // Same input as lambda_11, with biometrics available and the two passwords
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
