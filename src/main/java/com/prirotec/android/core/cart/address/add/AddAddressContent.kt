/*
 * Renders a vertically scrolling, width-capped form for an address. The form has a name section,
 * the shared address fields, an optional default-address switch and an action button. Every value,
 * error and flag is read from one AddAddressState, and each edit is only reported through a
 * callback. The caller must therefore feed updated state back in for the fields to change. The
 * keyboard's Done action and the button both hand control to onDoneClicked.
 */
package com.prirotec.android.core.cart.address.add

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirotec.android.R
import com.prirotec.android.core.cart.payment.card.AddFormSwitch
import com.prirotec.android.core.ui.common.AddressForm
import com.prirotec.android.core.ui.common.actionBarSizeDp
import com.prirotec.android.core.ui.theme.Dimens

@Composable
fun AddAddressContent(
    state: AddAddressState,
    modifier: Modifier = Modifier,
    isShowingInSettings: Boolean = true,
    scrollState: ScrollState = rememberScrollState(),
    onFirstChange: (String) -> Unit = {},
    onLastChange: (String) -> Unit = {},
    onAddress1Change: (String) -> Unit = {},
    onAddress2Change: (String) -> Unit = {},
    onCityChange: (String) -> Unit = {},
    onStateChange: (String) -> Unit = {},
    onZipChange: (String) -> Unit = {},
    onDefaultChange: (Boolean) -> Unit = {},
    onDoneClicked: ((Boolean) -> Unit)? = null,
) {
    // Inside settings, the bottom nav height is added so the last controls can scroll clear of the
    // nav. Elsewhere only the navigation bar inset and the action bar height are reserved.
    val bottomPadding = if (isShowingInSettings) {
        Dimens.bottomNavHeight // bottom nav
    } else {
        0.dp
    }

    // Because the paddings come after verticalScroll, they pad the scrolled content, not the
    // viewport. The extra space therefore sits at the end of the scroll. The two bottom paddings
    // add up, for example the bottom nav height plus the action bar height in settings.
    Box(
        contentAlignment = Alignment.TopCenter,
        modifier = modifier
            .verticalScroll(state = scrollState)
            .navigationBarsPadding()
            .padding(bottom = bottomPadding)
            .padding(bottom = actionBarSizeDp())
    ) {
        // The Column asks for exactly tabletMaxWidth and is centred by the Box's TopCenter
        // alignment. On a narrower screen, the incoming constraints clamp that width to the
        // available space.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = Dimens.spacing10)
                .width(Dimens.tabletMaxWidth)
        ) {
            AddAddressTop(
                firstName = state.firstName,
                lastName = state.lastName,
                firstError = state.firstError,
                lastError = state.lastError,
                onFirstChange = onFirstChange,
                onLastChange = onLastChange,
            )

            val keyboardController = LocalSoftwareKeyboardController.current
            // The lambda is keyed on keyboardController and onDoneClicked, so AddressForm gets a
            // new reference only when one of them changes. It hides the keyboard before calling
            // onDoneClicked with false. When onDoneClicked is null, it only hides the keyboard.
            val onDone = remember<() -> Unit>(keyboardController, onDoneClicked) {
                { keyboardController?.hide(); onDoneClicked?.invoke(false) }
            }
            AddressForm(
                addressLine1 = state.address1,
                addressLine2 = state.address2,
                city = state.city,
                state = state.state,
                zipCode = state.zip,
                address1Error = state.address1Error,
                address2Error = state.address2Error,
                cityError = state.cityError,
                stateError = state.stateError,
                zipError = state.zipError,
                onAddress1Change = onAddress1Change,
                onAddress2Change = onAddress2Change,
                onCityChange = onCityChange,
                onStateChange = onStateChange,
                onZipChange = onZipChange,
                onDone = onDone,
            )

            val defaultState = state.defaultState
            // When the switch is disabled, it is drawn at 60% alpha. Its label then joins two
            // strings through the concat_new_line format instead of the single enabled label.
            if (defaultState.showSwitch) {
                AddFormSwitch(
                    isChecked = state.isDefault,
                    text = if (defaultState.isEnabled) {
                        stringResource(R.string.set_as_my_default_address)
                    } else {
                        stringResource(
                            R.string.concat_new_line,
                            stringResource(R.string.use_as_my_default),
                            stringResource(R.string.select_other_address_to_change_default),
                        )
                    },
                    modifier = Modifier
                        .testTag("testTagAddressDefault")
                        .alpha(if (defaultState.isEnabled) 1f else 0.6f)
                        .padding(top = 16.dp),
                    isEnabled = defaultState.isEnabled,
                    onChange = onDefaultChange,
                )
            }

            // isEdit and isLoading are passed straight to AddAddressBtn together with useAnywayUi
            // and onDoneClicked.
            val showRemove = state.isEdit
            val isLoading = state.isLoading
            AddAddressBtn(state.useAnywayUi, isLoading, showRemove, Modifier.padding(top = 16.dp), onDoneClicked)
        }
    }
}
