/*
 * Stateless factory that creates a new AppCompatImageView for each context it receives.
 */
package com.prirotec.android.ui.pdpv2.sections

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

private object ImageViewFactory : (Context) -> AppCompatImageView {
    override fun invoke(context: Context): AppCompatImageView = AppCompatImageView(context)
}
