/*
 * A RecyclerView adapter that shows at most one footer row, whose button takes the user to the
 * deals screen through the owning fragment's navigation handler. The row count follows showFooter.
 */
package com.prirotec.android.ui.seller.deals

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.ui.seller.databinding.LayoutSellerProfileFooterBinding

class SellerExtraAdapter(
    private val fragment: SellerDealsFragment,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changing this does not refresh the list by itself; the adapter still has to be notified of
     * the change.
     */
    var showFooter: Boolean = false

    override fun getItemCount(): Int = if (showFooter) 1 else 0

    /**
     * Every position reports the same view type, which keeps the FooterHolder casts in bind and
     * recycle valid.
     */
    override fun getItemViewType(position: Int): Int = ID_FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = FooterHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FooterHolder).apply {
            binding.sellerProfileSeeAllDealsButton.setOnClickListener {
                fragment.navigationHandler.goToDeals()
            }
        }
    }

    /**
     * Clearing the listener stops a pooled holder from holding a reference to the fragment.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as FooterHolder).apply {
            binding.sellerProfileSeeAllDealsButton.setOnClickListener(null)
        }
    }

    class FooterHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_seller_profile_footer)) {
        val binding = LayoutSellerProfileFooterBinding.bind(itemView)
    }
}

private const val ID_FOOTER = 0b101000001
