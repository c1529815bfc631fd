package com.prirotec.android.core.cart.address.add

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

/**
 * Read-only view over the view model's Compose states; each property delegates to its state, so
 * reads during composition recompose on change.
 */
class AddAddressState(
    val isEdit: Boolean,
    firstState: MutableState<Any>,
    firstErrorState: State<Any?>,
    lastState: MutableState<Any>,
    lastErrorState: State<Any?>,
    address1State: MutableState<Any>,
    address1ErrorState: State<Any?>,
    address2State: MutableState<Any?>,
    address2ErrorState: MutableState<Any?>,
    cityState: MutableState<Any>,
    cityErrorState: State<Any?>,
    stateState: MutableState<Any?>,
    stateErrorState: State<Any?>,
    zipState: MutableState<Any>,
    zipErrorState: State<Any?>,
    loadingState: MutableState<Any>,
    isDefaultState: MutableState<Any>,
    useAnywayState: MutableState<Any>,
    eventState: State<Any?>,
    validateState: MutableState<Any>,
    defaultState: MutableState<Any>,
) {
    val firstName by firstState
    val firstError by firstErrorState

    val lastName by lastState
    val lastError by lastErrorState

    val address1 by address1State
    val address1Error by address1ErrorState

    /**
     * Unlike the other fields, address2 and state may be null, since both states are declared
     * nullable.
     */
    val address2 by address2State
    /**
     * The only error state passed as MutableState rather than State, but this class only reads it.
     */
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
     * Shadows the constructor parameter of the same name; the delegate reads the parameter, not
     * this property.
     */
    val defaultState by defaultState
}
