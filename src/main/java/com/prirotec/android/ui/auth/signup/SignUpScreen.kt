/*
 * Builds the sign-up screen in two layers. The first overload reads field values, errors, loading
 * and biometric state from AuthViewModel and passes them, with the view model's handlers, to the
 * second. The second overload is a stateless form that only draws what it is given and reports
 * edits and clicks through callbacks. The sign-up action runs both from the button and from the
 * Done key of the last field. It is tracked on every click, but it starts a request only when no
 * sign-up job is active and the view model judges the form valid.
 */
package com.prirotec.android.ui.auth.signup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.BaseOutlinedTextField
import com.prirotec.android.core.ui.common.FieldError
import com.prirotec.android.core.ui.common.FormErrorText
import com.prirotec.android.core.ui.common.autofill
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.ui.auth.AuthViewModel
import com.prirotec.android.ui.auth.biometrics.BiometricsState
import com.prirotec.android.ui.auth.choose.TermsAndConditionsBtn
import com.prirotec.android.ui.auth.login.AuthButtons
import com.prirotec.android.ui.auth.login.AuthEnvelopeIcon
import com.prirotec.android.ui.auth.login.AuthLockIcon
import com.prirotec.android.ui.auth.login.LoginBiometricsToggle
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

/** Sign-up screen wired to AuthViewModel: the form below, with a sign-up once every field is valid. */
@Composable
fun SignUpScreen(
    modifier: Modifier = Modifier,
    viewModel: AuthViewModel = koinViewModel(),
    tracker: AnalyticsClient = get(),
    onFbClick: () -> Unit = {},
) {
    // Collected as Compose state so that a change in the device's biometric availability
    // recomposes the screen.
    val biometricsState = viewModel.biometricsStateFlow.collectAsState()
    // Remembered on tracker and viewModel so the form gets the same callback across
    // recompositions; field values are read from the view model when it runs, not when it was
    // created.
    val onSignUpClick: () -> Unit = remember(tracker, viewModel) {
        {
            // The click is tracked even when no sign-up follows, because a job is active or the
            // form is invalid.
            tracker.onEvent(ClickEvent("login", "sign-up"))
            // A sign-up already in flight is not started again.
            if (viewModel.authJob?.isActive != true && viewModel.isSignUpValid()) {
                // A null authJob, meaning none started yet, passes the check just as a finished
                // one does. Name and email are trimmed, so "  Ann Lee " is sent as "Ann Lee",
                // while the password goes as typed. The confirmation is not sent; isSignUpValid
                // has already compared it.
                viewModel.signUp(
                    viewModel.nameState.value.trim(),
                    viewModel.emailState.value.trim(),
                    viewModel.passwordState.value,
                )
            }
        }
    }
    // The test tag is added on top of the caller's modifier before it reaches the form.
    SignUpScreen(
        fullName = viewModel.nameState.value,
        email = viewModel.emailState.value,
        password = viewModel.passwordState.value,
        confirmPassword = viewModel.confirmState.value,
        modifier = modifier.testTag("authSignUpScreen"),
        nameError = viewModel.nameErrorState.value,
        emailError = viewModel.emailErrorState.value,
        passwordError = viewModel.passwordErrorState.value,
        confirmError = viewModel.confirmErrorState.value,
        loading = viewModel.loadingState.value,
        biometricsToggle = viewModel.biometricsToggle.value,
        biometricsState = biometricsState.value,
        onNameChange = viewModel::onNameChange,
        onEmailChange = viewModel::onEmailChange,
        onPasswordChange = viewModel::onPasswordChange,
        onConfirmChange = viewModel::onConfirmChange,
        onBiometricsToggle = viewModel::onBiometricsToggle,
        onSignUpClick = onSignUpClick,
        onFbClick = onFbClick,
    )
}

/** The sign-up form: every value comes in as a parameter and every action goes out through a callback. */
@Composable
fun SignUpScreen(
    fullName: String,
    email: String,
    password: String,
    confirmPassword: String,
    modifier: Modifier = Modifier,
    nameError: FieldError = FieldError.Nothing,
    emailError: FieldError = FieldError.Nothing,
    passwordError: FieldError = FieldError.Nothing,
    confirmError: FieldError = FieldError.Nothing,
    loading: Boolean = false,
    biometricsToggle: Boolean = false,
    biometricsState: BiometricsState = BiometricsState.NotAvailable,
    onNameChange: (String) -> Unit = {},
    onEmailChange: (String) -> Unit = {},
    onPasswordChange: (String) -> Unit = {},
    onConfirmChange: (String) -> Unit = {},
    onBiometricsToggle: (Boolean) -> Unit = {},
    onSignUpClick: () -> Unit = {},
    onFbClick: () -> Unit = {},
) {
    // The outer column fills the screen and scrolls, so the form stays reachable above a keyboard
    // or on short screens, with room kept clear of the navigation bar.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .navigationBarsPadding()
    ) {
        // Modifier.width yields to the incoming constraints, so the form takes the tablet width
        // where it fits and the screen width on narrower devices, centred by the outer column.
        Column(
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .width(Dimens.tabletMaxWidth)
                .padding(horizontal = 16.dp)
        ) {
            // While loading, fields are read-only so values cannot change under a running request;
            // the Next action moves focus on, and autofill reports into the same change handler as
            // typing.
            BaseOutlinedTextField(
                fullName,
                onNameChange,
                modifier = Modifier
                    .padding(top = Dimens.spacing6)
                    .testTag("authSignUpNameInput")
                    .autofill(autofillTypes = listOf(AutofillType.PersonFullName), onNameChange)
                    .fillMaxWidth(),
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Next),
                label = { Text(stringResource(R.string.full_name)) },
                isError = nameError != FieldError.Nothing,
                singleLine = true,
                readOnly = loading
            )
            // Shows the field's error under it, given the field's label resource for its text.
            FormErrorText(nameError, R.string.full_name)
            // The email keyboard and EmailAddress autofill hint suit addresses; any error other
            // than Nothing marks the field as invalid.
            BaseOutlinedTextField(
                email,
                onEmailChange,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .testTag("authSignUpEmailInput")
                    .autofill(autofillTypes = listOf(AutofillType.EmailAddress), onEmailChange)
                    .fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                label = { Text(stringResource(R.string.email)) },
                leadingIcon = { AuthEnvelopeIcon() },
                isError = emailError != FieldError.Nothing,
                singleLine = true,
                readOnly = loading
            )
            FormErrorText(emailError, R.string.email)
            // The NewPassword hint tells autofill that a new password is being made here rather
            // than one being filled in.
            BaseOutlinedTextField(
                password,
                onPasswordChange,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .testTag("authSignUpPassInput")
                    .autofill(autofillTypes = listOf(AutofillType.NewPassword), onPasswordChange)
                    .fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
                label = { Text(stringResource(R.string.activity_signup_password)) },
                leadingIcon = { AuthLockIcon() },
                visualTransformation = PasswordVisualTransformation(),
                isError = passwordError != FieldError.Nothing,
                singleLine = true,
                readOnly = loading
            )
            // Each error text sits directly under its own field, so errors line up with the inputs
            // they describe.
            FormErrorText(passwordError, R.string.activity_signup_password)
            // The confirm field has no autofill hint; its Done action calls onSignUpClick, so
            // submitting from the keyboard takes the same path as the button.
            BaseOutlinedTextField(
                confirmPassword,
                onConfirmChange,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .testTag("authSignUpConfirmInput")
                    .fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onSignUpClick() }),
                label = { Text(stringResource(R.string.activity_signup_confirm_password)) },
                leadingIcon = { AuthLockIcon() },
                visualTransformation = PasswordVisualTransformation(),
                isError = confirmError != FieldError.Nothing,
                singleLine = true,
                readOnly = loading
            )
            // The confirmation's error text appears below it, before the biometric toggle and the
            // buttons.
            FormErrorText(confirmError, R.string.activity_signup_confirm_password)
            // Biometric sign-in can be turned on at sign-up whenever the device offers it.
            if (biometricsState != BiometricsState.NotAvailable) {
                // Shown for every biometric state except NotAvailable; turning it on only reports
                // through onBiometricsToggle.
                LoginBiometricsToggle(
                    toggle = biometricsToggle,
                    modifier = Modifier.padding(top = Dimens.spacing2),
                    onToggle = onBiometricsToggle
                )
            }
            // Gets both button labels, the loading flag and both click callbacks positionally;
            // loading is passed along so the buttons can reflect a running request.
            AuthButtons(
                R.string.sign_up, R.string.sign_up_with_fb, Modifier.padding(top = Dimens.spacing2), loading, onSignUpClick, onFbClick
            )
        }
        Spacer(Modifier.weight(1f))
        // Placed in the outer column, not the width-limited form, so it is centred across the full
        // screen width.
        TermsAndConditionsBtn()
    }
}
