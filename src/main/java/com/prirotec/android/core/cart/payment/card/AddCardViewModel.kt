/*
 * Backs an add-card form, keeping the card fields in CardFormStateHolder and the billing fields in
 * AddressFormStateHolder, both tied to the SavedStateHandle, together with saved default and
 * same-billing toggles. Each input handler filters what the user types and clears that field's
 * validation flag. The billing source is the address passed as an argument, or else the
 * repository's default address, and the same-billing toggle copies it into the address form.
 * onSaveClick tokenizes the card through AppPaymentFlow, authorizes the token with the billing
 * address, and queues either the returned token or an error as a UI event while loadingState is
 * raised.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.runtime.State
import com.prirotec.android.core.ui.events.UiEvent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.saveable
import com.prirotec.android.api.repository.AddressRepository
import com.prirotec.android.api.repository.PaymentRepository
import com.prirotec.android.api.services.dto.DtoAddress
import com.prirotec.android.api.services.dto.DtoAuthorizeCard
import com.prirotec.android.api.services.dto.DtoValidateAddress
import com.prirotec.android.core.cart.AppPaymentFlow
import com.prirotec.android.core.cart.Card
import com.prirotec.android.core.cart.address.AddressFormStateHolder
import com.prirotec.android.core.ui.events.UiEventsHolder
import androidx.core.text.isDigitsOnly
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

class AddCardViewModel(
    handle: SavedStateHandle,
    private val paymentRepo: PaymentRepository,
    private val addressRepo: AddressRepository,
    private val paymentHelper: AppPaymentFlow,
) : ViewModel() {
    internal val requestKey: String? = handle["argRequestKey"]

    private val eventHolder = UiEventsHolder()
    internal val cardHolder = CardFormStateHolder(handle)
    /**
     * Saveable, so the toggle survives recreation; it starts false and is forced to true by
     * showDefaultFlow when no payment methods exist.
     */
    private val _isDefaultState = handle.saveable(key = "cardDefaultKey") { mutableStateOf(false) }
    private val _isBillingState = handle.saveable(key = "cardSameBillingKey") { mutableStateOf(false) }
    internal val addressHolder = AddressFormStateHolder(handle = handle)
    /**
     * Not saveable, so a recreated view model always starts out not loading.
     */
    private val _loadingState = mutableStateOf(false)

    val argAddressFlow = handle.getStateFlow("argBillingAddress", initialValue = null as DtoAddress?)
    /**
     * flatMapLatest switches sources when the argument changes, dropping the repository
     * subscription once an address is passed. Eager sharing keeps .value current for
     * onBillingChange even before the UI collects, and null means no billing address is known yet.
     */
    private val billingAddressFlow = argAddressFlow.flatMapLatest<DtoAddress?, DtoAddress?> { address ->
        // if an arg address is provided use it
        if (address != null) flowOf(address)
        // otherwise return default address
        else addressRepo.addressFlow.map { it.defaultAddress }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * True when at least one payment method exists; when the list is empty onEach forces the
     * default toggle on, but only while something collects this flow.
     */
    val showDefaultFlow = paymentRepo.getPaymentsFlow()
        .map { it.payments.isNotEmpty() }
        .onEach {
            if (!it) _isDefaultState.value = true
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)
    /**
     * Drives whether the same-billing option is shown: true once either billing source yields an
     * address.
     */
    val showBillingFlow = billingAddressFlow
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Holds only the most recently launched save coroutine.
     */
    private var saveJob: Job? = null

    //region events
    val eventState = eventHolder.eventState
    //endregion

    init {
        // Loads addresses without forcing a refresh; the result is not read here directly.
        viewModelScope.launch {
            addressRepo.getAddresses(forceRefresh = false)
        }

        // prefill the form with a test card when requested, then clear the flag
        if (handle.get<Boolean>("argTestCard") == true) {
            cardHolder._nameState.value = "Jane Doe"
            cardHolder.nameValidation = false

            // The number, expiration and CVV go through the regular handlers so their length and
            // format checks apply, while the name is set directly.
            onNumberChange("4111111111111111")
            onExpirationChange(TextFieldValue("1223", TextRange(4)))
            onCvvChange("123")
            // Clearing the flag in the handle keeps a recreated view model from prefilling again
            // over edited values.
            handle["argTestCard"] = false
        }
    }

    val isDefaultState: State<Boolean> get() = _isDefaultState
    val isBillingState: State<Boolean> get() = _isBillingState

    fun onNameChange(name: String) {
        cardHolder._nameState.value = name
        cardHolder.nameValidation = false
    }

    /**
     * Puts the cursor at the end, so a filled value such as "0526" gets TextRange(4) and is
     * treated like typed input.
     */
    fun onExpirationFill(expiration: String) = onExpirationChange(TextFieldValue(expiration, TextRange(expiration.length)))

    fun onAddress1Change(address1: String) { addressHolder.onAddress1Change(address1) }
    fun onAddress2Change(address2: String) { addressHolder.onAddress2Change(address2) }
    fun onCityChange(city: String) { addressHolder.onCityChange(city) }
    fun onStateChange(state: String) { addressHolder.onStateChange(state) }
    fun onZipChange(zip: String) { addressHolder.onZipChange(zip) }

    fun onDefaultChange(isDefault: Boolean) {
        _isDefaultState.value = isDefault
    }

    /**
     * When no billing address is known this returns before updating the toggle; switching it off
     * leaves any copied fields as they are.
     */
    fun onBillingChange(isBilling: Boolean) {
        val holder = billingAddressFlow.value ?: return
        _isBillingState.value = isBilling

        if (isBilling) addressHolder?.apply {
            onAddress1Change(holder.streetAddress ?: "")
            onAddress2Change(holder.extendedAddress ?: "")
            onCityChange(holder.locality ?: "")
            onZipChange(holder.postalCode ?: "")
            onStateChange(holder.region ?: "")
        }
    }

    /**
     * Input that is too long or has non-digits is dropped whole and the previous CVV stays; an
     * empty string passes, so the field can be cleared.
     */
    fun onCvvChange(cvv: String) {
        val length = cardHolder.cardTypeState.value.securityCodeLength
        if (cvv.length <= length && cvv.isDigitsOnly()) {
            cardHolder._cvvState.value = cvv
            cardHolder.cvvValidation = false
        }
    }

    /**
     * Handles the expiration field, which stores the raw digits and not a formatted string.
     */
    fun onExpirationChange(new: TextFieldValue) {
        val annotatedString = new.annotatedString
        val rawInput = annotatedString.text

        // accept digits only, at most 6 characters
        if (!rawInput.isDigitsOnly() || rawInput.length > 6) return

        val oldValue = cardHolder._expirationState.value.annotatedString.text
        val lengthIncreased = rawInput.length > oldValue.length

        // a first digit of 2 to 9 can only start a single-digit month, so prefix it with 0
        // and place the cursor after the month
        if (lengthIncreased && annotatedString.text.length == 1 && Character.getNumericValue(rawInput[0]) >= 2) {
            // Typing "3" into an empty field stores "03" with the cursor at 2, while "1" stays as
            // is because it can still become 10 to 12; deleting back to one digit never prefixes,
            // since the length did not grow.
            val offsetChanged = TextRange(2)
            val newInput = "0" + rawInput
            cardHolder._expirationState.value = new.copy(text = newInput, selection = offsetChanged)
            cardHolder.expValidation = false
        } else {
            cardHolder._expirationState.value = new
            cardHolder.expValidation = false
        }
    }

    fun onNumberChange(number: String) {
        // The allowed length comes from the current card type state, so a number longer than that
        // type's maximum is rejected unchanged.
        val length = cardHolder.cardTypeState.value.maxCardLength
        if (number.length <= length && number.isDigitsOnly()) {
            cardHolder._numberState.value = number
            // trim security code immediately
            val securityCodeLength = cardHolder.cardTypeState.value.securityCodeLength
            // If the security code length is now 3, a stored "1234" becomes "123"; a shorter CVV
            // is kept.
            cardHolder._cvvState.value = cardHolder._cvvState.value.take(securityCodeLength)
            cardHolder.numberValidation = false
        }
    }

    fun onSaveClick() {
        // Field values are read when the coroutine runs, and any failure in the month/year parse,
        // tokenizing or authorization lands in the generic catch.
        saveJob = viewModelScope.launch {
            try {
                val name = cardHolder._nameState.value
                val number = cardHolder._numberState.value
                val cvv = cardHolder._cvvState.value
                val expInput = cardHolder._expirationState.value
                val (month, year) = CardFormStateHolder.getMonthYear(expInput)
                val isDefault = _isDefaultState.value

                val zip = addressHolder._zipState.value
                val validateAddress = DtoValidateAddress(
                    streetAddress = addressHolder._address1State.value,
                    extendedAddress = addressHolder._address2State.value,
                    locality = addressHolder._cityState.value,
                    region = addressHolder._stateState.value,
                    postalCode = zip
                )
                // Raised only after the form is read; the finally block lowers it again on
                // success, error or cancellation.
                _loadingState.value = true

                val card = Card(cardholderName = name, cardNumber = number, expirationMonth = month, expirationYear = year, cvv = cvv, postalCode = zip, validate = true)
                val cryptogram = paymentHelper.tokenizeCard(card)
                // A null cryptogram makes the !! throw, and that is reported as an error event
                // like any other failure.
                val result = paymentRepo.authorizeCard(DtoAuthorizeCard(nonce = cryptogram!!.string, billingAddress = validateAddress, cardholderName = name), isDefault)
                // The success event carries the token returned by authorization, not the card
                // details.
                eventHolder.queue(UiEventCardAdded(result.token))
            } catch (e: CancellationException) {
                throw e  // rethrow to let the coroutine cancellation propagate correctly
            } catch (e: Throwable) {
                Timber.e(e, "onSaveClick")
                eventHolder.queueError(e)
            } finally {
                _loadingState.value = false
            }
        }
    }

    /**
     * Lets the holder drop an event the UI has already handled.
     */
    fun onEventSeen(id: Int) = eventHolder.onEventSeen(id)

    val loadingState: State<Boolean> get() = _loadingState
}
