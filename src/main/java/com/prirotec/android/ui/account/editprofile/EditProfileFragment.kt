/*
 * Hosts the edit-profile compose screen inside a fragment. Koin supplies two view models:
 * EditProfileViewModel, owned by this fragment, and SettingsViewModel, owned by the hosting
 * activity. Because it is activity-scoped, SettingsViewModel is shared with other fragments in the
 * same activity. FragmentContent hands both to EditProfileScreen and passes nothing else.
 */
package com.prirotec.android.ui.account.editprofile

import androidx.compose.runtime.Composable
import androidx.paging.PagingData
import com.prirotec.android.R
import com.prirotec.android.core.account.SettingsViewModel
import com.prirotec.android.core.account.profile.ProfileOrderData
import com.prirotec.android.core.ui.fragments.ComposeBaseFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The base fragment calls FragmentContent to draw this screen's compose UI.
 */
class EditProfileFragment : ComposeBaseFragment() {
    override val composeViewId: Int = R.id.editProfileFragment
    override val screenRecordMask: Boolean
        get() = true

    /**
     * viewModel() scopes this instance to the fragment, while activityViewModel() on the next line
     * scopes to the activity.
     */
    private val viewModel: EditProfileViewModel by viewModel()
    private val settingsViewModel: SettingsViewModel by activityViewModel()

    @Composable
    override fun FragmentContent() {
        // Read but not passed on; the screen uses its own default.
        val data: PagingData<ProfileOrderData> = SettingsViewModel.EMPTY_PAGING
        // Only the two view models are passed, so email and the other parameters take the screen's
        // defaults.
        EditProfileScreen(viewModel = viewModel, settingsViewModel = settingsViewModel)
    }
}
