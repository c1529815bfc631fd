package com.prirotec.android.core.cart.payment.card

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

/**
 * Read-only view over the form's Compose State holders; each property delegates to its State, so
 * reading one inside a composable subscribes to changes and triggers recomposition.
 */
class AddCreditCardState(
    nameState: State<String>,
    nameErrorState: State<String?>,
    numberState: State<String>,
    numberErrorState: State<String?>,
    cardTypeState: State<String?>,
    expirationState: State<String>,
    expirationErrorState: State<String?>,
    cvvState: State<String>,
    cvvErrorState: State<String?>,
    defaultState: State<Boolean>,
    billingState: State<Boolean>,
    address1State: State<String>,
    address1ErrorState: State<String?>,
    address2State: State<String>,
    address2ErrorState: State<String?>,
    cityState: State<String>,
    cityErrorState: State<String?>,
    stateState: State<String>,
    stateErrorState: State<String?>,
    zipState: State<String>,
    zipErrorState: State<String?>,
    loadingState: State<Boolean>,
    showDefaultState: State<Boolean>,
    showBillingState: State<Boolean>,
    eventState: State<Event?>
) {
    /**
     * Error properties are null when a field has no error to show; cardType is also nullable.
     */
    val name by nameState
    val nameError by nameErrorState
    val number by numberState
    val numberError by numberErrorState
    val cardType by cardTypeState
    val expiration by expirationState
    val expirationError by expirationErrorState
    val cvv by cvvState
    val cvvError by cvvErrorState
    val isDefault by defaultState
    val billing by billingState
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
    val loading by loadingState
    val showDefault by showDefaultState
    val showBilling by showBillingState
    /**
     * Event is nullable, so null means no pending event.
     */
    val event by eventState
}
