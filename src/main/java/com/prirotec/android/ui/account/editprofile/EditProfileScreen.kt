/*
 * Builds the edit-profile screen, where the user changes their name and email, saves them, or
 * deletes the account. The first overload gets the view model, the settings view model and the
 * navigation handler from Koin, reads the form state and passes plain values and callbacks to the
 * second overload. The second overload puts the form inside an app-bar scaffold and reacts to each
 * new profile result by showing a snackbar or running the delete callback. EditProfileContent
 * draws the fields and buttons, moves focus to a field that failed validation and asks for
 * confirmation before delete is called.
 */
package com.prirotec.android.ui.account.editprofile

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.account.SettingsViewModel
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.TrackerViewEffect
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.BaseOutlinedTextField
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

@Composable
fun EditProfileScreen(
    modifier: Modifier = Modifier,
    viewModel: EditProfileViewModel = koinViewModel(),
    settingsViewModel: SettingsViewModel = koinViewModel(),
    navigationHandler: NavigationHandler = get()
) {
    // These are read from the view model on every composition. The second overload then works only
    // with plain values, and each of its callbacks is nullable and defaults to null.
    val name = viewModel.name
    val nameRequiredError = viewModel.nameRequiredError
    val email = viewModel.email
    val emailError = viewModel.emailError
    val loading = viewModel.loading
    val profileState = viewModel.profileResult

    // Once a deletion has been seen, onDeleteSeen sets the settings success flag, invalidates the
    // cart and then navigates. The flag is therefore already true when the settings screen opens.
    EditProfileScreen(
        modifier = modifier,
        name = name,
        nameRequiredError = nameRequiredError,
        email = email,
        emailError = emailError,
        loading = loading,
        profileState = profileState,
        backClick = navigationHandler.backClick,
        onNameChange = viewModel::onNameChange,
        onEmailChange = viewModel::onEmailChange,
        onUpdate = viewModel::onUpdate,
        onDelete = viewModel::onDelete,
        onDeleteSeen = {
            settingsViewModel._deleteSuccessState.value = true
            navigationHandler.invalidateCart(true)
            navigationHandler.goToSettings()
        },
        onStateSeen = viewModel::onStateSeen
    )
}

/**
 * Has no view model. Every callback is optional and called with ?.invoke, so a missing handler
 * does nothing.
 */
@Composable
fun EditProfileScreen(
    modifier: Modifier = Modifier,
    name: String = "",
    nameRequiredError: Boolean = false,
    email: String = "",
    emailError: Int = 0,
    loading: Boolean = false,
    profileState: EditProfileResult = EditProfileResult.Idle,
    backClick: (() -> Unit)? = null,
    onNameChange: ((String) -> Unit)? = null,
    onEmailChange: ((String) -> Unit)? = null,
    onUpdate: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
    onDeleteSeen: (() -> Unit)? = null,
    onStateSeen: (() -> Unit)? = null
) {
    // The scaffold and the result effect below share this one state, so snackbars appear in this
    // screen's own host.
    val scaffoldState = rememberScaffoldState()

    // The scaffold's inner padding is applied to the content so the form does not sit under the
    // app bar.
    ScrollAppBarFragment(
        modifier = modifier,
        title = stringResource(R.string.settings_edit_profile),
        scaffoldState = scaffoldState,
        backClick = backClick
    ) { padding ->
        EditProfileContent(
            modifier = Modifier.padding(padding),
            name = name,
            nameRequiredError = nameRequiredError,
            email = email,
            emailError = emailError,
            loading = loading,
            onNameChange = onNameChange,
            onEmailChange = onEmailChange,
            onUpdate = onUpdate,
            onDelete = onDelete
        )
    }

    // Reports the account-edit view on each start.
    TrackerViewEffect { ViewEvent("account-settings", "account-edit") }

    // The context is read during composition because the effect body cannot read composition
    // locals. getString needs it to build the snackbar text.
    val context = LocalContext.current
    // The effect is keyed on the result, so it restarts only when the value changes. A change
    // while a snackbar is showing cancels the running effect, and its onStateSeen call is skipped.
    LaunchedEffect(profileState) {
        when (profileState) {
            EditProfileResult.Deleted -> onDeleteSeen?.invoke()
            // showSnackbar suspends until the snackbar is dismissed, so onStateSeen runs only
            // after the message is gone.
            EditProfileResult.Success -> scaffoldState.snackbarHostState.showSnackbar(
                context.getString(R.string.update_profile_success)
            )
            is EditProfileResult.Error -> {
                // The error is turned into an object whose message is shown as the snackbar text.
                val userError = context.extract(profileState.error)
                scaffoldState.snackbarHostState.showSnackbar(userError.message)
            }
            // Shows one snackbar: the success text, a space, then the text asking the user to log
            // in again.
            EditProfileResult.SuccessBiometricsDisabled -> {
                val success = context.getString(R.string.update_profile_success)
                val loginAgain = context.getString(R.string.login_to_re_enabled)
                scaffoldState.snackbarHostState.showSnackbar("$success $loginAgain")
            }
            else -> {}
        }
        // Runs after every branch, including Deleted and the states that show nothing.
        onStateSeen?.invoke()
    }
}

/**
 * Holds no form data of its own. It keeps only the focus requesters and whether the delete dialog
 * is open, and reports every edit and action through the callbacks.
 */
@Composable
fun EditProfileContent(
    modifier: Modifier = Modifier,
    name: String = "",
    nameRequiredError: Boolean = false,
    email: String = "",
    emailError: Int = 0,
    loading: Boolean = false,
    scrollState: ScrollState = rememberScrollState(),
    onNameChange: ((String) -> Unit)? = null,
    onEmailChange: ((String) -> Unit)? = null,
    onUpdate: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null
) {
    // Remembered so the same requester stays attached to its field across recompositions, which
    // lets the focus effect below reach it.
    val nameFocusRequester = remember { FocusRequester() }
    val emailFocusRequester = remember { FocusRequester() }
    // Saveable state, so an open confirmation dialog stays open after the activity is recreated.
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }

    // The whole form scrolls as one column, and the navigation bar inset is added so the delete
    // row can scroll clear of it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The width is capped at the tablet maximum. With the Box's TopCenter alignment, wide
        // screens show a centred column.
        Column(modifier = Modifier.sizeIn(maxWidth = Dimens.tabletMaxWidth)) {
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = Dimens.spacing6, end = 16.dp)
                    .fillMaxWidth()
            ) {
                // Edits go straight to onNameChange, and the field is locked while a request is
                // loading.
                BaseOutlinedTextField(
                    value = name,
                    onValueChange = { onNameChange?.invoke(it) },
                    modifier = Modifier
                        .focusRequester(nameFocusRequester)
                        .testTag("editProfileNameField")
                        .fillMaxWidth(),
                    enabled = !loading,
                    label = { Text(stringResource(R.string.full_name)) },
                    isError = nameRequiredError,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Words,
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true
                )
                // The caption shows only while the name error is set, directly under the field.
                if (nameRequiredError) {
                    Text(
                        text = stringResource(R.string.signup_error_fullname_required),
                        modifier = Modifier.padding(start = 16.dp, top = Dimens.spacing2, end = 16.dp),
                        color = JaneColors.error,
                        style = MaterialTheme.typography.caption
                    )
                }
            }

            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = Dimens.spacing6, end = 16.dp)
                    .fillMaxWidth()
            ) {
                // Pressing Done on the keyboard calls onUpdate, the same as the update button.
                BaseOutlinedTextField(
                    value = email,
                    onValueChange = { onEmailChange?.invoke(it) },
                    modifier = Modifier
                        .focusRequester(emailFocusRequester)
                        .testTag("editProfileEmailField")
                        .fillMaxWidth(),
                    enabled = !loading,
                    label = { Text(stringResource(R.string.email)) },
                    isError = emailError != 0,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = { onUpdate?.invoke() }),
                    singleLine = true
                )
                if (emailError != 0) {
                    // 2 marks an invalid address, any other error a missing one
                    Text(
                        text = stringResource(
                            if (emailError == 2) R.string.signup_error_email_invalid
                            else R.string.signup_error_email_required
                        ),
                        modifier = Modifier.padding(start = 16.dp, top = Dimens.spacing2, end = 16.dp),
                        color = JaneColors.error,
                        style = MaterialTheme.typography.caption
                    )
                }
            }

            // Submits the current name and email through onUpdate.
            BaseButton(
                onClick = { onUpdate?.invoke() },
                modifier = Modifier
                    .padding(start = 16.dp, top = Dimens.spacing8, end = 16.dp)
                    .testTag("editProfileUpdateBtn")
                    .fillMaxWidth()
            ) {
                // While loading, a 24dp spinner replaces the label inside the button.
                if (loading) {
                    LoadingIcon(
                        modifier = Modifier.size(24.dp),
                        tintColor = JaneColors.onPrimary
                    )
                } else {
                    Text(stringResource(R.string.settings_update_profile))
                }
            }

            // Clickable sits between the two paddings. The top spacing stays outside the touch
            // area, and the 16dp vertical padding is inside it, making the tap target taller. The
            // row cannot be tapped while loading.
            Row(
                modifier = Modifier
                    .padding(top = Dimens.spacing8)
                    .testTag("editProfileDeleteBtn")
                    .clickable(enabled = !loading) { showDeleteDialog = true }
                    .padding(vertical = 16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No content description is set because the text next to it already names the
                // action.
                Icon(
                    painter = painterResource(R.drawable.ic_trash_outline),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .size(20.dp),
                    tint = JaneColors.redText
                )
                Text(
                    text = stringResource(R.string.delete_account),
                    modifier = Modifier.padding(start = Dimens.spacing6),
                    color = JaneColors.redText,
                    style = JaneTypo.body1_Medium
                )
            }
        }
    }

    // Move focus to the field that failed validation
    LaunchedEffect(nameRequiredError, emailError) {
        // When both checks fail, the email request runs second, so the email field ends up
        // focused. The effect runs again only when either error value changes.
        if (nameRequiredError) {
            nameFocusRequester.requestFocus()
        }
        if (emailError != 0) {
            emailFocusRequester.requestFocus()
        }
    }

    // A confirmed dialog calls onDelete. Both answers close the dialog, so cancelling leaves the
    // account untouched.
    if (showDeleteDialog) {
        EditProfileDeleteDialog { confirmed ->
            if (confirmed) {
                onDelete?.invoke()
            }
            showDeleteDialog = false
        }
    }
}
