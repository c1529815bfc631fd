/*
 * Holds a reusable composable lambda, under a fixed key, that renders the full-name field label as
 * a single Text.
 */
package com.prirotec.android.ui.auth.signup

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.prirotec.android.R
import androidx.compose.ui.res.stringResource

val signUpScreenFullNameLabel: ComposableLambda = composableLambdaInstance(
            key = -1243491589,
            tracked = false,
            block = @Composable {
        // The string is resolved from resources during composition, so it is localized.
        Text(text = stringResource(R.string.full_name))
    }
    )
