/*
 * Runs the sign-in flow behind the auth screens, keeping the form fields, the current screen and
 * the success outcome in SavedStateHandle-backed Compose state. Each field's error is hidden until
 * its validation flag is switched on by isEmailValid or isSignUpValid. Email login, sign-up and
 * Facebook login each run in a coroutine through the repositories, then pass through
 * enrollBiometricsIfNeeded, which either records success or asks the UI for a biometric prompt by
 * replacing the pending events. The UI reports the prompt's result to onBiometricsSuccess or
 * onBiometricsFail. biometricsSuccessType tells those handlers whether the prompt was an enrolment
 * (encrypt the typed credentials) or a biometric login (decrypt and log in).
 */
package com.prirotec.android.ui.auth

import androidx.biometric.BiometricPrompt
import androidx.biometric.auth.AuthPromptErrorException
import androidx.compose.runtime.derivedStateOf
import com.prirotec.android.core.ui.events.UiEvent
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.saveable
import com.facebook.FacebookException
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.api.services.enums.AuthSignInMethod
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.ui.AuthArguments
import com.prirotec.android.core.ui.common.FieldError
import com.prirotec.android.core.ui.events.UiEventsHolder
import com.prirotec.android.kotlinx.isEmailValid
import com.prirotec.android.ui.auth.biometrics.BiometricsAuth
import com.prirotec.android.ui.auth.biometrics.BiometricsInvalidatedException
import com.prirotec.android.ui.auth.biometrics.BiometricsPreferences
import com.prirotec.android.ui.auth.biometrics.BiometricsState
import com.prirotec.android.ui.auth.social.SocialRepository
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.crypto.Cipher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import retrofit2.HttpException
import timber.log.Timber

class AuthViewModel(
    handle: SavedStateHandle,
    private val repo: UserRepository,
    internal val userSession: UserSession,
    private val socialRepo: SocialRepository,
    private val appDataStore: AppDataStore,
    private val rootDetector: RootDetector,
    private val biometricsPreferences: BiometricsPreferences,
) : ViewModel() {

    /**
     * Reads the arguments stored under "authArgs"; when none are present, a default AuthArguments
     * is used.
     */
    val args = handle.get<AuthArguments>("authArgs") ?: AuthArguments()

    /**
     * The screen is kept as an enum ordinal so that the Int can be saved in the handle.
     */
    val _screenState = handle.saveable("authScreen") { mutableStateOf(0) }
    val screen: AuthScreen by derivedStateOf {
        // An index with no AuthScreen entry, for example -1, falls back to Choose.
        AuthScreen.values().getOrElse(_screenState.value) { AuthScreen.Choose }
    }
    /**
     * Not saved; init fills it from rootDetector each time the ViewModel is created.
     */
    val isRootedState = mutableStateOf<Boolean>(false)
    /**
     * The setter gets a different JVM name because the generated setLoginSuccess(int) would clash
     * with the setLoginSuccess(Int) function below.
     */
    @set:JvmName("assignLoginSuccess")
    private var loginSuccess by handle.saveable { mutableStateOf(-1) }
    /**
     * getOrNull turns -1 into null, which handleBack reads as "not signed in yet".
     */
    val loginSuccessType by derivedStateOf { AuthType.values().getOrNull(loginSuccess) }
    val _emailState = handle.saveable("authKeyEmail") { mutableStateOf("") }
    /**
     * Starts false, so the field shows no error until a validity check turns this on; once on, it
     * stays on for the saved state.
     */
    private var emailValidation by handle.saveable { mutableStateOf(false) }
    val emailErrorState = derivedStateOf {
        if (emailValidation) {
            // Blank is checked before format, so "  " reports Empty rather than Invalid.
            when {
                _emailState.value.isBlank() -> FieldError.Empty
                !_emailState.value.isEmailValid() -> FieldError.Invalid
                else -> FieldError.Nothing
            }
        } else FieldError.Nothing
    }
    val _nameState = handle.saveable("authKeyName") { mutableStateOf("") }
    private var nameValidation by handle.saveable { mutableStateOf(false) }
    val nameErrorState = derivedStateOf {
        if (nameValidation) {
            if (_nameState.value.isEmpty()) FieldError.Empty
            else FieldError.Nothing
        } else FieldError.Nothing
    }

    val _passwordState = handle.saveable("authKeyPassword") { mutableStateOf("") }
    private var passwordValidation by handle.saveable { mutableStateOf(false) }
    internal val passwordErrorState = derivedStateOf {
        if (passwordValidation) {
            if (_passwordState.value.isEmpty()) FieldError.Empty
            else FieldError.Nothing
        } else FieldError.Nothing
    }

    val _confirmState = handle.saveable("authKeyPasswordConfirm") { mutableStateOf("") }
    private var confirmValidation by handle.saveable { mutableStateOf(false) }
    /**
     * Compares against the current password, so editing the password can turn a matching
     * confirmation into Invalid.
     */
    val confirmErrorState = derivedStateOf {
        if (confirmValidation) {
            when {
                _confirmState.value.isEmpty() -> FieldError.Empty
                _confirmState.value != _passwordState.value -> FieldError.Invalid
                else -> FieldError.Nothing
            }
        } else FieldError.Nothing
    }
    /**
     * Saved and on by default; it is read only when a login or sign-up succeeds.
     */
    private val _biometricsToggle = handle.saveable("authBiometrics") { mutableStateOf(true) }
    /**
     * -1 means the next biometric result is a login to decrypt; otherwise it is the AuthType
     * ordinal of a pending enrolment, applied once the prompt ends.
     */
    private var biometricsSuccessType by handle.saveable { mutableStateOf(-1) }
    internal val eventsHolder = UiEventsHolder()
    val event by eventsHolder.eventState

    val _loadingState = mutableStateOf<Boolean>(false)
    var authJob: Job? = null

    /**
     * Back is handled on the Login and SignUp screens only until a success type is recorded.
     */
    val handleBack by derivedStateOf { screen != AuthScreen.Choose && loginSuccessType == null }

    /**
     * Started eagerly so that enrollBiometricsIfNeeded can read .value directly; until the first
     * emission, the value is NotAvailable.
     */
    val biometricsStateFlow = biometricsPreferences.currentState
        .stateIn(viewModelScope, SharingStarted.Eagerly, BiometricsState.NotAvailable)

    /**
     * The root check runs asynchronously, so isRootedState reads false until it completes.
     */
    init {
        viewModelScope.launch {
            isRootedState.value = rootDetector.isRooted()
        }
        //keep the restored email when recreated
        if (!handle.contains("authKeyEmail")) {
            //autofill email if passed at startup
            if (!args.autoFillEmail.isNullOrEmpty()){
                _emailState.value = args.autoFillEmail!!
            }
        }
    }

    /**
     * Decides whether to offer biometric enrolment after a successful sign-in. For example, LOGIN
     * with the toggle on and the state Available goes to enrolment, while the same toggle with
     * NotAvailable records success at once. SIGN_UP accepts every state except NotAvailable, and
     * Facebook types never enrol.
     */
    private suspend fun enrollBiometricsIfNeeded(type: AuthType) {
        val biometricStateValue = biometricsStateFlow.value
        val biometricsToggle = _biometricsToggle.value
        val useBiometrics = when (type) {
            AuthType.LOGIN -> biometricsToggle && biometricStateValue == BiometricsState.Available
            AuthType.LOGIN_FB -> false
            AuthType.SIGN_UP -> biometricsToggle && biometricStateValue != BiometricsState.NotAvailable
            AuthType.SIGN_UP_FB -> false
        }
        if (!useBiometrics) {
            setLoginSuccess(type.ordinal)
        } else {
            val cipher = biometricsPreferences.provideCipherForEncryption()
            // Set before the event is posted, so onBiometricsSuccess takes the encryption branch.
            biometricsSuccessType = type.ordinal
            val event = AuthBiometricsEvent(cipher = cipher, enrol = true)
            // replaces any pending events with this one
            synchronized(eventsHolder) {
                // Replaces any pending events under the holder's lock, so only the prompt request
                // is left for the UI.
                eventsHolder.eventsState.value = listOf(event)
            }
        }
    }

    /**
     * Shows loading, logs in, then hands off to biometric enrolment; any failure is logged and
     * queued as an error event.
     */
    fun emailLogin(emailTrimmed: String, pass: String) {
        viewModelScope.launch {
            try {
                _loadingState.value = true
                repo.login(emailTrimmed, pass, null)
                enrollBiometricsIfNeeded(AuthType.LOGIN)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Timber.e(e, "emailLogin")
                eventsHolder.queueError(e)
            } finally {
                _loadingState.value = false
            }
        }
    }

    /**
     * Fetches the Facebook profile for the token, then signs in or up with it; every failure is
     * wrapped in a FacebookException before it is queued.
     */
    fun fbLogin(fbToken: String) {
        viewModelScope.launch {
            try {
                _loadingState.value = true
                val fbUserData = socialRepo.loadSocialData(SocialExtra(fbToken = fbToken))
                val fbName = fbUserData.name
                val fbEmail = fbUserData.email

                // A profile missing either the name or the email is rejected with an IOException,
                // which the catch below reports as a Facebook failure.
                if (fbEmail.isNullOrEmpty() || fbName.isNullOrEmpty()) {
                    throw IOException("Error loading user info from fb $fbUserData")
                }
                appDataStore.hasSignedIn
                val signUp = repo.loginWithFacebook(fbToken, fbName, fbEmail)
                // SignUp maps to SIGN_UP_FB and any other method to LOGIN_FB; both skip enrolment,
                // so success is recorded directly.
                val type = when (signUp) {
                    AuthSignInMethod.SignUp -> AuthType.SIGN_UP_FB
                    else -> AuthType.LOGIN_FB
                }
                enrollBiometricsIfNeeded(type)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Timber.e(e, "fbLogin")
                eventsHolder.queueError(FacebookException("Facebook Auth Failed", e))
            } finally {
                _loadingState.value = false
            }
        }
    }

    /**
     * Same flow as emailLogin, but creates the account and offers enrolment under the SIGN_UP
     * rule.
     */
    fun signUp(name: String, email: String, password: String) {
        viewModelScope.launch {
            try {
                _loadingState.value = true
                repo.signUp(name, email, password, null)
                enrollBiometricsIfNeeded(AuthType.SIGN_UP)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Timber.e(e, "signUp")
                eventsHolder.queueError(e)
            } finally {
                _loadingState.value = false
            }
        }
    }

    /**
     * Obtains a decryption cipher and asks the UI for a non-enrolment prompt; -1 routes the result
     * to the decrypt-and-login branch.
     */
    fun loginWithBiometrics() {
        viewModelScope.launch {
            try {
                val cipher = biometricsPreferences.provideCipherForDecryption()
                biometricsSuccessType = -1
                val event = AuthBiometricsEvent(cipher = cipher, enrol = false)
                // replaces any pending events with this one
                synchronized(eventsHolder) {
                    eventsHolder.eventsState.value = listOf(event)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: BiometricsInvalidatedException) {
                eventsHolder.queue(AuthBiometricsInvalidatedEvent())
            } catch (e: Throwable) {
                Timber.e(e, "loginWithBiometrics")
                eventsHolder.queueError(e)
            }
        }
    }

    fun onBiometricsSuccess(cipher: Cipher) {
        viewModelScope.launch {
            val successType = biometricsSuccessType
            // Enrolment branch: the current email and password fields are encrypted with the
            // authenticated cipher.
            if (successType != -1) {
                val authData =
                    BiometricsAuth(
                        email = _emailState.value,
                        pass = _passwordState.value,
                    )
                try {
                    biometricsPreferences.encrypt(authData, cipher)
                } catch (e: Throwable) {
                    // Only logged; the finally block still records the pending success, so the
                    // user is signed in even when storing the credentials fails.
                    Timber.e(e, "encrypt")
                } finally {
                    setLoginSuccess(successType)
                }
            } else {
                try {
                    _loadingState.value = true
                    // Throws if nothing was stored; that lands in the Throwable catch and is
                    // queued as an error.
                    val authData = biometricsPreferences.decrypt(cipher)!!
                    repo.login(authData.email, authData.pass, null)
                    setLoginSuccess(AuthType.LOGIN.ordinal)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Timber.e(e, "login with biometrics")
                    // A 401 means the stored credentials were rejected, so they are cleared and a
                    // dedicated failure event is queued instead of the raw error.
                    if (e is HttpException && e.code() == 401) {
                        biometricsPreferences.clear()
                        eventsHolder.queue(AuthBiometricsLoginFail())
                    } else eventsHolder.queueError(e)
                } finally {
                    _loadingState.value = false
                }
            }
        }
    }

    /**
     * Switches on email and password validation so the errors display; returns true only when
     * neither field has an error, for example false for an empty password.
     */
    fun isEmailValid(): Boolean {
        emailValidation = true
        passwordValidation = true
        return emailErrorState.value == FieldError.Nothing &&
            passwordErrorState.value == FieldError.Nothing
    }


    /**
     * Only AuthPromptErrorException is acted on; other errors are just logged.
     */
    fun onBiometricsFail(error: Throwable) {
        Timber.e("onBiometricsFail $error")
        val successType = biometricsSuccessType
        if (error is AuthPromptErrorException) {
            val errCode = error.errorCode
            val msg = error.message
            val evm =
                when (errCode) {
                    // Timeout, cancellation and the negative button show no message.
                    BiometricPrompt.ERROR_TIMEOUT,
                    BiometricPrompt.ERROR_CANCELED,
                    BiometricPrompt.ERROR_USER_CANCELED,
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                        null
                    }
                    else -> {
                        // Other codes show the prompt's message when there is one.
                        if (msg != null) {
                            AuthBiometricsError(msg)
                        } else null
                    }
                }

            if (evm != null) eventsHolder.queue(evm)
            // During enrolment a failed prompt still completes the sign-in, because the account
            // login has already succeeded.
            if (successType != -1) {
                setLoginSuccess(successType)
            }
        }
    }

    /**
     * Takes an AuthType ordinal; -1 resets to "not signed in".
     */
    fun setLoginSuccess(i: Int) {
        loginSuccess = i
    }

    /**
     * Read-only views of the mutable field states, for the UI.
     */
    val emailState: State<String> get() = _emailState
    val nameState: State<String> get() = _nameState
    val passwordState: State<String> get() = _passwordState
    val confirmState: State<String> get() = _confirmState
    val loadingState: State<Boolean> get() = _loadingState
    val biometricsToggle: State<Boolean> get() = _biometricsToggle

    fun onEmailChange(value: String) {
        _emailState.value = value
    }

    fun onNameChange(value: String) {
        _nameState.value = value
    }

    fun onPasswordChange(value: String) {
        _passwordState.value = value
    }

    fun onConfirmChange(value: String) {
        _confirmState.value = value
    }

    fun onBiometricsToggle(on: Boolean) {
        _biometricsToggle.value = on
    }

    fun onLoginClicked() {
        // The screen is changed by writing the ordinal, which screen derives from.
        _screenState.value = AuthScreen.Login.ordinal
    }

    fun onSignUpClicked() {
        _screenState.value = AuthScreen.SignUp.ordinal
    }

    fun onBackClicked() {
        _screenState.value = AuthScreen.Choose.ordinal
    }

    /**
     * Forwards to the holder so the event with this id is marked as seen.
     */
    fun onEventSeen(id: Int) = eventsHolder.onEventSeen(id)

    /**
     * Turns on validation of every sign-up field, so their errors show; true only when none has
     * an error.
     */
    fun isSignUpValid(): Boolean {
        nameValidation = true
        emailValidation = true
        passwordValidation = true
        confirmValidation = true
        // All four flags are set before the reads, so each derived state reflects the new flags;
        // for example, confirm "abc" against password "abd" is Invalid, so the result is false.
        return nameErrorState.value == FieldError.Nothing &&
            emailErrorState.value == FieldError.Nothing &&
            passwordErrorState.value == FieldError.Nothing &&
            confirmErrorState.value == FieldError.Nothing
    }
}
