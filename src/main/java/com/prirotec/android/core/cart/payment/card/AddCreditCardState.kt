/*
 * Holds the add-card form's field values, field errors, switch and visibility flags, loading flag
 * and pending UI event as read-only properties. Each property delegates to a Compose State passed
 * in, so reading it returns that State's current value and nothing is copied. A composable that
 * reads a property therefore recomposes when the underlying State changes. Whoever builds this
 * object owns the States and is the only one who can change them.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.input.TextFieldValue
import com.prirotec.android.core.data.enums.CardType
import com.prirotec.android.core.ui.common.FieldError
import com.prirotec.android.core.ui.events.UiEvent

class AddCreditCardState(
    nameState: State<String>,
    nameErrorState: State<FieldError>,
    numberState: State<String>,
    numberErrorState: State<FieldError>,
    cardTypeState: State<CardType>,
    expirationState: State<TextFieldValue>,
    expirationErrorState: State<FieldError>,
    cvvState: State<String>,
    cvvErrorState: State<FieldError>,
    defaultState: State<Boolean>,
    billingState: State<Boolean>,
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
    showDefaultState: State<Boolean>,
    showBillingState: State<Boolean>,
    eventState: State<UiEvent?>
) {
    /**
     * Error properties are FieldError.Nothing when a field has no error to show.
     */
    val name by nameState
    val nameError by nameErrorState
    val number by numberState
    val numberError by numberErrorState
    val cardType by cardTypeState
    /**
     * Expiration is a TextFieldValue rather than a String, so it also carries the cursor selection
     * and composition range.
     */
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
    /**
     * Loading, showDefault and showBilling are read straight from their States like every other
     * property, with no extra logic here.
     */
    val loading by loadingState
    val showDefault by showDefaultState
    val showBilling by showBillingState
    /**
     * Event is the only nullable property; its State may hold null.
     */
    val event by eventState
}
