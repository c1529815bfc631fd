/*
 * Turns the stored staging parameter and the session's cmsadmin role into two Boolean states for
 * the screen, and toggles the stored parameter on click.
 */
package com.prirotec.android.admin.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.datastore.AppDataStore
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AdminPageSettingsViewModel(
    session: UserSession,
    val appDataStore: AppDataStore
) : ViewModel() {

    /**
     * Eager sharing starts collecting at once, and readers see false until the first stored value
     * arrives.
     */
    val adminStagingCheckFlow = StagingParamFlow(appDataStore.valuesFlow)
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val adminStagingEnabledFlow = CmsAdminRoleFlow(session.authFlow)
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Flips the stored admin staging parameter.
    fun onStagingClicked() {
        // Launched in viewModelScope, so the update is cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            appDataStore.updateValueAsync(ToggleAdminStagingParam)
        }
    }
}
