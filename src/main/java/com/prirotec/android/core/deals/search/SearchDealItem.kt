/*
 * Renders one deal row in search results: a circular image, the deal title, the sale price in red
 * and the retail price struck through, side by side. Tapping anywhere in the padded row hands the
 * deal back through onClick. The title uses a framework MaterialTextView inside Compose, and its
 * text is built by toSpanned from the highlighted title when there is one. SearchDealTitle keeps
 * the last title in the view's tag so that it rebuilds the text only when the title changes.
 */
package com.prirotec.android.core.deals.search

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.material.textview.MaterialTextView
import com.prirotec.android.R
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.kotlinx.getPriceString

@Composable
fun SearchDealItem(
    item: UiSearchItem.Deal,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 16.dp,
    onClick: (UiSearchItem) -> Unit = {}
) {

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        Row(
            modifier = Modifier
                .clickable(onClick = { onClick(item) })
                .padding(horizontal = horizontalPadding, vertical = Dimens.spacing2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            JaneImage(
                url = item.mainImageUrl.orEmpty(),
                modifier = Modifier.size(72.dp).clip(CircleShape),
                width = 690,
                scale = ContentScale.Fit
            )

            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                SearchDealTitle(
                    title = item.highlightTitle ?: item.title,
                    modifier = Modifier.fillMaxWidth()
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(3.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    val price = item.price.getPriceString()
                    Text(
                        text = price,
                        modifier = Modifier.alignBy(FirstBaseline),
                        color = JaneColors.redText,
                        fontSize = 13.sp,
                        style = MaterialTheme.typography.overline
                    )

                    val retailPrice = item.retailPrice.getPriceString()
                    // The string resource wraps the formatted retail price, so screen readers
                    // announce it as a retail price rather than as a bare number whose
                    // strike-through they cannot convey.
                    val retailContentDescription = stringResource(R.string.deal_retail_price, retailPrice)
                    Text(
                        text = retailPrice,
                        modifier = Modifier
                            .alignBy(FirstBaseline)
                            .semantics(mergeDescendants = false) {
                                this.contentDescription = retailContentDescription
                            },
                        color = JaneColors.textTertiary,
                        textDecoration = TextDecoration.LineThrough,
                        style = MaterialTheme.typography.caption
                    )
                }
            }
        }
    }
}

@Composable
fun SearchDealTitle(title: String, modifier: Modifier = Modifier) {
    // factory builds the view once, and update runs after creation and again on recompositions,
    // each time with the current title.
    AndroidView(
        factory = { context: Context ->
            MaterialTextView(
                context,
                null,
                R.attr.textAppearanceBody2
            )
        },
        modifier = modifier,
        update = { view ->
            // The tag caches the last title so the spanned text is only rebuilt when it changes
            if (view.tag != title) {
                // != on the tag compares with equals, so an equal title in a new String skips the
                // rebuild. A fresh view's tag is null, which never equals the title, so the first
                // update always sets the text.
                view.tag = title
                view.text = toSpanned(view.context, title)
            }
        }
    )
}
