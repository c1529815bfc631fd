/*
 * Shows the extra sections of an order screen: a sneak peek block, a recommendations header and a
 * loyalty points card, chosen by the subclass of each OrderExtraListItem. The view type is the
 * layout resource id, so getItemViewType and onCreateViewHolder must list the same layouts. Every
 * holder's button shares one listener that reports the clicked view's id through btnClick. Only
 * Points items carry data to bind; the other two layouts are shown as inflated.
 */
package com.prirotec.android.core.order.detail

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.databinding.LayoutOrderConfirmationRecoTopBinding
import com.prirotec.android.core.databinding.LayoutOrderDetailPointsEarnedBinding
import com.prirotec.android.core.databinding.LayoutSneakPeekAccessBinding
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.ui.general.DiffCallback

class OrderExtraAdapter : ListAdapter<OrderExtraListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

  companion object {

    val DIFF_CALLBACK: DiffUtil.ItemCallback<OrderExtraListItem> = object : DiffCallback<OrderExtraListItem>() {
      // Items with the same class count as the same item, so a new Points value rebinds the
      // existing row instead of inserting another.
      override fun areItemsTheSame(oldItem: OrderExtraListItem, newItem: OrderExtraListItem): Boolean {
        return oldItem.javaClass == newItem.javaClass
      }
    }
  }

  /**
   * Receives the id of the clicked button; the shared listener reads this property at click time,
   * so assigning it after holders exist still takes effect.
   */
  var btnClick: (id: Int) -> Unit = {}
  private val btnClickListener: View.OnClickListener = View.OnClickListener { view -> btnClick(view.id) }

  override fun getItemViewType(position: Int): Int {
    return when (getItem(position)) {
      is OrderExtraListItem.SneakPeek -> R.layout.layout_sneak_peek_access
      is OrderExtraListItem.Top -> R.layout.layout_order_confirmation_reco_top
      is OrderExtraListItem.Points -> R.layout.layout_order_detail_points_earned
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (val item = getItem(position)) {
      is OrderExtraListItem.Points -> with(holder as PointsHolder) {
        // Example: points 12 and not loading shows the title and subtitle with the view rewards
        // button; points 0 hides both texts and the button asks the user to check their points.
        val hasPoints = item.points > 0 && item.isLoading == false

        holder.binding.let {
//          Title and subtitle only when points were earned
          it.rewardPointsTitle.isVisible = hasPoints
          it.rewardPointsSubtitle.isVisible = hasPoints

//          Progress while loading, button otherwise
          it.rewardsProgress.isVisible = item.isLoading
          it.rewardsPerkViewBtn.isVisible = !item.isLoading

          if (hasPoints){
            // Update String Text
            it.rewardPointsTitle.text = it.rootView.resources.getQuantityString(R.plurals.reward_points_var, item.points, item.points)
          }

          // The button text is skipped while loading because the button is hidden then.
          if (!item.isLoading){
//          Update CTA Button
            it.rewardsPerkViewBtn.setText(if (hasPoints) R.string.view_my_rewards else R.string.check_your_points_here)
          }
        }
      }
      else -> {}
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val holder: RecyclerView.ViewHolder = when (viewType) {
      // Listeners are attached once per created holder rather than on every bind, since they
      // depend only on the clicked view's id.
      R.layout.layout_sneak_peek_access -> SneakPeekHolder(parent).also { holder ->
        holder.binding.sneakPeekViewBtn.setOnClickListener(btnClickListener)
      }
      R.layout.layout_order_confirmation_reco_top -> RecoTopHolder(parent).also { holder ->
        holder.binding.orderConfirmationViewBtn.setOnClickListener(btnClickListener)
      }
      R.layout.layout_order_detail_points_earned -> PointsHolder(parent).also { holder ->
        holder.binding.rewardsPerkViewBtn.setOnClickListener(btnClickListener)
      }
      else -> throw IllegalArgumentException("Unkown view type $viewType")
    }
    return holder
  }

  class SneakPeekHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_sneak_peek_access)) {
    val binding = LayoutSneakPeekAccessBinding.bind(itemView)
  }

  class RecoTopHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_order_confirmation_reco_top)) {
    val binding = LayoutOrderConfirmationRecoTopBinding.bind(itemView)
  }

  class PointsHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_order_detail_points_earned)) {
    val binding = LayoutOrderDetailPointsEarnedBinding.bind(itemView)
  }
}
