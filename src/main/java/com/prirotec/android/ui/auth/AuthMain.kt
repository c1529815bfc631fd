/*
 * Hosts the authentication flow in a Compose scaffold and shows the choose, sign-up or login
 * screen according to the view model's current screen. It also turns one-off UI events from the
 * view model into snackbars or a class 3 biometric prompt. AuthMain reads screen, handleBack,
 * loginSuccessType and event from the view model and passes its callbacks down to the screens.
 * AuthEvents handles each new event, then reports its id as seen so the view model can clear it.
 * Biometric prompt outcomes flow back to the view model through AuthMain's lambdas.
 */
package com.prirotec.android.ui.auth

import androidx.activity.compose.BackHandler
import androidx.biometric.BiometricPrompt
import androidx.biometric.auth.AuthPromptCallback
import androidx.biometric.auth.AuthPromptErrorException
import androidx.biometric.auth.AuthPromptFailureException
import androidx.biometric.auth.authenticateWithClass3Biometrics
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import com.google.accompanist.insets.ui.Scaffold
import com.facebook.FacebookException
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.ui.common.AppBarTitle
import com.prirotec.android.core.ui.common.AppBarUpButton
import com.prirotec.android.core.ui.common.JaneAppBar
import com.prirotec.android.core.ui.events.UiEvent
import com.prirotec.android.core.ui.events.UiEventError
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.kotlinx.findActivity
import com.prirotec.android.ui.auth.choose.AuthChooseScreen
import com.prirotec.android.ui.auth.login.LoginScreen
import com.prirotec.android.ui.auth.signup.SignUpScreen
import org.koin.androidx.compose.koinViewModel

@Composable
fun AuthMain(
    modifier: Modifier = Modifier,
    viewModel: AuthViewModel = koinViewModel(),
    onFbClick: () -> Unit = {},
    onFbLogout: () -> Unit = {},
    onSuccess: (AuthType) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Passed to both the Scaffold and AuthEvents, so snackbars raised by events appear in this
    // scaffold's host.
    val scaffoldState = rememberScaffoldState()

    val screen = viewModel.screen

    Scaffold(
        modifier = modifier
            .statusBarsPadding()
            .fillMaxSize(),
        scaffoldState = scaffoldState,
        topBar = {
            val title = when (screen) {
                // Only Login and SignUp get a title; any other screen, such as Choose, yields an
                // empty string and the app bar is left out entirely.
                AuthScreen.Login -> stringResource(id = R.string.sign_in)
                AuthScreen.SignUp -> stringResource(id = R.string.sign_up)
                else -> ""
            }
            if (title.isNotEmpty()) {
                JaneAppBar(
                    title = { AppBarTitle(title) },
                    modifier = Modifier.fillMaxWidth(),
                    navigationIcon = { AppBarUpButton(viewModel::onBackClicked) })
            }
        },
        snackbarHost = { SnackbarHost(it) },
        backgroundColor = JaneColors.surface,
        content = { padding ->
            when (screen) {
                AuthScreen.Choose -> AuthChooseScreen(
                    modifier = Modifier.padding(padding),
                    viewModel,
                    onLoginClick = viewModel::onLoginClicked,
                    onSignUpClick = viewModel::onSignUpClicked,
                    onCloseClick = onDismiss,
                )
                AuthScreen.SignUp -> SignUpScreen(
                    modifier = Modifier.padding(padding),
                    viewModel,
                    onFbClick = onFbClick,
                )
                AuthScreen.Login -> LoginScreen(
                    modifier = Modifier.padding(padding),
                    viewModel,
                    onFbClick = onFbClick,
                )
            }
        })

    // System back is intercepted only while handleBack is true; otherwise it falls through to the
    // activity's default handling.
    BackHandler(enabled = viewModel.handleBack, onBack = viewModel::onBackClicked)

    // Keyed on loginSuccessType, so onSuccess fires once each time the value changes to a non-null
    // type; a null value does nothing.
    LaunchedEffect(viewModel.loginSuccessType) {
        viewModel.loginSuccessType?.let(onSuccess)
    }

    // A successful prompt result with no crypto object or no cipher is dropped, so the view model
    // hears nothing in that case.
    AuthEvents(
        viewModel.event,
        scaffoldState,
        onSeen = viewModel::onEventSeen,
        onBiometricsSuccess = { result -> result.cryptoObject?.cipher?.let(viewModel::onBiometricsSuccess) },
        onBiometricsError = viewModel::onBiometricsFail,
        onFbLogout = onFbLogout,
    )
}

@Composable
fun AuthEvents(
    event: UiEvent?,
    scaffoldState: ScaffoldState,
    onSeen: (Int) -> Unit = {},
    onBiometricsSuccess: (BiometricPrompt.AuthenticationResult) -> Unit = {},
    onBiometricsError: (Throwable) -> Unit = {},
    onFbLogout: () -> Unit = {},
) {
    val context = LocalContext.current

    // Rebuilt only when either callback instance changes, so the prompt reuses one callback object
    // across recompositions.
    val callback = remember(onBiometricsSuccess, onBiometricsError) {
        object : AuthPromptCallback() {
            override fun onAuthenticationError(activity: FragmentActivity?, errorCode: Int, errString: CharSequence) {
                onBiometricsError(AuthPromptErrorException(errorCode, errString))
            }

            override fun onAuthenticationFailed(activity: FragmentActivity?) {
                // Reported through the same error path as a hard error, distinguished only by the
                // exception type.
                onBiometricsError(AuthPromptFailureException())
            }

            override fun onAuthenticationSucceeded(activity: FragmentActivity?, result: BiometricPrompt.AuthenticationResult) {
                onBiometricsSuccess(result)
            }
        }
    }

    // Restarts when the event or context changes, which cancels any snackbar still suspended for
    // the previous event. A null event returns early and is never marked seen.
    LaunchedEffect(context, event) {
        event ?: return@LaunchedEffect

        when (event) {
            is UiEventError -> {
                // Facebook failures also trigger the Facebook logout before the message is shown.
                if (event.throwable is FacebookException) {
                    onFbLogout()
                }
                // The text shown comes from extract on the context rather than directly from the
                // throwable.
                val error = context.extract(event.throwable)
                scaffoldState.snackbarHostState.showSnackbar(error.message)
            }
            is AuthBiometricsInvalidatedEvent -> {
                scaffoldState.snackbarHostState.showSnackbar(
                    "${context.getString(R.string.biometrics_invalidated)} " +
                            context.getString(R.string.login_to_re_enabled)
                )
            }
            is AuthBiometricsLoginFail -> {
                scaffoldState.snackbarHostState.showSnackbar(
                    "${context.getString(R.string.biometrics_login_failed)} " +
                            context.getString(R.string.login_to_re_enabled)
                )
            }
            is AuthBiometricsError -> {
                // An error event with a null message shows an empty snackbar.
                scaffoldState.snackbarHostState.showSnackbar(
                    event.error.orEmpty()
                )
            }
            is AuthBiometricsEvent -> {
                (context.findActivity() as? FragmentActivity)?.let { activity ->
                    // Strong (class 3) biometric prompt bound to the event's cipher
                    val crypto = BiometricPrompt.CryptoObject(event.cipher)
                    // If the current activity is not a FragmentActivity, no prompt is shown, but
                    // the event is still marked seen below.
                    activity.authenticateWithClass3Biometrics(
                        crypto = crypto,
                        title = context.getString(
                            when (event.enrol) {
                                // For example, enrol = true titles the prompt "enable for fast
                                // logins", while a plain biometric login reuses the sign-in title.
                                true -> R.string.enable_for_fast_logins
                                false -> R.string.sign_in
                            }
                        ),
                        negativeButtonText = context.getString(R.string.cancel),
                        callback = callback,
                    )
                }
            }
        }
        // showSnackbar suspends until the snackbar is dismissed, so snackbar events are marked
        // seen only afterwards. Biometric events are marked seen right after the prompt is
        // launched, before its outcome arrives.
        onSeen(event.id)
    }
}
