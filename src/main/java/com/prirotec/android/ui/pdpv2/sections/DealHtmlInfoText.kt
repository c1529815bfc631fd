/*
 * Renders an HTML string in Compose through an HtmlTextView with body text appearance.
 */
package com.prirotec.android.ui.pdpv2.sections

import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.prirotec.android.R
import com.prirotec.android.core.views.html.HtmlTextView

@Composable
fun DealHtmlInfoText(html: String, modifier: Modifier = Modifier) {
    // factory styles the view once; update reruns when html changes, so content is set there.
    AndroidView(
        factory = { context ->
            HtmlTextView(context, null, R.attr.textAppearanceBody1).apply {
                val ls = context.resources.getDimension(R.dimen.text_line_spacing)
                // Adds the dimension as extra line spacing with multiplier 1.
                setLineSpacing(ls, 1f)
                ellipsize = TextUtils.TruncateAt.END
            }
        },
        modifier = modifier,
        update = { view -> view.setHtmlFromString(html) }
    )
}
