/*
 * Renders an admin settings screen with a staging switch, an admin version readout and two text
 * fields whose text is sent to navigation callbacks. The Koin-wired overload collects two
 * view-model flows and passes them, along with the view model's click handler and the navigation
 * handler's callbacks, into a stateless overload. That overload wraps the content in a scrolling
 * app bar with a back action. The content keeps the typed page and URL text in saveable local
 * state. It hands that text to a callback only when the keyboard Done action fires or a Go button
 * is pressed.
 */
package com.prirotec.android.admin.settings

import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.BaseOutlinedTextField
import com.prirotec.android.core.ui.common.JaneSwitch
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.theme.JaneColors
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Entry point that gets its view model and navigation handler from Koin. It does not pass
 * adminVersion, so the stateless overload's default of 2 is what gets displayed.
 */
@Composable
fun AdminPageSettingsMain(
    modifier: Modifier = Modifier,
    viewModel: AdminPageSettingsViewModel = koinViewModel(),
    navigationHandler: NavigationHandler = koinInject(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new value triggers recomposition. The enabled flow decides whether the switch can be tapped,
    // and the check flow decides whether it shows as on.
    val isStagingEnabled by viewModel.adminStagingEnabledFlow.collectAsStateWithLifecycle()
    val isStagingOn by viewModel.adminStagingCheckFlow.collectAsStateWithLifecycle()

    // backClick is read as a property holding a function value, while the page and URL callbacks
    // are bound as method references on the handler.
    AdminPageSettingsMain(
        modifier = modifier.fillMaxSize(),
        isStagingEnabled = isStagingEnabled,
        isStagingOn = isStagingOn,
        backClick = navigationHandler.backClick,
        onStagingClicked = viewModel::onStagingClicked,
        onPageGo = navigationHandler::goToPage,
        onUrlGo = navigationHandler::goToUrl,
    )
}

/**
 * Stateless overload that tests and previews can call with plain values; each callback defaults to
 * null, and a null callback makes its control do nothing.
 */
@Composable
@VisibleForTesting
fun AdminPageSettingsMain(
    modifier: Modifier = Modifier,
    isStagingEnabled: Boolean = true,
    isStagingOn: Boolean = true,
    adminVersion: Int = 2,
    backClick: (() -> Unit)? = null,
    onStagingClicked: (() -> Unit)? = null,
    onPageGo: ((String) -> Unit)? = null,
    onUrlGo: ((String) -> Unit)? = null,
) {
    // The padding lambda supplies the app bar's insets, and applying them to the content keeps it
    // from being drawn under the bar.
    ScrollAppBarFragment(
        modifier = modifier,
        title = stringResource(R.string.settings_admin_settings),
        backClick = backClick,
    ) { padding ->
        AdminPageSettingsContent(
            modifier = Modifier.padding(padding),
            isStagingEnabled = isStagingEnabled,
            isStagingOn = isStagingOn,
            adminVersion = adminVersion,
            onStagingClicked = onStagingClicked,
            onPageGo = onPageGo,
            onUrlGo = onUrlGo,
        )
    }
}

@Composable
@VisibleForTesting
fun AdminPageSettingsContent(
    modifier: Modifier = Modifier,
    isStagingEnabled: Boolean = true,
    isStagingOn: Boolean = true,
    adminVersion: Int = 2,
    onStagingClicked: (() -> Unit)? = null,
    onPageGo: ((String) -> Unit)? = null,
    onUrlGo: ((String) -> Unit)? = null,
) {
    // rememberSaveable keeps the typed text across configuration changes; the page field starts
    // empty while the URL field starts prefilled.
    val codeInput = rememberSaveable { mutableStateOf("") }
    val  urlInput = rememberSaveable { mutableStateOf("https://store.example/") }
    // verticalScroll is applied before padding, so the 16dp padding sits inside the scrolling area
    // and scrolls with the content.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the label all leftover width, which pushes the switch to the row's
            // end.
            Text(
                text = "Staging",
                modifier = Modifier.weight(1f, fill = true),
                style = MaterialTheme.typography.body1,
            )

            // The new checked value is ignored and onStagingClicked gets no argument, so the
            // switch only changes its look when the caller passes a new isStagingOn.
            JaneSwitch(
                enabled = isStagingEnabled,
                checked = isStagingOn,
                onCheckedChange = { onStagingClicked?.invoke() },
            )
        }

        // heightIn keeps this text-only row at least 48dp tall.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Admin Version",
                modifier = Modifier.weight(1f, fill = true),
                style = MaterialTheme.typography.body1,
            )

            Text(
                text = adminVersion.toString(),
                style = MaterialTheme.typography.body1,
            )
        }

        Divider(
            modifier = Modifier.padding(top = 16.dp),
            color = JaneColors.gray4,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Autocorrect is off so the entry is passed exactly as typed. The Done action and the Go
        // button below both send the current text to onPageGo without trimming, so an empty field
        // sends an empty string.
        BaseOutlinedTextField(
            value = codeInput.value,
            onValueChange = { codeInput.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Page") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(autoCorrect = false, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = { if (onPageGo != null) onPageGo(codeInput.value) },
            ),
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Does the same as the page field's Done action: it sends the current page text unchanged
        // to onPageGo.
        BaseButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = { if (onPageGo != null) onPageGo(codeInput.value) },
        ) {
            Text("Go")
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Follows the page field's pattern: the URL is sent to onUrlGo as typed, with no checks,
        // from either Done or the button below.
        BaseOutlinedTextField(
            value = urlInput.value,
            onValueChange = { urlInput.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("URL") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(autoCorrect = false, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = { if (onUrlGo != null) onUrlGo(urlInput.value) },
            ),
        )

        Spacer(modifier = Modifier.height(16.dp))

        BaseButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = { if (onUrlGo != null) onUrlGo(urlInput.value) },
        ) {
            Text("Go")
        }
    }
}
