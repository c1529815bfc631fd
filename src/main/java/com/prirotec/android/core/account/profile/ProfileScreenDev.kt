/*
 * Builds a hidden developer section for the profile screen with Compose. DevSettings always shows
 * VersionNumber. For an employee, a long press on the version text opens DeveloperModeDialog, and
 * accepting it sets DevSettings' saveable flag so the option rows appear above the version. Each
 * row reports a ProfileNav to onNavClick, but the environment row first asks through
 * SwitchEnvironmentDialog which DevEnvironment to send. Each composable keeps its own dialog
 * visibility in rememberSaveable state.
 */
package com.prirotec.android.core.account.profile

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.prirotec.android.R
import com.prirotec.android.api.datastore.SessionData
import com.prirotec.android.core.ui.common.JaneButton
import com.prirotec.android.core.ui.common.JaneDialog
import com.prirotec.android.core.ui.common.OutlineBaseButton
import com.prirotec.android.core.ui.common.SettingOption
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors

@Composable
fun DevSettings(
    isEmployee: Boolean,
    onNavClick: (ProfileNav) -> Unit = {}
) {
    // Starts false and is only ever set to true here, so once revealed the section stays open
    // while this saved state lives.
    val showDevSettings = rememberSaveable { mutableStateOf(false) }

    if (showDevSettings.value) {
        ProfileDivider()

        SettingOption(
            title = stringResource(R.string.settings_dev_mode_feature_access),
            subTitle = stringResource(R.string.settings_features_description),
            onClick = { onNavClick(ProfileNav.Features) }
        )

        SettingOption(
            title = stringResource(R.string.settings_dev_mode_labs),
            subTitle = stringResource(R.string.settings_labs_description),
            onClick = { onNavClick(ProfileNav.Labs) }
        )

        SettingEnvironment(onNavClick)

        SettingOption(
            title = stringResource(R.string.settings_admin_settings),
            subTitle = stringResource(R.string.settings_admin_settings_desc),
            onClick = { onNavClick(ProfileNav.Admin) }
        )
    }

    // Placed after the optional rows so the version stays last. The current flag is passed down so
    // the long-press detector can switch itself off once the section is shown.
    VersionNumber(
        isEmployee = isEmployee,
        isShowingDevSettings = showDevSettings.value,
        onShowDevSettings = { showDevSettings.value = true }
    )
}

@Composable
fun DeveloperModeDialog(
    onEnableDevMode: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // The yes button calls onEnableDevMode before onDismiss, so the flag is set and then the
    // dialog closes. The no button and an outside dismissal only close it.
    JaneDialog(
        onDismissRequest = onDismiss,
        title = { Text("Developer mode") },
        desc = { Text("Enable developer mode?") },
        buttons = {
            JaneButton(
                text = stringResource(R.string.yes),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    onEnableDevMode()
                    onDismiss()
                }
            )

            OutlineBaseButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.no))
            }
        }
    )
}

@Composable
fun SettingEnvironment(
    onNavClick: (ProfileNav) -> Unit = {}
) {
    // Local to this row, so opening the environment prompt does not touch DevSettings' own flag.
    val showPrompt = rememberSaveable { mutableStateOf(false) }

    SettingOption(
        title = stringResource(R.string.settings_dev_mode_env),
        subTitle = stringResource(R.string.settings_switch_environment_description),
        onClick = { showPrompt.value = true }
    )

    if (showPrompt.value) {
        // The chosen environment is wrapped in ProfileNav.SwitchEnv. The dialog then calls
        // onDismiss, which hides it again.
        SwitchEnvironmentDialog(
            onSwitchEnv = { onNavClick(ProfileNav.SwitchEnv(it)) },
            onDismiss = { showPrompt.value = false }
        )
    }
}

@Composable
fun SwitchEnvironmentDialog(
    onSwitchEnv: (SessionData.DevEnvironment) -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // The live button maps to DEV_RELEASE and the sandbox-labelled button to DEV_DEBUG. Each
    // reports its choice before dismissing. Cancel only dismisses.
    JaneDialog(
        onDismissRequest = onDismiss,
        title = { Text("Switch environment") },
        desc = { Text("Choose an environment") },
        buttons = {
            JaneButton(
                text = stringResource(R.string.live),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    onSwitchEnv(SessionData.DevEnvironment.DEV_RELEASE)
                    onDismiss()
                }
            )

            JaneButton(
                text = stringResource(R.string.settings_dev_mode_env_sbx),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    onSwitchEnv(SessionData.DevEnvironment.DEV_DEBUG)
                    onDismiss()
                }
            )

            OutlineBaseButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Cancel")
            }
        }
    )
}

@Composable
fun VersionNumber(
    isEmployee: Boolean,
    isShowingDevSettings: Boolean,
    onShowDevSettings: () -> Unit = {}
) {
    val spacing6 = Dimens.spacing6
    // Controls DeveloperModeDialog only; revealing the settings is left to the caller's
    // onShowDevSettings.
    val showPrompt = rememberSaveable { mutableStateOf(false) }

    // The version shown is a fixed literal and is not read from build settings.
    Text(
        text = "6.3.3",
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(isEmployee, isShowingDevSettings) {
                // Employees can long-press the version to be offered developer mode
                if (isEmployee && !isShowingDevSettings)
                    // pointerInput restarts its block whenever either key changes. For example,
                    // with isEmployee true and isShowingDevSettings false, a long press sets
                    // showPrompt. Once enabling makes isShowingDevSettings true, the block
                    // restarts without a detector, so further presses do nothing.
                    detectTapGestures(onLongPress = { showPrompt.value = true })
            }
            .padding(start = 4 * 4.dp, top = spacing6, end = 4 * 4.dp, bottom = spacing6),
        color = JaneColors.textTertiary,
        style = MaterialTheme.typography.overline
    )

    // Enabling goes straight to the caller's callback, and dismissal clears this local flag.
    if (showPrompt.value) {
        DeveloperModeDialog(
            onEnableDevMode = onShowDevSettings,
            onDismiss = { showPrompt.value = false }
        )
    }
}
