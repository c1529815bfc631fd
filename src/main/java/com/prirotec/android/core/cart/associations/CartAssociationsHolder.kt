/*
 * Binds one cart row that shows a titled, horizontal list of deals for one associations group,
 * using a CartDealsAdapter. The holder keeps the adapter's parentWidth equal to its own width,
 * both when it is created and on every layout change, and redraws the existing rows when that
 * width changes. bind stores the group on the adapter and submits its deals, then can restore the
 * list's scroll position from the CartAdapter's stateBundle. saveState writes that position back
 * under the same group-code key. Deal events go through onDealEvent, which either toggles a
 * favorite or records the click and navigates.
 */
package com.prirotec.android.core.cart.associations

import com.prirotec.android.core.data.analytics.analytics
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import com.prirotec.android.R
import com.prirotec.android.core.cart.CartAdapter
import com.prirotec.android.core.cart.CartListItem
import com.prirotec.android.core.data.analytics.events.DealFavoriteEvent
import com.prirotec.android.core.data.analytics.trackers.DealListTracker
import com.prirotec.android.core.databinding.LayoutCartItemAssociationsBinding
import com.prirotec.android.core.deals.favorite.FavoriteRequest
import com.prirotec.android.core.views.DealListView
import com.prirotec.android.kotlinx.inflate
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CartAssociationsHolder(parent: ViewGroup) : CartAdapter.ViewHolder(parent.inflate(R.layout.layout_cart_item_associations)), KoinComponent {

  private val cardSpacing = itemView.resources.getDimensionPixelSize(R.dimen.card_shadow_total)
  private val spacing6 = itemView.resources.getDimensionPixelSize(R.dimen.spacing6)
  internal val binding = LayoutCartItemAssociationsBinding.bind(itemView)
  private val dealsAdapter = CartDealsAdapter(::onDealEvent)
  private val tracker by inject<DealListTracker>()
  /**
   * Holds the last bound group, which saveState reads, so bind must run before saveState.
   */
  private lateinit var item: CartListItem.Associations

  init {
    // A parent that has not been laid out reports width 0, so the width is only passed on once it
    // is known; the layout listener below handles later sizes.
    if (parent.width > 0) {
      val width = parent.width
      if (dealsAdapter.parentWidth != width) {
        dealsAdapter.parentWidth = width
        if (dealsAdapter.itemCount > 0) {
          dealsAdapter.notifyItemRangeChanged(0, dealsAdapter.itemCount)
        }
      }
    }
    ViewCompat.setAccessibilityHeading(binding.cartItemAssociationsTv, true)
    binding.rootView.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
      val width = v.width
      if (dealsAdapter.parentWidth != width) {
        dealsAdapter.parentWidth = width
        if (dealsAdapter.itemCount > 0) {
          dealsAdapter.notifyItemRangeChanged(0, dealsAdapter.itemCount)
        }
      }
    }
    binding.cartItemAssociationsRv.layoutManager = com.prirotec.android.core.utils.ui.FixLinearLayoutManager(binding.cartItemAssociationsRv.context).apply {
      recycleChildrenOnDetach = true
    }
    tracker.attach(binding.cartItemAssociationsRv, false)
    binding.cartItemAssociationsRv.isNestedScrollingEnabled = false
    val decorator = com.prirotec.android.core.utils.ui.CardItemDecorator(binding.cartItemAssociationsRv.resources.getDimensionPixelSize(R.dimen.card_shadow_total))
    binding.cartItemAssociationsRv.addItemDecoration(decorator)
    (binding.cartItemAssociationsRv.itemAnimator as androidx.recyclerview.widget.SimpleItemAnimator).supportsChangeAnimations = false
    binding.cartItemAssociationsRv.adapter = dealsAdapter
  }

  /**
   * Clears the CartAdapter reference, so the null-safe calls in onDealEvent do nothing after
   * recycling, and empties the deal list.
   */
  override fun recycle() {
    cartAdapter = null
    dealsAdapter.submitList(null)
  }

  override fun bind(adapter: CartAdapter, item: CartListItem) {
    cartAdapter = adapter
    bind(adapter, item, true)
  }

  /**
   * Items that are not Associations are ignored. When restore is true, the saved scroll state is
   * applied after the submitted list is committed.
   */
  fun bind(adapter: CartAdapter, item: CartListItem?, restore: Boolean) {
    if (item !is CartListItem.Associations) return
    this.item = item
    binding.cartItemAssociationsTv.text = item.group.title
    // The first group (groupPosition 0) gets spacing6 as top padding; every other group gets the
    // card shadow size.
    val targetPadding = if (item.group.groupPosition == 0) spacing6 else cardSpacing
    binding.rootView.setPadding(binding.rootView.paddingLeft, targetPadding, binding.rootView.paddingRight, binding.rootView.paddingBottom)
    // The divider shows only under the last group, for example position 2 when groupCount is 3.
    binding.cartItemAssociationsDivider.visibility = if (item.group.groupPosition == item.group.groupCount - 1) View.VISIBLE else View.GONE
    val sameData = (dealsAdapter.associationsGroup == item)
    if (!sameData) {
      // Rows are redrawn only when bigVariant or the group code differs. A new item with the same
      // variant and code just replaces the stored group.
      val sameVariant = (dealsAdapter.associationsGroup.bigVariant == item.bigVariant)
          && (dealsAdapter.associationsGroup.group.code == item.group.code)
      dealsAdapter.associationsGroup = item
      if (!sameVariant && dealsAdapter.itemCount > 0) {
        dealsAdapter.notifyItemRangeChanged(0, dealsAdapter.itemCount)
      }
    }
    // The key uses the group code, as saveState does, so each group keeps its own scroll position.
    val state = BundleCompat.getParcelable(adapter.stateBundle, "association-${item.group.code}", Parcelable::class.java)
    // Restores the saved scroll position once the new list is committed
    val onChange = if (restore) Runnable {
      binding.cartItemAssociationsRv.layoutManager?.onRestoreInstanceState(state)
    } else null
    dealsAdapter.submitList(item.group.deals, onChange)
  }

  override fun saveState(bundle: Bundle) {
    val state = binding.cartItemAssociationsRv.layoutManager?.onSaveInstanceState()
    bundle.putParcelable("association-${item.group.code}", state)
  }

  private fun onDealEvent(dealView: DealListView, event: Int) {
    val deal = dealView.deal ?: return
    // The favorite request asks for the opposite of isLiked. An analytics event is attached only
    // when the view is a View that has analytics.
    if (event == R.id.dealFavCountView) {
      cartAdapter?.commonViewModel?.favorite(FavoriteRequest(deal, !deal.isLiked, (dealView as? View)?.analytics?.let { a -> DealFavoriteEvent(deal, !deal.isLiked, a) }))
    } else {
      // Any other event is recorded by the tracker and then opens the deal's details.
      tracker.onDealClicked(dealView, event)
      cartAdapter?.listener?.navigationHandler?.goToDetails(dealView)
    }
  }
}
