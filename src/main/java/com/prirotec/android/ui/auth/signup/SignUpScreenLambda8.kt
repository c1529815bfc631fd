package com.prirotec.android.ui.auth.signup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.composableLambdaInstance
import com.prirotec.android.ui.auth.login.AuthLockIcon

/**
 * Same icon as lambda_6, but it needs its own key to stay a separate group.
 */
val lambda_8: ComposableLambdaImpl = composableLambdaInstance(
            key = -1216705742,
            tracked = false,
            block = @Composable {
        AuthLockIcon()
    }
    )
