/*
 * Builds the change-password form in Jetpack Compose: three masked password inputs, a submit
 * button, and snackbar feedback for the outcome. The view-model-bound entry point packs the view
 * model's fields into a ChangePasswordState and forwards its handlers to a stateless overload.
 * That overload wraps the form in a ScrollAppBarFragment and reacts to the result held in the
 * state. Each field reports edits upward through its callback and never stores the text itself.
 * Once a result has been shown, onClear is called.
 */
package com.prirotec.android.ui.account.password

import androidx.annotation.StringRes
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.BaseOutlinedTextField
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

@Composable
fun ChangePasswordScreen(
    modifier: Modifier = Modifier,
    viewModel: ChangePasswordViewModel = koinViewModel(),
    navigationHandler: NavigationHandler = get()
) {
    // The view model's fields are read here and copied into a new ChangePasswordState, and its
    // methods are passed on as references. The stateless overload below therefore needs no view
    // model, which lets it be driven directly with a hand-built state.
    ChangePasswordScreen(
        state = ChangePasswordState(
            viewModel._current,
            viewModel._currentError,
            viewModel._new,
            viewModel._newError,
            viewModel._newConfirm,
            viewModel._newConfirmError,
            viewModel._loadingState,
            viewModel._resultState
        ),
        modifier = modifier,
        onCurrentChange = viewModel::onCurrentChange,
        onNewChange = viewModel::onNewChange,
        onConfirmChange = viewModel::onConfirmChange,
        onUpdate = viewModel::onUpdate,
        onClear = viewModel::onClearState,
        backClick = navigationHandler.backClick
    )
}

@Composable
fun PasswordField(
    text: String,
    error: PasswordError,
    @StringRes labelId: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onChange: (String) -> Unit = {},
    onDone: (() -> Unit)? = null
) {
    // rememberSaveable keeps the show/hide choice across activity recreation, so rotating the
    // device does not re-mask a password the user chose to reveal.
    var isVisible by rememberSaveable { mutableStateOf(false) }

    val interactionSource = remember { MutableInteractionSource() }
    val focusRequester = remember { FocusRequester() }
    val focused by interactionSource.collectIsFocusedAsState()

    // Every error other than None counts as an error, so NotMatch and any other value both mark
    // the field red.
    val isError = error != PasswordError.None

    // The text is masked unless the user has toggled visibility with the trailing button.
    val transformation = if (isVisible) VisualTransformation.None else PasswordVisualTransformation()

    // Without an onDone callback the keyboard keeps its default actions. With one, pressing the
    // IME Done key runs it, which is how the last field submits the form.
    val keyboardActions = onDone?.let {
        KeyboardActions(
            onDone = {
                it()
            }
        )
    } ?: KeyboardActions.Default

    // The last field of the form submits, the others move on to the next one
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Password,
        imeAction = if (onDone == null) ImeAction.Next else ImeAction.Done
    )

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BaseOutlinedTextField(
            value = text,
            onValueChange = onChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            enabled = enabled,
            label = {
                Text(stringResource(labelId))
            },
            trailingIcon = {
                IconButton(onClick = { isVisible = !isVisible }) {
                    Text(if (isVisible) "" else "")
                }
            },
            isError = isError,
            visualTransformation = transformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            interactionSource = interactionSource,
        )
        // The caption appears only while the field is in error. NotMatch gets the password-match
        // message, and every other error falls through to the generic required message.
        if (isError) {
            Text(
                text = stringResource(
                    when (error) {
                        PasswordError.NotMatch -> R.string.signup_error_password_match
                        else -> R.string.required_option
                    },
                ),
                modifier = Modifier.padding(
                    start = Dimens.spacing4,
                    top = Dimens.spacing2,
                    end = Dimens.spacing4
                ),
                color = JaneColors.error,
                style = MaterialTheme.typography.caption
            )
        }
    }
    // The effect is keyed on isError, so it reruns only when the flag flips. It pulls focus to the
    // field when an error appears, but not on every recomposition while the error stays.
    LaunchedEffect(isError) {
        if (isError) {
            focusRequester.requestFocus()
        }
    }
}

/**
 * Lays out the current, new and confirm fields in that order, followed by the submit button, all
 * driven by the given state. Edits and the submit are reported through the callbacks only.
 */
@Composable
internal fun ChangePasswordContent(
    state: ChangePasswordState,
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
    onCurrentChange: (String) -> Unit = {},
    onNewChange: (String) -> Unit = {},
    onConfirmChange: (String) -> Unit = {},
    onUpdate: () -> Unit = {}
) {
    // The outer Box scrolls the whole form and centres it. sizeIn caps the column at the tablet
    // maximum width, so on wide screens the form stays centred instead of stretching.
    Box(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            modifier = Modifier.sizeIn(maxWidth = Dimens.tabletMaxWidth).padding(
                horizontal = Dimens.spacing4
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // All three fields are disabled while a request is loading, so the values cannot
            // change mid-update.
            val enabled = !state.isLoading
            PasswordField(
                text = state.current,
                error = state.currentError,
                labelId = R.string.current_password,
                enabled = enabled,
                onChange = onCurrentChange,
                modifier = Modifier.padding(top = Dimens.spacing6)
            )
            PasswordField(
                text = state.new,
                error = state.newError,
                labelId = R.string.new_password,
                enabled = enabled,
                onChange = onNewChange,
                modifier = Modifier.padding(top = Dimens.spacing6)
            )
            // This field alone receives onDone, so its IME action is Done while the other two show
            // Next.
            PasswordField(
                text = state.confirm,
                error = state.confirmError,
                labelId = R.string.confirm_new_password,
                enabled = enabled,
                onChange = onConfirmChange,
                onDone = onUpdate,
                modifier = Modifier.padding(top = Dimens.spacing6)
            )
            // The button itself stays enabled, but its click is ignored while loading. This keeps
            // repeated taps from starting a second update.
            BaseButton(
                onClick = {
                    if (enabled) {
                        onUpdate()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.spacing8)
            ) {
                Text(stringResource(R.string.change_password))
            }
        }
    }
}

/**
 * The stateless screen hosts the form inside the app bar scaffold and turns state.result into a
 * snackbar message.
 */
@Composable
fun ChangePasswordScreen(
    state: ChangePasswordState,
    modifier: Modifier = Modifier,
    onCurrentChange: (String) -> Unit = {},
    onNewChange: (String) -> Unit = {},
    onConfirmChange: (String) -> Unit = {},
    onUpdate: () -> Unit = {},
    onClear: () -> Unit = {},
    backClick: (() -> Unit)? = null
) {
    // The same scaffoldState is handed to the fragment and used by the result effect below, so
    // snackbars appear in that scaffold's host.
    val scaffoldState = rememberScaffoldState()

    ScrollAppBarFragment(
        modifier = modifier,
        title = stringResource(R.string.settings_change_password),
        scaffoldState = scaffoldState,
        backClick = backClick,
        content = { padding ->
            ChangePasswordContent(
                state = state,
                modifier = Modifier.padding(padding),
                onCurrentChange = onCurrentChange,
                onNewChange = onNewChange,
                onConfirmChange = onConfirmChange,
                onUpdate = onUpdate
            )
        }
    )
    TrackerViewEffect()
    val result = state.result
    val context = LocalContext.current
    // Keyed on the result, this effect restarts whenever a new result arrives. showSnackbar
    // suspends until the message is dismissed or times out, and only then does onClear run. If the
    // result changes before that, the effect is cancelled and onClear is skipped for the old
    // result. onClear also runs for results that show nothing, via the else branch.
    LaunchedEffect(result) {
        when (result) {
            is PasswordResult.Error -> {
                // extract turns the result's error into an object whose message is shown, using
                // the context to resolve text.
                val error = context.extract(result.error)
                scaffoldState.snackbarHostState.showSnackbar(message = error.message)
            }

            PasswordResult.Success -> {
                scaffoldState.snackbarHostState.showSnackbar(
                    message = context.getString(R.string.change_password_success)
                )

            }

            is PasswordResult.SuccessBiometricsDisabled -> {
                // For this case the success text and the re-login hint are joined with one space
                // into a single snackbar message.
                scaffoldState.snackbarHostState.showSnackbar(
                    message = "${context.getString(R.string.change_password_success)} ${
                        context.getString(
                            R.string.login_to_re_enabled
                        )
                    }"
                )
            }

            else -> Unit
        }
        onClear()
    }
}
