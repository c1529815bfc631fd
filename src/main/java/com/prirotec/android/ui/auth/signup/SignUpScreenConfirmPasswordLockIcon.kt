/*
 * Wraps a single AuthLockIcon call in a composable lambda instance created once, when the file's
 * top-level value is first initialised.
 */
package com.prirotec.android.ui.auth.signup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.prirotec.android.ui.auth.login.AuthLockIcon

/**
 * Same icon as signUpScreenPasswordLockIcon, but it needs its own key to stay a separate group.
 */
val signUpScreenConfirmPasswordLockIcon: ComposableLambda = composableLambdaInstance(
            key = -1216705742,
            tracked = false,
            block = @Composable {
        // The icon takes no arguments, so it looks the same wherever this lambda is placed.
        AuthLockIcon()
    }
    )
