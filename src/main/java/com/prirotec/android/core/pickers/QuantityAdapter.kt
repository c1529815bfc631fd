/*
 * Shows quantity strings as text rows and highlights each row whose text equals selectedItem. One
 * shared listener reads the clicked row's text back and reports its index in quantity along with
 * the text. Callers set the fields and must refresh the adapter themselves.
 */
package com.prirotec.android.core.pickers

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.prirotec.android.R
import com.prirotec.android.kotlinx.inflate

class QuantityAdapter : RecyclerView.Adapter<ViewHolder>() {
    var clickListener: ((Int, String) -> Unit) = { _, _ -> }

    /**
     * Selection matches by text, not position, so equal strings would all look selected.
     */
    var selectedItem: String? = null

    var quantity = emptyList<String>()

    override fun getItemCount(): Int = quantity.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return QuantityHolder(parent)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        with(viewHolder as QuantityHolder) {
            val currentQuantity = quantity[position]
            val isSelected = currentQuantity == selectedItem

            itemView.setOnClickListener(itemClickListener)

            with(itemView as TextView) {
                text = currentQuantity
                this.isSelected = isSelected
                // Like in OptionsAdapter, the medium style goes back to the plain one on rebind.
                TextViewCompat.setTextAppearance(this, if (this@with.isSelected) R.style.Body1_Medium else R.style.Body1)
            }
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // Drops the shared listener when a row is recycled. The next bind sets it again.
        holder.itemView.setOnClickListener(null)
    }

    private val itemClickListener = View.OnClickListener {
        val selectedQuantity = (it as TextView).text.toString()
        // indexOf gives the first match, or -1 if quantity no longer holds the text.
        clickListener(quantity.indexOf(selectedQuantity), selectedQuantity)
    }

    class QuantityHolder(parent: ViewGroup) : ViewHolder(parent.inflate(R.layout.layout_quantity_textview))
}
