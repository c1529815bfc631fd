/*
 * Gathers the screen's Compose State holders into one read-only object and exposes each as a plain
 * property through delegation. Reads made inside a composable therefore track the underlying state
 * and recompose when it changes. Each text field's value state is paired with its own FieldError
 * state.
 */
package com.prirotec.android.core.cart.address.add

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.prirotec.android.core.ui.common.FieldError
import com.prirotec.android.core.ui.events.UiEvent

class AddAddressState(
    val isEdit: Boolean,
    firstState: State<String>,
    firstErrorState: State<FieldError>,
    lastState: State<String>,
    lastErrorState: State<FieldError>,
    address1State: State<String>,
    address1ErrorState: State<FieldError>,
    address2State: State<String>,
    address2ErrorState: State<FieldError>,
    cityState: State<String>,
    cityErrorState: State<FieldError>,
    stateState: State<String>,
    stateErrorState: State<FieldError>,
    zipState: State<String>,
    zipErrorState: State<FieldError>,
    loadingState: State<Boolean>,
    isDefaultState: State<Boolean>,
    useAnywayState: State<Boolean>,
    eventState: State<UiEvent?>,
    validateState: State<ValidateRequest?>,
    defaultState: State<DefaultState>,
) {
    /**
     * Delegation reads the State on every access instead of copying its value at construction, so
     * this object stays current without being rebuilt.
     */
    val firstName by firstState
    val firstError by firstErrorState

    val lastName by lastState
    val lastError by lastErrorState

    val address1 by address1State
    val address1Error by address1ErrorState

    val address2 by address2State
    val address2Error by address2ErrorState

    val city by cityState
    val cityError by cityErrorState

    val state by stateState
    val stateError by stateErrorState

    val zip by zipState
    val zipError by zipErrorState

    val isDefault by isDefaultState
    val isLoading by loadingState
    val useAnywayUi by useAnywayState
    val event by eventState
    val validateRequest by validateState
    /**
     * The name on the right is the constructor parameter, which shadows this property of the same
     * name inside initializers.
     */
    val defaultState by defaultState
}
