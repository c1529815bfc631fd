/*
 * Shows a single header row with the product count held as the adapter's one item, written into a
 * fixed layout whose root is expected to be a TextView.
 */
package com.prirotec.android.core.deals.homescreen

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.core.utils.helpers.BaseSingleItemAdapter
import com.prirotec.android.kotlinx.inflate
import java.text.NumberFormat

class ProductListCountAdapter : BaseSingleItemAdapter<Any, RecyclerView.ViewHolder>() {
    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_product_count_list_header))

    /**
     * The layout resource id doubles as the view type, keeping it distinct from other adapters'
     * types.
     */
    override fun getItemViewType(position: Int) = R.layout.layout_product_count_list_header

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item must be an Int or null; null leaves the row unbound.
        val productCount = item as Int? ?: return
        (holder.itemView as? TextView)?.run {
            // The plural form follows the raw count, while the shown number is locale-formatted,
            // so 1234 reads as "1,234" in US English.
            text = resources.getQuantityString(R.plurals.num_products, productCount, NumberFormat.getNumberInstance().format(productCount))
        }
    }
}
