/*
 * Backs an edit-profile form by keeping name and email in saved state, filling them once from the
 * session user, and running delete and update requests in viewModelScope. Each request sets
 * loading while it runs and posts its outcome to profileResult, which the screen sets back to Idle
 * through onStateSeen once handled. Delete also clears the stored login prompt and the biometric
 * preferences. Update sends nothing when neither field changed, and clears biometrics when the
 * email changed while they were enabled.
 */
package com.prirotec.android.ui.account.editprofile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.saveable
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.ui.auth.biometrics.BiometricsPreferences
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class EditProfileViewModel(
    private val handle: SavedStateHandle,
    private val repo: UserRepository,
    private val session: UserSession,
    private val appStore: AppDataStore,
    private val biometricsPreferences: BiometricsPreferences,
) : ViewModel() {

    private var job: Job? = null
    var name by handle.saveable("editProfileName") { mutableStateOf("") }
    var nameRequiredError by handle.saveable("editProfileNameError") { mutableStateOf(false) }
    var email by handle.saveable("editProfileEmail") { mutableStateOf("") }
    var emailError by handle.saveable("editProfileEmailError") { mutableStateOf(0) }
    /**
     * Not kept in the SavedStateHandle, so after the process is recreated it starts as false.
     */
    var loading by mutableStateOf(false)
        private set
    /**
     * Saved in the handle, so a result not yet handled survives recreation until onStateSeen
     * resets it.
     */
    var profileResult by handle.saveable(
        key = "editProfileUpdateSuccess",
    ) { mutableStateOf<EditProfileResult>(EditProfileResult.Idle) }

    /**
     * The key is missing on a fresh start, so the check passes. Once the prefill sets it to false,
     * a restored model keeps the user's edits and does not prefill again. The coroutine waits for
     * the first non-null session user.
     */
    init {
        // Prefill the form from the session user only once per saved state
        if (handle.get<Boolean>("firstLoad") != false) {
            viewModelScope.launch {
                val sessionUser = session.userFlow.filterNotNull().first()
                name = sessionUser.name
                email = sessionUser.email
                handle.set("firstLoad", false)
            }
        }
    }

    fun onNameChange(value: String) {
        name = value
    }

    fun onEmailChange(value: String) {
        email = value
    }

    fun onStateSeen() {
        profileResult = EditProfileResult.Idle
    }

    fun onDelete() {
        viewModelScope.launch {
            try {
                loading = true
                repo.deleteUser()
                appStore.updateValueAsync {
                    setLoginPromptUser("")
                    setShowLoginPrompt(false)
                }
                biometricsPreferences.clear()
                profileResult = EditProfileResult.Deleted
            } catch (e: Throwable) {
                profileResult = EditProfileResult.Error(e)
            } finally {
                loading = false
            }
        }
    }

    fun onUpdate() {
        viewModelScope.launch {
            // Copies the fields so that edits made while the coroutine is suspended do not change
            // the values compared and sent.
            val name = name
            val email = email
            val sessionUser = session.userFlow.filterNotNull().first()
            val isEmailTheSame = email contentEquals sessionUser.email
            // If both fields match the session user, it returns early: loading never turns on and
            // no result is posted.
            if (name contentEquals sessionUser.name && isEmailTheSame) return@launch
            try {
                loading = true
                repo.updateUserInfo(name, email)
                val hasBiometricsEnabled = biometricsPreferences.isEnabled()
                // A changed email invalidates the stored biometric login
                val result = if (isEmailTheSame || !hasBiometricsEnabled) {
                    EditProfileResult.Success
                } else {
                    biometricsPreferences.clear()
                    EditProfileResult.SuccessBiometricsDisabled
                }
                profileResult = result
            } catch (
                @Suppress("TooGenericExceptionCaught") e: Throwable,
            ) {
                // Rethrown so that cancelling viewModelScope ends the coroutine instead of showing
                // an Error result.
                if (e is CancellationException) throw e
                profileResult = EditProfileResult.Error(e)
            } finally {
                loading = false
            }
        }
    }
}
