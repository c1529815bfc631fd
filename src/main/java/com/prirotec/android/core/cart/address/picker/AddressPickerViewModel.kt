/*
 * Drives an address picker screen: it maps the repository's address flow into UI items and runs
 * load, delete and set-default calls on viewModelScope. Each call sets the shared loading flag
 * while it runs and queues any failure except cancellation on the events holder. Removal takes two
 * steps: onRemove either queues CannotDeleteEvent or stores the id awaiting confirmation, and
 * onRemoveDialog then consumes that id.
 */
package com.prirotec.android.core.cart.address.picker

import com.prirotec.android.core.ui.events.UiEvent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.saveable
import com.prirotec.android.api.repository.AddressRepository
import com.prirotec.android.core.ui.events.UiEventsHolder
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@Suppress("CanSealedSubClassBeObject", "unused")
class AddressPickerViewModel(
  handle: SavedStateHandle,
  val addressRepo: AddressRepository,
) : ViewModel() {

  fun refresh(forced: Boolean) {
    // A refresh requested while any operation holds the loading flag is dropped rather than
    // queued.
    if (_loadingState.value) return

    viewModelScope.launch {
      try {
        _loadingState.value = true
        addressRepo.getAddresses(forced)
      } catch (err: CancellationException) {
        // Rethrown so coroutine cancellation keeps propagating instead of being reported as an
        // error.
        throw err
      } catch (err: Throwable) {
        eventsHolder.queueError(err)
      } finally {
        _loadingState.value = false
      }
    }
  }

  /**
   * Kept in the saved state so a pending confirmation survives process recreation.
   */
  internal val _deleteIdState = handle.saveable(key = "argDeleteAddressId") {
    mutableStateOf<Int?>(null)
  }

  fun deleteAddress(id: Int) {
    viewModelScope.launch {
      try {
        _loadingState.value = true
        addressRepo.deleteAddress(id)
      } catch (err: CancellationException) {
        throw err
      } catch (err: Throwable) {
        eventsHolder.queueError(err)
      } finally {
        _loadingState.value = false
      }
    }
  }

  fun setAsDefaultAddress(item: UiAddressItem) {
    viewModelScope.launch {
      try {
        _loadingState.value = true
        addressRepo.setDefaultAddress(item.address.id)
      } catch (err: CancellationException) {
        throw err
      } catch (err: Throwable) {
        eventsHolder.queueError(err)
      } finally {
        _loadingState.value = false
      }
    }
  }

  val addressListFlow = addressRepo.addressFlow
    .map {
      // Counted once so that each item learns whether other addresses exist. For example, with two
      // addresses both get true, and with one the lone default gets false, so onRemove lets it be
      // removed.
      val total = it.shippingAddresses?.size ?: 0

      it.shippingAddresses
        ?.map { item ->
          UiAddressItem(item, item.id == it.defaultAddressId, total > 1)
        }.orEmpty()
        .toImmutableList()
    }
    .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), persistentListOf())

  val eventsHolder = UiEventsHolder()

  internal val _loadingState = mutableStateOf(false)

  /** Asks to confirm the removal; the default address is kept while others remain. */
  fun onRemove(item: UiAddressItem) {
    if (item.isDefault && item.hasMultiple) {
      eventsHolder.queue(CannotDeleteEvent)
    } else {
      _deleteIdState.value = item.address.id
    }
  }

  /** true removes the address waiting for confirmation; the dialog closes either way. */
  fun onRemoveDialog(confirmed: Boolean) {
    val id = _deleteIdState.value
    _deleteIdState.value = null
    if (confirmed && id != null) deleteAddress(id)
  }

    fun onEventSeen(id: Int) = eventsHolder.onEventSeen(id)
}
