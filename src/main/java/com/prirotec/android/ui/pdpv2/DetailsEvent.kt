/*
 * Defines the closed set of user and screen actions for a deal details screen as subclasses of one
 * sealed class, so a `when` over DetailsEvent can be exhaustive. Events that carry data are data
 * classes, compared by value, while those without data are singleton objects. Source is a plain
 * holder of int constants rather than an event, and tags where an image selection came from.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.ui.unit.DpSize
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.cart.AddBagState
import com.prirotec.android.ui.pdpv2.models.DetailsAssociationItem
import com.prirotec.android.ui.pdpv2.models.DetailsAssociationKey

sealed class DetailsEvent {
    data class Viewed(val deal: Deal, val full: Boolean) : DetailsEvent()
    object Refresh : DetailsEvent()
    object BackPressed : DetailsEvent()
    data class WindowSizeChanged(val dpSize: DpSize) : DetailsEvent()
    object SellerImpression : DetailsEvent()
    object SelectQuantity : DetailsEvent()
    data class QuantityPicked(val quantity: Int) : DetailsEvent()
    data class ReminderToggle(val toggle: Boolean) : DetailsEvent()
    data class ReminderOptions(val show: Boolean) : DetailsEvent()
    object ReminderSubmit : DetailsEvent()
    object ReminderSuccessShown : DetailsEvent()
    object AddToCart : DetailsEvent()
    object BuyNow : DetailsEvent()
    object DismissDialog : DetailsEvent()
    object AddBagSeen : DetailsEvent()
    object ViewInBag : DetailsEvent()
    object ShoppingBag : DetailsEvent()
    object SellerInfo : DetailsEvent()
    object ReviewsImpression : DetailsEvent()
    object Reviews : DetailsEvent()
    object Campaign : DetailsEvent()
    /**
     * Source defaults to Source.MAIN, so a selection from the main image needs only the position.
     */
    data class ImageSelected(val position: Int, val source: Int = Source.MAIN) : DetailsEvent()
    /**
     * Source does not extend DetailsEvent, so it never appears as a branch of a `when` over
     * events; its values are the ints 1, 2 and 3.
     */
    object Source { const val MAIN = 1; const val THUMBNAIL = 2; const val FULL_SCREEN = 3 }
    object FullScreenZoom : DetailsEvent()
    data class ShowFullScreen(val show: Boolean) : DetailsEvent()
    object FullScreenImagesDismissed : DetailsEvent()
    object ShareDetails : DetailsEvent()
    object FavoriteToggle : DetailsEvent()
    object OptionErrorClear : DetailsEvent()
    data class OptionTextChange(val id: Long, val text: String) : DetailsEvent()
    data class OptionClear(val id: Long) : DetailsEvent()
    data class OptionClick(val id: Long) : DetailsEvent()
    /**
     * Option events identify the option by a Long id; OptionSelected also carries the chosen
     * optionId.
     */
    data class OptionSelected(val id: Long, val optionId: Long) : DetailsEvent()
    data class ShowInfoDialog(val title: String, val content: String) : DetailsEvent()
    object ShowKlarna : DetailsEvent()
    data class AssociationImpression(val item: DetailsAssociationKey) : DetailsEvent()
    data class AssociationClick(val item: DetailsAssociationItem, val imagePosition: Int) : DetailsEvent()
    object SeenAssociationAnim : DetailsEvent()
    data class SeenError(val id: Int) : DetailsEvent()
    data class StickyBarEvent(val show: Boolean) : DetailsEvent()
    data class AddedToBag(val state: AddBagState.Added) : DetailsEvent()
    /**
     * Code is typed Any? and defaults to null, so the event can be sent with no value.
     */
    data class AssociationsViewMore(val code: Any? = null) : DetailsEvent()
}
