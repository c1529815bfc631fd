/*
 * Backs a form for adding a shipping address or editing an existing one. Names, the default flag
 * and dialog flags live in Compose state stored in the SavedStateHandle, and the street, city, zip
 * and state fields are delegated to AddressFormStateHolder. onSaveClick checks the fields, then
 * either only updates the default flag, saves the address unvalidated, or validates it through the
 * repository. After validation it either saves the validated address, opens a suggestion dialog
 * that onValidateDismiss resolves, or offers saving anyway. Results reach the UI through
 * eventHolder events and the loading, use-anyway and validate-request states, while
 * defaultStateFlow derives whether the default toggle is shown.
 */
package com.prirotec.android.core.cart.address.add

import com.prirotec.android.core.ui.events.UiEvent
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import com.prirotec.android.api.data.USState
import com.prirotec.android.api.repository.AddressRepository
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoLegacyAddress
import com.prirotec.android.api.services.dto.DtoValidateAddress
import com.prirotec.android.api.services.enums.AddressValidation
import com.prirotec.android.core.cart.address.AddressFormStateHolder
import com.prirotec.android.core.ui.common.FieldError
import com.prirotec.android.core.ui.events.UiEventsHolder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

@OptIn(SavedStateHandleSaveableApi::class)
class AddAddressViewModel(
  handle: SavedStateHandle,
  val addressRepository: AddressRepository,
) : ViewModel() {

  /**
   * Null means a new address is being added; otherwise its id becomes the id sent with every save
   * and default update.
   */
  val addressToEdit = handle.get<DtoAddress?>("addressToEditKey")
  val addressHolder = AddressFormStateHolder(handle)
  val _isDefaultState = handle.saveable("addressDefaultKey") { mutableStateOf(false) }
  val _firstNameState = handle.saveable("addressFirstName") { mutableStateOf("") }
  val _lastNameState = handle.saveable("addressLastName") { mutableStateOf("") }
  /**
   * These flags are set only by onSaveClick and reset by edits; while false, an empty name shows
   * no error.
   */
  var firstValidation by handle.saveable { mutableStateOf(false) }
  var lastValidation by handle.saveable { mutableStateOf(false) }
  /**
   * Non-null while the suggestion dialog is open; it holds the suggested and the entered address
   * until onValidateDismiss clears it.
   */
  val _validateRequestState =
    handle.saveable("addressValidateRequestKey") { mutableStateOf<ValidateRequest?>(null) }
  val _useAnywayState = handle.saveable("addressUseAnywayUi") { mutableStateOf(false) }
  val eventHolder = UiEventsHolder()

  /**
   * Holds the running save so a second click while it is active starts nothing.
   */
  var saveJob: Job? = null
  /**
   * Not saveable, so it starts false again after the ViewModel is recreated.
   */
  val _loadingState = mutableStateOf(false)

  /**
   * With N shipping addresses, hidePrimeInfo is N > 1 when editing and N > 0 when adding. Adding
   * with N = 0 or editing the only address shows the toggle; editing one of 3 addresses shows it
   * only if that one is the default.
   */
  val defaultStateFlow: StateFlow<DefaultState> = addressRepository.addressFlow.map { address ->
    val addressToEditId = addressToEdit?.id
    val isEdit = addressToEdit != null
    val hidePrimeInfo = if (isEdit) {
      (address.shippingAddresses?.size ?: 0) > 1
    } else {
      (address.shippingAddresses?.size ?: 0) > 0
    }
    // Because this runs on every emission, a visible toggle is reset to true each time the
    // repository emits, including for the first address being added.
    @Suppress("SimplifyBooleanWithConstants")
    val isDefaultVisible =
      !hidePrimeInfo || addressToEditId == address.defaultAddressId
    // If editing the default address, make sure it still is after editing
    if (isDefaultVisible) _isDefaultState.value = true
    // The first value is the inverse of visibility, meaning the toggle is hidden; Eagerly starts
    // the mapping when the ViewModel is created, even with no collector.
    DefaultState(!isDefaultVisible, hidePrimeInfo)
  }.stateIn(
    scope = viewModelScope,
    started = SharingStarted.Eagerly,
    initialValue = DefaultState(
      true, // assume default address is hidden
      true,
    )
  )
  /**
   * Over 50 characters is Invalid at once, but Empty appears only after a save attempt. For
   * example, "" reads Nothing before saving and Empty after it.
   */
  val firstErrorState: State<FieldError> = derivedStateOf {
    when {
      _firstNameState.value.length > 50 -> FieldError.Invalid
      !firstValidation || _firstNameState.value.isNotEmpty() -> FieldError.Nothing
      else -> FieldError.Empty
    }
  }
  /**
   * Same rules as the first name, applied to the last name.
   */
  val lastErrorState: State<FieldError> = derivedStateOf {
    when {
      _lastNameState.value.length > 50 -> FieldError.Invalid
      !lastValidation || _lastNameState.value.isNotEmpty() -> FieldError.Nothing
      else -> FieldError.Empty
    }
  }

  init {
    // The flag is written only after a prefill, so the form is prefilled from addressToEdit at
    // most once per saved state.
    val fillWasCalled = handle.get<Boolean>("addressEditFilled") ?: false
    val address = if (!fillWasCalled) addressToEdit else null
    if (address != null) {
      _firstNameState.value = address.firstName.orEmpty()
      firstValidation = false
      _lastNameState.value = address.lastName.orEmpty()
      lastValidation = false
      addressHolder.onAddress1Change(address.streetAddress.orEmpty())
      addressHolder.onAddress2Change(address.extendedAddress.orEmpty())
      addressHolder.onCityChange(address.locality.orEmpty())
      addressHolder.onZipChange(address.postalCode.orEmpty())
      addressHolder.onStateChange(address.region.orEmpty())
      // A null isDefault counts as false; defaultStateFlow may still force it to true.
      _isDefaultState.value = address.isDefault ?: false
      // Don't fill the fields again when restored from the saved state
      handle["addressEditFilled"] = true
    }
  }

  /**
   * Only the street, city, zip and state abbreviation are compared, so a difference in the second
   * street line alone never opens the dialog. For example, zip "94105" against a validated
   * "94105-1234" counts as different.
   */
  private fun isDifferent(
    address: DtoValidateAddress,
    street: String,
    city: String,
    zip: String,
    state: USState,
  ): Boolean {
    return street != address.streetAddress ||
      city != address.locality ||
      zip != address.postalCode ||
      state.abbreviation != address.region
  }

  fun onSaveClick(useAnyway: Boolean) {
    // The flags must be set before the error states are read below, so that empty names are
    // reported as Empty.
    firstValidation = true
    lastValidation = true
    val namesValid = firstErrorState.value == FieldError.Nothing &&
      lastErrorState.value == FieldError.Nothing
    val validForm = addressHolder.isValidForm()
    if (namesValid && validForm) {
      if (saveJob?.isActive != true) {
        saveJob = viewModelScope.launch {
          try {
            val firstName = _firstNameState.value
            val lastName = _lastNameState.value
            val street1 = addressHolder._address1State.value
            val street2 = addressHolder._address2State.value
            val city = addressHolder._cityState.value
            // The trimmed region matches either a state name or an abbreviation, and UNKNOWN is
            // never matched directly. Text that matches neither falls back to UNKNOWN.
            val region = addressHolder._stateState.value.trim()
            var usState = USState.values().firstOrNull {
              it != USState.UNKNOWN && (it.stateName == region || it.abbreviation == region)
            } ?: USState.UNKNOWN
            val zip = addressHolder._zipState.value
            val isDefault = _isDefaultState.value
            val addressId = addressToEdit?.id
            // True when adding or when any field differs; the region counts as unchanged if it
            // equals either the name or the abbreviation of the matched state.
            val saveAddress =
              addressToEdit == null ||
                addressToEdit.firstName.orEmpty() != firstName ||
                addressToEdit.lastName.orEmpty() != lastName ||
                addressToEdit.streetAddress.orEmpty() != street1 ||
                addressToEdit.extendedAddress.orEmpty() != street2 ||
                addressToEdit.locality.orEmpty() != city ||
                (usState.stateName != addressToEdit.region && usState.abbreviation != addressToEdit.region) ||
                addressToEdit.postalCode != zip
            // It is set inside try, so the finally block clears it on success, error and early
            // return.
            _loadingState.value = true
            val addAddressId = when {
              // don't save if address didn't change
              addressId != null && !saveAddress -> {
                // An unchanged edit skips validation and saving, and only marks the address as
                // default when requested.
                if (isDefault) addressRepository.setDefaultAddress(addressId)
                addressId
              }
              // The entered values are saved unchanged and marked as having skipped validation.
              useAnyway -> addressRepository.saveAddress(
                DtoLegacyAddress(
                  addressId,
                  firstName,
                  lastName,
                  street1,
                  street2,
                  city,
                  usState.id,
                  zip,
                  isDefault,
                  AddressValidation.VALIDATION_IGNORED,
                )
              )
              else -> {
                // This keeps the entered values so the dialog can show them next to the
                // suggestion.
                val originalAddress = DtoValidateAddress(
                  street1,
                  street2,
                  city,
                  usState.abbreviation,
                  zip,
                )
                val validateAddress = addressRepository.validateAddress(originalAddress)
                // A null result here leads to the use-anyway offer below.
                if (!validateAddress.isValid) {
                  null
                } else {
                  val validatedAddressDto = validateAddress.validatedAddress
                  if (isDifferent(validatedAddressDto, street1, city, zip, usState)) {
                    // When the suggestion differs, the save stops without an event and waits for
                    // onValidateDismiss.
                    _validateRequestState.value = ValidateRequest(
                      "$firstName $lastName".trim(),
                      validatedAddressDto,
                      originalAddress,
                    )
                    return@launch
                  } else {
                    if (validatedAddressDto.region != usState.abbreviation) {
                      // Use the state matching the validated region
                      USState.values().firstOrNull { it.abbreviation == validatedAddressDto.region }
                        ?.let { usState = it }
                    }
                    // The validated fields, not the typed ones, are stored with the VALID marker.
                    addressRepository.saveAddress(
                      DtoLegacyAddress(
                        addressId,
                        firstName,
                        lastName,
                        validatedAddressDto.streetAddress,
                        validatedAddressDto.extendedAddress,
                        validatedAddressDto.locality,
                        usState.id,
                        validatedAddressDto.postalCode,
                        isDefault,
                        AddressValidation.VALID,
                      )
                    )
                  }
                }
              }
            }
            // Offer saving the address anyway when it couldn't be validated
            if (addAddressId != null) {
              eventHolder.queue(AddressAdded(addAddressId))
            } else {
              _useAnywayState.value = true
            }
          } catch (ex: CancellationException) {
            throw ex
          } catch (ex: Throwable) {
            Timber.e(ex, "onSaveClick")
            eventHolder.queueError(ex)
          } finally {
            _loadingState.value = false
          }
        }
      }
    }
  }

  val firstNameState: State<String> get() = _firstNameState
  val lastNameState: State<String> get() = _lastNameState
  val isDefaultState: State<Boolean> get() = _isDefaultState
  val useAnywayState: State<Boolean> get() = _useAnywayState
  val validateRequestState: State<ValidateRequest?> get() = _validateRequestState

  /**
   * Typing clears the pending Empty error until the next save, though Invalid still shows for
   * names over 50 characters.
   */
  fun onFirstChange(firstName: String) {
    _firstNameState.value = firstName
    firstValidation = false
  }

  fun onLastChange(lastName: String) {
    _lastNameState.value = lastName
    lastValidation = false
  }

  fun onDefaultChange(isDefault: Boolean) {
    _isDefaultState.value = isDefault
  }

  /** true saves the suggested address, false the entered one as it is, null only closes. */
  fun onValidateDismiss(useSuggested: Boolean?) {
    // Without a pending request, a dismiss does nothing.
    val request = _validateRequestState.value ?: return
    _validateRequestState.value = null
    when (useSuggested) {
      true -> {
        // The suggestion is copied into the form and validated again, so if the service returns
        // the same fields the save goes ahead without a new dialog.
        addressHolder.onAddress1Change(request.suggested.streetAddress.orEmpty())
        addressHolder.onAddress2Change(request.suggested.extendedAddress.orEmpty())
        addressHolder.onCityChange(request.suggested.locality.orEmpty())
        addressHolder.onZipChange(request.suggested.postalCode.orEmpty())
        addressHolder.onStateChange(request.suggested.region.orEmpty())
        onSaveClick(false)
      }
      // Goes through onSaveClick, so the name and form checks and the single-save guard still
      // apply.
      false -> onSaveClick(true)
      null -> Unit
    }
  }

    /**
     * Forwards the id to eventHolder so the UI can mark that event as seen.
     */
    fun onEventSeen(id: Int) = eventHolder.onEventSeen(id)

    val loadingState: State<Boolean> get() = _loadingState
}
