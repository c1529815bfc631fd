/*
 * Adds the toolbar's layout height to the top system-bar inset, then stores the enlarged insets as
 * a tag on the recycler view and returns them. Views that read the insets then see the toolbar as
 * part of the top bar.
 */
package com.prirotec.android.core.deals.detail

import android.os.Build
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.prirotec.android.R
import com.prirotec.android.core.databinding.FragmentDealDetailBinding

/**
 * Extends the top system bar inset by the toolbar height and stores the result on the recycler
 * view.
 */
internal class DealDetailWindowInsetsListener constructor(
        private val binding: FragmentDealDetailBinding
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val originalHeight = binding.dealDetailToolbar.layoutParams.height
        val originalInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // For example, a layout height of 168 and a top inset of 63 give a top of 231. Left, right
        // and bottom stay unchanged.
        val updatedInsets = WindowInsetsCompat.Builder(insets)
                .setInsets(WindowInsetsCompat.Type.systemBars(),
                        Insets.of(originalInsets.left, originalHeight + originalInsets.top,
                                originalInsets.right, originalInsets.bottom))
                .build()

        binding.dealDetailRecyclerView.setTag(R.id.tag_insets, updatedInsets)
        return updatedInsets
    }
}
