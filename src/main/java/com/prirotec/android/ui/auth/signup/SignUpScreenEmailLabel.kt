/*
 * Holds a reusable composable lambda, under a fixed key, that renders the email field label as a
 * single Text.
 */
package com.prirotec.android.ui.auth.signup

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.prirotec.android.R
import androidx.compose.ui.res.stringResource

val signUpScreenEmailLabel: ComposableLambda = composableLambdaInstance(
            key = -996547598,
            tracked = false,
            block = @Composable {
        // The text is resolved from resources at composition time, so the label is localized.
        Text(text = stringResource(R.string.email))
    }
    )
