/*
 * A single shared composable lambda, built untracked with a fixed key, whose only content is the
 * lock icon drawn by AuthLockIcon.
 */
package com.prirotec.android.ui.auth.signup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.prirotec.android.ui.auth.login.AuthLockIcon

val signUpScreenPasswordLockIcon: ComposableLambda = composableLambdaInstance(
            key = 274533617,
            tracked = false,
            block = @Composable {
        AuthLockIcon()
    }
    )
