package com.prirotec.android.ui.auth.signup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.prirotec.android.ui.auth.biometrics.BiometricsState

/**
 * Same sample input as signUpScreenSample, plus a biometrics state, so it is kept as a separate group.
 */
val signUpScreenBiometricsSample: ComposableLambda = composableLambdaInstance(
            key = -1995700646,
            tracked = false,
            block = @Composable {
        // BiometricsState.Available is the only difference from signUpScreenSample; the mismatching
        // passwords are unchanged.
        SignUpScreen(
            fullName = "full name",
            email = "test@test.com",
            password = "te",
            confirmPassword = "testt",
            biometricsState = BiometricsState.Available
        )
    }
    )
