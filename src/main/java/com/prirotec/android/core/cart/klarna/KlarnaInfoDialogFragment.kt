/*
 * Shows a themed payment-info dialog from a fixed layout, wired up in onViewCreated. The button
 * closes the dialog. The brand icon is tinted with the primary theme colour and placed after the
 * title. The terms line is HTML tinted with the tertiary colour and opens the terms URL when
 * tapped, and the payment line is filled from a string resource.
 */
package com.prirotec.android.core.cart.klarna

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.text.HtmlCompat

import com.prirotec.android.R
import com.prirotec.android.core.fragments.FragmentScreenInfoProvider
import com.prirotec.android.databinding.FragmentKlarnaInfoDialogBinding
import com.prirotec.android.kotlinx.getCompoundVectorColor
import com.prirotec.android.kotlinx.getHexCode
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.goToUrl

class KlarnaInfoDialogFragment : AppCompatDialogFragment(), FragmentScreenInfoProvider {
    override val screenRecordMask: Boolean
        get() = false

    override fun getTheme(): Int {
        return R.style.KlarnaInfoTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_klarna_info_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentKlarnaInfoDialogBinding.bind(view).apply {
            klarnaInfoBtn.setOnClickListener {
                // Dismissing with state loss allowed avoids an exception if the tap arrives after
                // state was saved.
                dismissAllowingStateLoss()
            }
            val context = requireContext()
            val title = klarnaInfoTitleTv2
            val titleIcon = context.getCompoundVectorColor(
                R.drawable.ic_klarna_full,
                context.getThemeColor(R.attr.colorPrimary, 0),
                0
            )
            // A relative compound drawable is drawn using its existing bounds, so they are set
            // here. A null icon leaves the title with no end drawable.
            if (titleIcon != null) {
                val top = resources.getDimensionPixelOffset(R.dimen.klarnaTitleOffset)
                val width = resources.getDimensionPixelSize(R.dimen.klarnaTitleWidth)
                // Bottom includes top, so the icon shifts down but keeps its full height: top 4
                // and height 20 give bounds 4 to 24.
                val height = resources.getDimensionPixelSize(R.dimen.klarnaTitleHeight) + top
                titleIcon.setBounds(0, top, width, height)
            }
            title.setCompoundDrawablesRelative(null, null, titleIcon, null)

            val tertiaryColor = context.getThemeColor(R.attr.colorTertiary, 0)
            klarnaInfoTermsTv.apply {
                // The colour goes into the resource as a hex string before fromHtml parses the
                // markup.
                val source = getString(R.string.klarna_see_complete_forms, tertiaryColor.getHexCode())
                text = HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
                setOnClickListener {
                    it.context.goToUrl(it.context.getString(R.string.klarna_terms))
                }
            }

            klarnaInfoPaymentTv.apply {
                text = getString(R.string.choose_klarna_payment_at_checkout, 35)
            }
        }
    }
}
