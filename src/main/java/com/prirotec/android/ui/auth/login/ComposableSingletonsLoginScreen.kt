/*
 * Defines reusable composable blocks for the login screen: labels and leading icons for the email
 * and password fields, a biometric sign-in row, and LoginScreen previews filled with sample
 * credentials. The previews come in pairs, each private block wrapping a public one in a Surface,
 * and they differ only in biometrics state: omitted so LoginScreen's default applies, Available,
 * or Enabled.
 */
package com.prirotec.android.ui.auth.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.ui.auth.biometrics.BiometricsState
import androidx.compose.ui.res.stringResource

val lambda_1: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.email))
}
val lambda_2: @Composable () -> Unit = {
    AuthEnvelopeIcon()
}
val lambda_3: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.activity_login_password))
}
val lambda_4: @Composable () -> Unit = {
    AuthLockIcon()
}
/**
 * The RowScope receiver means this block can only be passed as content to a Row-scoped slot; the
 * icon has no content description because the text beside it already names the action.
 */
val lambda_5: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_biometrics),
        contentDescription = null,
        modifier = Modifier.size(20.dp)
    )
    Text(
        text = stringResource(id = R.string.sign_in_biometrics),
        modifier = Modifier.padding(start = Dimens.spacing2)
    )
}
val lambda_6: @Composable () -> Unit = {
    LoginScreen(
        email = "test@test.com",
        password = "test"
    )
}
/**
 * Surface gives the preview the theme's surface background and content color.
 */
private val lambda_7: @Composable () -> Unit = {
    Surface { lambda_6() }
}
val lambda_8: @Composable () -> Unit = {
    LoginScreen(
        email = "test@test.com",
        password = "test",
        biometricsState = BiometricsState.Available
    )
}
private val lambda_9: @Composable () -> Unit = {
    Surface { lambda_8() }
}
val lambda_10: @Composable () -> Unit = {
    LoginScreen(
        email = "test@test.com",
        password = "test",
        biometricsState = BiometricsState.Enabled
    )
}
private val lambda_11: @Composable () -> Unit = {
    Surface { lambda_10() }
}
