/*
 * Resolves image sources during HTML parsing. A source that names a drawable resource in the app
 * package gives that drawable at its intrinsic size. Any other non-empty source gives a
 * SpanDrawable tied to the text view that is told to load it. A null or empty source gives null.
 */
package com.prirotec.android.core.views.html

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prirotec.android.core.utils.ui.SpanDrawable
import timber.log.Timber

class ImageGetter(private val textView: TextView) : Html.ImageGetter {
    @SuppressLint("DiscouragedApi")
    override fun getDrawable(url: String?): Drawable? {
        Timber.d("getDrawable $url")
        if (url.isNullOrEmpty()) {
            return null
        }

        // getIdentifier returns 0 when no drawable has this name.
        val resourceId = textView.context.resources.getIdentifier(url, "drawable", textView.context.packageName)
        return if (resourceId != 0) {
            ContextCompat.getDrawable(textView.context, resourceId)?.also {
                // Html needs bounds set, or the image takes up no space.
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            }
        } else {
            SpanDrawable(textView, Int.MIN_VALUE, Int.MIN_VALUE)
                .also { it.load(url) }
        }
    }
}
