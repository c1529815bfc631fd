/*
 * Holds a reusable composable lambda, under a fixed key, that renders the confirm-password field
 * label as a single Text.
 */
package com.prirotec.android.ui.auth.signup

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.prirotec.android.R
import androidx.compose.ui.res.stringResource

val signUpScreenConfirmPasswordLabel: ComposableLambda = composableLambdaInstance(
            key = 315940980,
            tracked = false,
            block = @Composable {
        // stringResource looks the string up during composition, so the label follows the current
        // locale and configuration.
        Text(text = stringResource(R.string.activity_signup_confirm_password))
    }
    )
