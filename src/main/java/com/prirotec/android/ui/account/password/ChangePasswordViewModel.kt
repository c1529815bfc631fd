/*
 * Backs a change-password form with three text fields kept in SavedStateHandle, per-field error
 * flags, a loading flag and a saved result. The UI passes typed text through the change setters
 * and calls onUpdate(), which checks all fields and launches the repository call in viewModelScope
 * only if every check passes. On success the fields are cleared, and if biometric login is enabled
 * its stored settings are cleared and a separate result is reported. Any other failure becomes
 * PasswordResult.Error, and the UI calls onClearState to set the result back to Idle.
 */
package com.prirotec.android.ui.account.password

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.saveable
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.ui.auth.biometrics.BiometricsPreferences
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChangePasswordViewModel(
    handle: SavedStateHandle,
    private val repo: UserRepository,
    private val biometricsPreferences: BiometricsPreferences,
) : ViewModel() {

    private var job: Job? = null

    /**
     * The field text survives process recreation through the saved-state key. The error flags are
     * plain state, so they return to None after recreation.
     */
    internal var _current by handle.saveable("currentPasswordKey") { mutableStateOf("") }
    internal var _currentError by mutableStateOf(PasswordError.None)

    internal var _new by handle.saveable("newPasswordKey") { mutableStateOf("") }
    internal var _newError by mutableStateOf(PasswordError.None)

    internal var _newConfirm by handle.saveable("newConfirmPasswordKey") { mutableStateOf("") }
    internal var _newConfirmError by mutableStateOf(PasswordError.None)

    var _loadingState by mutableStateOf(false)
        private set
    /**
     * The result is saved as well, so an outcome stays set after recreation until onClearState
     * resets it.
     */
    var _resultState by handle.saveable("passwordResultState") {
        mutableStateOf<PasswordResult>(PasswordResult.Idle)
    }
        private set

    fun onCurrentChange(value: String) {
        _current = value
    }

    fun onNewChange(value: String) {
        _new = value
    }

    fun onConfirmChange(value: String) {
        _newConfirm = value
    }

    fun onClearState() {
        _resultState = PasswordResult.Idle
    }

    // Checks the three fields first; the request runs only when none has an error.
    fun onUpdate() {
        _currentError = if (_current.isEmpty()) PasswordError.Required else PasswordError.None
        _newError = if (_new.isEmpty()) PasswordError.Required else PasswordError.None
        // An empty field is checked before the match test. For example, with new "abc", a
        // confirmation of "" gives Required and "abd" gives NotMatch.
        _newConfirmError = when {
            _newConfirm.isEmpty() -> PasswordError.Required
            _newConfirm != _new -> PasswordError.NotMatch
            else -> PasswordError.None
        }
        if (_currentError == PasswordError.None && _newError == PasswordError.None &&
            _newConfirmError == PasswordError.None
        ) onUpdate(_current, _new)
    }

    /**
     * This overload does no field validation of its own.
     */
    fun onUpdate(current: String, newPass: String) {
        job = viewModelScope.launch {
            _loadingState = true
            _currentError = PasswordError.None
            _newError = PasswordError.None
            _newConfirmError = PasswordError.None

            try {
                repo.changePassword(current, newPass)

                // The fields are cleared only after the call succeeds, so on failure the typed
                // text stays for a retry.
                _current = ""
                _currentError = PasswordError.None

                _new = ""
                _newError = PasswordError.None

                _newConfirm = ""
                _newConfirmError = PasswordError.None

                // Stored biometric credentials no longer match the new password
                if (!biometricsPreferences.isEnabled()) {
                    _resultState = PasswordResult.Success
                } else {
                    biometricsPreferences.clear()
                    _resultState = PasswordResult.SuccessBiometricsDisabled
                }
            } catch (cause: CancellationException) {
                // Cancellation is rethrown so it ends the coroutine instead of being reported as
                // an Error result.
                throw cause
            } catch (cause: Throwable) {
                _resultState = PasswordResult.Error(cause)
            } finally {
                // Clears loading on success, failure and cancellation alike.
                _loadingState = false
            }
        }
    }
}
