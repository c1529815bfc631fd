/*
 * Builds the email and password sign-in screen in Jetpack Compose. The first LoginScreen overload
 * reads state from AuthViewModel, wraps the login click in a guard, and passes plain values and
 * callbacks to the second overload, which only lays out the form. The view model's change handlers
 * feed new field values back into the next composition. That overload also starts analytics
 * tracking, one part bound to the lifecycle owner and one to the screen leaving composition. The
 * smaller composables below are the pieces of the form: the biometrics button and toggle, field
 * icons, the show/hide password control and the sign-in and Facebook buttons.
 */
package com.prirotec.android.ui.auth.login

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalContext
import com.prirotec.android.api.utils.ApiUtils
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.BaseOutlinedTextField
import com.prirotec.android.core.ui.common.FieldError
import com.prirotec.android.core.ui.common.FormErrorText
import com.prirotec.android.core.ui.common.JaneSwitch
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.common.OutlineSecondaryButton
import com.prirotec.android.core.ui.common.autofill
import com.prirotec.android.core.ui.common.mainButtonColors
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.ui.auth.AuthViewModel
import com.prirotec.android.ui.auth.biometrics.BiometricsState
import com.prirotec.android.ui.auth.choose.TermsAndConditionsBtn
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

@Composable
fun LoginScreen(
   modifier: Modifier = Modifier,
   viewModel: AuthViewModel = koinViewModel(),
   tracker: AnalyticsClient = get(), onFbClick: () -> Unit = {}
) {
   val biometricsState = viewModel.biometricsStateFlow.collectAsStateWithLifecycle()
   val context = LocalContext.current
   val apiUtils: ApiUtils = get()
   // Remembered with tracker, context and apiUtils as keys, so the same callback is reused across
   // recompositions and rebuilt only when one of them changes.
   val onForgotClick = remember(tracker, context, apiUtils) { LoginStateForgotCallback(tracker, context, apiUtils) }

   // The lambda reads email and password from the view model when it is pressed, not when it is
   // built. So remembering it on tracker and viewModel alone still sends the latest input.
   val innerLoginClick: () -> Unit = remember(tracker, viewModel) {
      {
         // The click event is logged on every press, including presses that the checks below then
         // ignore.
         tracker.onEvent(ClickEvent("login", "login"))
         // A null authJob counts as inactive. While a login job is running, further presses and
         // IME Done actions start no second request.
         val isLoginActive = viewModel.authJob?.isActive ?: false
         if (!isLoginActive && viewModel.isEmailValid()) {
            val email = viewModel.emailState.value.trim()
            val password = viewModel.passwordState.value
            viewModel.emailLogin(email, password)
         }
      }
   }

   // State values are read here and handed to the stateless overload. That overload holds no login
   // data of its own except the password-visibility flag.
   LoginScreen(
      viewModel.emailState.value,
      viewModel.passwordState.value,
      modifier.testTag("authLoginScreen"),
      viewModel.emailErrorState.value,
      viewModel.passwordErrorState.value,
      viewModel.loadingState.value,
      viewModel.biometricsToggle.value,
      biometricsState.value,
      viewModel::onEmailChange,
      viewModel::onPasswordChange,
      viewModel::onBiometricsToggle,
      viewModel::loginWithBiometrics,
      innerLoginClick,
      onFbClick,
      onForgotClick
   )

   // rememberUpdatedState keeps the current lifecycle owner. Keying the effect on its value
   // removes the observer from the old lifecycle and adds a new one whenever the owner changes.
   val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
   DisposableEffect(lifecycleOwner.value, Unit) {
      val lifecycle = lifecycleOwner.value.lifecycle
      val newObserver = LoginStartObserver(tracker)
      lifecycle.addObserver(newObserver)
      onDispose { lifecycle.removeObserver(newObserver) }
   }

   // Keyed on Unit, this runs once each time the screen enters composition. LoginDisposeTracker
   // serves as the effect's DisposableEffectResult, so its dispose runs when the screen leaves
   // composition.
   DisposableEffect(Unit) { LoginDisposeTracker(tracker, viewModel) }

}

/**
 * Every parameter except email and password has a default. It can therefore be called with just
 * the two field values, and no biometrics UI shows until biometricsState says otherwise.
 */
@Composable
fun LoginScreen(
   email: String,
   password: String,
   modifier: Modifier = Modifier,


   emailError: FieldError = FieldError.Nothing,
   passwordError: FieldError = FieldError.Nothing,
   loading: Boolean = false,
   biometricsToggle: Boolean = false,
   biometricsState: BiometricsState = BiometricsState.NotAvailable,

   onEmailChange: (String) -> Unit = {},
   onPasswordChange: (String) -> Unit = {},
   onBiometricsToggle: (Boolean) -> Unit = {},
   onLoginWithBiometrics: () -> Unit = {},
   onSignInClick: () -> Unit = {},
   onFbClick: () -> Unit = {},
   onForgotPassword: () -> Unit = {}
) {
   val contentPadding = Dimens.spacing2
   val buttonMarginTop = Dimens.spacing6


   Column(
      horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top,
      modifier = modifier
         .fillMaxSize() .verticalScroll(state = rememberScrollState())
         .navigationBarsPadding()
   ) {
      // width() sets a preferred width that the parent's constraints can still shrink, so on
      // narrow screens the form fills the available width less 16dp padding on each side.
      Column(
         horizontalAlignment = Alignment.Start,
         modifier = Modifier
            .width(Dimens.tabletMaxWidth)
            .padding(horizontal = 16.dp)

      ) {
         // The one-tap biometrics button appears only for Enabled, and the opt-in toggle further
         // down only for Available. Any other state, including the default NotAvailable, shows
         // neither.
         if (biometricsState == BiometricsState.Enabled) {
            LoginBiometricsBtn(
               onClick = onLoginWithBiometrics, modifier = Modifier
                  .padding(top = buttonMarginTop)
                  .fillMaxWidth(), disabled = loading
            )
         }
         // While loading, the fields are readOnly rather than removed, so the entered text stays
         // visible but cannot change during a request.
         BaseOutlinedTextField(
            email,
            onEmailChange,
            modifier = Modifier
               .padding(top = buttonMarginTop)
               .testTag("authLoginEmailInput")
               .autofill(autofillTypes = listOf(AutofillType.EmailAddress), onEmailChange)
               .fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            label = { Text(stringResource(R.string.email)) },
            leadingIcon = { AuthEnvelopeIcon() },
            isError = emailError != FieldError.Nothing,
            singleLine = true,
            readOnly = loading
         )
         FormErrorText(
            emailError,
            R.string.email,
            modifier = Modifier.testTag("authLoginEmailErrorTxt")
         )
         // Visibility is purely local UI state. rememberSaveable keeps it across configuration
         // changes, and it starts as false, so the password begins masked.
         var passwordVisible by rememberSaveable { mutableStateOf(false) }
         BaseOutlinedTextField(
            password,
            onPasswordChange,
            modifier = Modifier
               .padding(top = 16.dp)
               .testTag("authLoginPassInput")
               .autofill(autofillTypes = listOf(AutofillType.Password), onPasswordChange)
               .fillMaxWidth(),
            readOnly = loading,
            label = { Text(stringResource(R.string.activity_login_password)) },
            leadingIcon = { AuthLockIcon() },
            visualTransformation = if (passwordVisible) androidx.compose.ui.text.input.VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onSignInClick() }),
            trailingIcon = {
               AuthPasswordIcon(
                  passwordVisible, onClick = { passwordVisible = !passwordVisible }
               )
            },
            isError = passwordError != FieldError.Nothing,
            singleLine = true

         )
         FormErrorText(
            passwordError,
            R.string.activity_login_password,
            modifier = Modifier.testTag("authLoginPassErrorTxt")
         )
         // When biometrics is Available, the weighted spacer pushes the forgot-password link to
         // the row's end. Otherwise the link sits alone at the start.
         Row(
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically, modifier = Modifier
               .padding(top = contentPadding)
               .fillMaxWidth()
         ) {
            if (biometricsState == BiometricsState.Available) {
               LoginBiometricsToggle(
                  toggle = biometricsToggle, onToggle = onBiometricsToggle
               )
               Spacer(Modifier.weight(1f))
            }
            // clickable comes before sizeIn, so the whole box of at least 48dp by 48dp reacts to
            // taps even when the text is smaller.
            Box(
               contentAlignment = Alignment.Center, modifier = Modifier
                  .testTag("authLoginForgotBtn")
                  .clickable(onClick = onForgotPassword)
                  .sizeIn(minWidth = 48.dp, minHeight = 48.dp)
            ) {
               Text(
                  text = stringResource(R.string.forgot_password), color = JaneColors.textSecondary, style = MaterialTheme.typography.body2
               )
            }
         }
         // The view model's loading flag is passed in, so both buttons show a spinner while a
         // login runs.
         AuthButtons(
            R.string.sign_in, R.string.sign_in_with_fb, Modifier.padding(top = contentPadding), loading, onSignInClick, onFbClick
         )
      }
      Spacer(Modifier.weight(1f))
      TermsAndConditionsBtn()
   }
}

@Composable
fun LoginBiometricsBtn(onClick: () -> Unit, modifier: Modifier = Modifier, disabled: Boolean = false) {
   // Its disabled parameter is inverted into enabled, so the button cannot be pressed while
   // loading is true.
   OutlineSecondaryButton(
      onClick, modifier, enabled = !disabled
   ) {
      Text(text = stringResource(R.string.login_with_touch_id), color = JaneColors.primary)
   }
}

/**
 * The whole row is toggleable and reports the new value through onToggle. Tapping the label
 * therefore flips the setting as well as tapping the switch, and the row keeps a minimum height of
 * 48dp.
 */
@Composable
fun LoginBiometricsToggle(toggle: Boolean, modifier: Modifier = Modifier, onToggle: (Boolean) -> Unit = {}) {
   Row(
      horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically, modifier = modifier
         .sizeIn(minHeight = 48.dp)
         .toggleable(value = toggle, onValueChange = onToggle)
   ) {
      // The switch only shows the toggle value and is given null as its second argument, so
      // changes are reported through the row's toggleable.
      JaneSwitch(toggle, null)
      Text(
         text = stringResource(R.string.enabled_biometrics), style = MaterialTheme.typography.body2, color = JaneColors.textPrimary,
         modifier = Modifier.padding(start = Dimens.spacing2)
      )
   }
}

/**
 * Shows a short "show"/"hide" text label, while screen readers get the longer show/hide-password
 * description. Both swap when isVisible flips.
 */
@Composable
fun AuthPasswordIcon(isVisible: Boolean, onClick: () -> Unit = {}) {
   val desc = stringResource(id = if (isVisible) R.string.hide_password else R.string.show_password)
   IconButton(onClick) {
      Text(
         stringResource(if (isVisible) R.string.hide else R.string.show),
         Modifier
            .semantics { contentDescription = desc }
            .padding(horizontal = Dimens.spacing2),
         JaneColors.textTertiary, style = MaterialTheme.typography.body1
      )
   }

}

@Composable
fun AuthEnvelopeIcon() {
    // The 16dp icon is centred in a 48dp box so it takes a full-size leading slot. Its null
    // contentDescription marks it as decorative, and the field label carries the meaning.
    Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.Center) {
       Icon(painter = painterResource(id = R.drawable.ic_envelope),
          contentDescription = null, modifier = Modifier.size(16.dp),
          tint = JaneColors.colorControlSecondary
       )
    }
}
@Composable
fun AuthLockIcon() {
    Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.Center) {
        Icon(painter = painterResource(id = R.drawable.ic_lock),
            contentDescription = null, modifier = Modifier.size(16.dp),
            tint = JaneColors.colorControlSecondary
        )
    }
}
/**
 * mainId and fbId are string resource ids, so the same pair of buttons can carry different labels.
 */
@Composable
fun AuthButtons(
   mainId: Int, fbId: Int, modifier: Modifier = Modifier, loading: Boolean = false, onBtnClick: () -> Unit = {},
   onFbClick: () -> Unit = {}
) {
   Column(
      verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = modifier
   ) {
      BaseButton(
         onBtnClick,
         Modifier.testTag("authLoginGoBtn").fillMaxWidth()
      ) {
         // While loading, the label is replaced by a 24dp spinner. onBtnClick is still attached,
         // so any guard against repeat presses must live in the caller.
         if (loading) LoadingIcon(tintColor = JaneColors.onPrimary, modifier = Modifier.size(24.dp))
         else Text(text = stringResource(mainId))
      }
      val contentPadding = Dimens.buttonPadding
      // 4.dp * 4 gives 16dp, which spaces both the "or use" caption and the Facebook button below
      // it.
      val buttonMarginTop = 4.dp * 4

      Text(
         text = stringResource(id = R.string.or_use), modifier = Modifier
            .padding(top = buttonMarginTop)
            .fillMaxWidth(), color = JaneColors.textTertiary, textAlign = TextAlign.Center, style = MaterialTheme.typography.caption
      )

      BaseButton(
         onClick = onFbClick, modifier = Modifier
            .padding(top = buttonMarginTop)
            .testTag("authLoginFbBtn")
            .fillMaxWidth(),
         colors = mainButtonColors(colorResource(R.color.fb_accessibility_color), Color.White)
      ) {
         // The Facebook button shows the same spinner when loading, so neither button can be told
         // apart during a request.
         if (loading) LoadingIcon(tintColor = JaneColors.onPrimary, modifier = Modifier.size(24.dp))
         else {
            Icon(
                painter = painterResource(id = R.drawable.ic_facebook),
                contentDescription = null,
                modifier = Modifier.size(14.dp)
            )
            Text(stringResource(fbId), Modifier.padding(start = 10.dp))
         }
      }
   }

}
