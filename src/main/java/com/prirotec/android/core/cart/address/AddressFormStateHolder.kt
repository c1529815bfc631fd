/*
 * Holds the text of a five-field postal address form and derives an error for each field from it.
 * Values and validation flags are saved through the SavedStateHandle, so they survive process
 * recreation. Each change handler writes a value and clears that field's validation flag, so
 * errors stay hidden while the user types. isValidForm turns every flag on, which makes the
 * derived error states report empty or malformed fields, and returns whether all of them pass.
 * Address line two is never validated.
 */
package com.prirotec.android.core.cart.address

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.compose.saveable

import com.prirotec.android.core.ui.common.FieldError
import androidx.core.text.isDigitsOnly

class AddressFormStateHolder(handle: SavedStateHandle) {
    @VisibleForTesting
    val _address1State: MutableState<String> = handle.saveable(key = "cardAddress1Key") { mutableStateOf("") }

    @VisibleForTesting
    val _address2State: MutableState<String> = handle.saveable(key = "cardAddress2Key") { mutableStateOf("") }

    @VisibleForTesting
    val _cityState: MutableState<String> = handle.saveable(key = "cardCityKey") { mutableStateOf("") }

    @VisibleForTesting
    val _stateState: MutableState<String> = handle.saveable(key = "cardStateKey") { mutableStateOf("") }

    @VisibleForTesting
    val _zipState: MutableState<String> = handle.saveable(key = "cardZipKey") { mutableStateOf("") }

    /**
     * Flags start false, so a fresh form shows no errors before the first submission attempt.
     */
    private var address1Validation by handle.saveable { mutableStateOf(false) }
    private var cityValidation by handle.saveable { mutableStateOf(false) }
    private var stateValidation by handle.saveable { mutableStateOf(false) }
    private var zipValidation by handle.saveable { mutableStateOf(false) }

    val address1State: State<String> get() = _address1State
    val address2State: State<String> get() = _address2State
    val cityState: State<String> get() = _cityState
    val stateState: State<String> get() = _stateState
    val zipState: State<String> get() = _zipState

    /**
     * Yields Empty only once validation is on and the field is blank; otherwise it yields Nothing.
     */
    val address1ErrorState = derivedStateOf {
        when {
            address1Validation && _address1State.value.isEmpty() -> FieldError.Empty
            else -> FieldError.Nothing
        }
    }
    /**
     * Stays Nothing, since no code here ever validates the second address line.
     */
    val address2ErrorState = mutableStateOf(FieldError.Nothing)
    val cityErrorState = derivedStateOf {
        when {
            cityValidation && _cityState.value.isEmpty() -> FieldError.Empty
            else -> FieldError.Nothing
        }
    }
    val stateErrorState = derivedStateOf {
        when {
            stateValidation && _stateState.value.isEmpty() -> FieldError.Empty
            else -> FieldError.Nothing
        }
    }
    /**
     * Example with validation on: "1234" is Invalid, anything from five to ten digits passes, and
     * an 11-digit entry is Invalid.
     */
    val zipErrorState = derivedStateOf {
        // A zip code must be between 5 and 10 digits long
        when {
            zipValidation && _zipState.value.isEmpty() -> FieldError.Empty
            zipValidation && _zipState.value.length < 5 -> FieldError.Invalid
            zipValidation && _zipState.value.length >= 11 -> FieldError.Invalid
            else -> FieldError.Nothing
        }
    }

    /**
     * The flags are set before the error states are read, so the derived states recompute with
     * validation on. Calling this on a blank form makes all four required fields report errors.
     */
    fun isValidForm(): Boolean {
        address1Validation = true
        cityValidation = true
        stateValidation = true
        zipValidation = true
        return address1ErrorState.value == FieldError.Nothing
                && cityErrorState.value == FieldError.Nothing
                && stateErrorState.value == FieldError.Nothing
                && zipErrorState.value == FieldError.Nothing
    }

    /**
     * Returns true only when the text actually differed. Clearing the flag hides this field's
     * error until the next isValidForm call.
     */
    fun onAddress1Change(address1: String): Boolean {
        val dataChanged = _address1State.value != address1
        _address1State.value = address1
        address1Validation = false
        return dataChanged
    }

    fun onAddress2Change(address2: String): Boolean {
        val dataChanged = _address2State.value != address2
        _address2State.value = address2
        return dataChanged
    }

    fun onCityChange(city: String): Boolean {
        val dataChanged = _cityState.value != city
        _cityState.value = city
        cityValidation = false
        return dataChanged
    }

    fun onStateChange(state: String): Boolean {
        val dataChanged = _stateState.value != state
        _stateState.value = state
        stateValidation = false
        return dataChanged
    }

    fun onZipChange(zip: String): Boolean {
        // Non-digit input is dropped and returns false without touching state. An empty string
        // counts as digits only, so clearing the field still goes through.
        if (zip.isDigitsOnly().not()) {
            return false
        }

        val dataChanged = _zipState.value != zip
        _zipState.value = zip
        zipValidation = false
        return dataChanged
    }
}
