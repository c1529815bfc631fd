/*
 * Renders a scrollable list of deals inside a Glance app widget. SandboxDealsList lays out one
 * SandboxDeal row per entry of the response. Each row shows a square thumbnail with a stock
 * progress bar under it, then a title line and a revenue line. The thumbnail comes from
 * getProvider, which loads the image with Coil and is waited on synchronously while the row is
 * composed. When the deal has a view URL, tapping the image or either text line opens it.
 */
package com.prirotec.android.widgets.sandbox

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.icu.number.Notation
import android.icu.number.NumberFormatter
import android.icu.util.Currency
import android.net.Uri
import android.os.Build

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.AndroidResourceImageProvider
import androidx.glance.BitmapImageProvider
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.LocalContext
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.LinearProgressIndicator
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.FixedColorProvider

import androidx.core.graphics.drawable.toBitmap

import coil.Coil
import coil.request.ImageRequest
import coil.size.Size
import coil.transition.Transition

import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.widgets.sandbox.api.SandboxDeal
import com.prirotec.android.widgets.sandbox.api.SandboxResp

import java.util.Locale

import kotlinx.coroutines.runBlocking

import timber.log.Timber

/**
 * Size in dp of the deal thumbnail. The same value sets the thumbnail's width and height, the
 * progress bar width, and the pixel size requested from Coil, so changing it changes both the
 * layout and the decoded image size.
 */
const val DEAL_ITEM_SIZE = 56f

const val REFRESH_SIZE = 20f

@Composable
fun SandboxDeal(deal: SandboxDeal, modifier: GlanceModifier = GlanceModifier) {
    // One click modifier is shared by the image and both text lines, and each tap launches an
    // ACTION_VIEW intent for the URL. With a null viewUrl the plain modifier is used and the row
    // does not respond to taps.
    val clickModifier = if (deal.viewUrl != null) {
        GlanceModifier.clickable(
            actionStartActivity(
                intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(deal.viewUrl),
                ),
                actionParametersOf()
            )
        )
    } else {
        GlanceModifier
    }
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(contentAlignment = Alignment.BottomCenter) {
            val context = LocalContext.current
            // runBlocking holds up composition until Coil returns. A null or empty URL, any thrown
            // error (which is logged), or a null bitmap from getProvider all leave this as null.
            val dealIconProvider =
                if (deal.imageUrl.isNullOrEmpty()) {
                    null
                } else {
                    try {
                        // Converts the dp size to pixels so the decoded bitmap matches the size it
                        // is drawn at.
                        val sizePx = context.dp2Px(DEAL_ITEM_SIZE.toInt())
                        runBlocking { getProvider(context, deal.imageUrl, sizePx) }
                    } catch (e: Throwable) {
                        Timber.e(e, "get notification icon failed")
                        null
                    }
                }
            // Fall back to the warning icon when no image could be loaded
            val iconProvider = if (dealIconProvider != null) {
                BitmapImageProvider(dealIconProvider)
            } else {
                AndroidResourceImageProvider(com.prirotec.android.R.drawable.ic_warning)
            }
            Image(
                provider = iconProvider,
                contentDescription = null,
                modifier = clickModifier.width(DEAL_ITEM_SIZE.dp).height(DEAL_ITEM_SIZE.dp)
            )
            // Fraction of stock still remaining. For example, 30 of 120 gives 0.25, which is drawn
            // yellow because it is below 0.5. 60 of 120 gives exactly 0.5, which is green.
            val progress = deal.quantityRemaining.toFloat() / deal.quantityTotal.toFloat()
            // The Box aligns its children to the bottom centre, so this 3dp bar sits over the
            // lower edge of the thumbnail on a transparent track.
            LinearProgressIndicator(
                progress = progress,
                modifier = GlanceModifier.width(DEAL_ITEM_SIZE.dp).height(3f.dp),
                backgroundColor = FixedColorProvider(androidx.compose.ui.graphics.Color.Transparent),
                color = FixedColorProvider(if (progress < 0.5f) {
                    androidx.compose.ui.graphics.Color.Yellow
                } else {
                    androidx.compose.ui.graphics.Color.Green
                })
            )
        }
        Column {
            val padding = Dimens.spacing2
            Text(
                text = deal.title ?: "",
                modifier = clickModifier.padding(start = padding).fillMaxWidth(),
                style = TextStyle(color = getContentColor()),
                maxLines = 1
            )
            // On API 30 and later, ICU formats the amounts in compact short notation as US
            // dollars, giving text such as "$1.2K / $15K". Older versions fall back to
            // getPriceString for both values.
            Text(
                text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Inside with, format resolves to the formatter's own method, and the string
                    // template turns each formatted number into text.
                    with(
                        NumberFormatter.with().locale(Locale.US).notation(Notation.compactShort())
                            .unit(Currency.getInstance(Locale.US))
                    ) {
                        "${format(deal.revenueToday)} / ${format(deal.revenueTotal)}"
                    }
                } else {
                    "${deal.revenueToday.getPriceString()} / ${deal.revenueTotal.getPriceString()}"
                },
                modifier = clickModifier.padding(start = padding).fillMaxWidth(),
                style = TextStyle(color = getContentColor()),
                maxLines = 1
            )
        }
    }
}

@Composable
fun SandboxDealsHeader(modifier: GlanceModifier = GlanceModifier) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
    }
}

/**
 * Items are addressed by index into data.deals, with horizontal padding around the list and bottom
 * spacing after each row.
 */
@Composable
fun SandboxDealsList(data: SandboxResp, modifier: GlanceModifier = GlanceModifier) {
    val padding = Dimens.spacing2
    LazyColumn(
        modifier = modifier.padding(start = padding, end = padding).fillMaxSize()
    ) {
        items(data.deals.size) {
            SandboxDeal(
                deal = data.deals[it],
                modifier = GlanceModifier
                    .padding(bottom = Dimens.spacing2)
                    .fillMaxWidth()
            )
        }
    }
}

/**
 * The colour is read once from the current MaterialTheme and wrapped as a fixed colour, so it does
 * not switch between day and night variants.
 */
@Composable
private fun getContentColor() = FixedColorProvider(MaterialTheme.colorScheme.onSurface)

// Loads the image at the given pixel size and converts it to a bitmap
private suspend fun getProvider(context: Context, imageUrl: String, sizePx: Int): Bitmap? =
    Coil.imageLoader(context).execute(ImageRequest.Builder(context).apply {
        // Transitions are turned off because the result is converted straight into a bitmap rather
        // than shown in a view.
        transitionFactory(Transition.Factory.NONE)
        data(imageUrl)
        // Requests an exact square of sizePx by sizePx pixels. If the result carries no drawable,
        // the function returns null, and the caller then shows the warning icon.
        size(
            size = Size(
                width = coil.size.Dimension.Pixels(sizePx),
                height = coil.size.Dimension.Pixels(sizePx),
            )
        )
    }.build()).drawable?.toBitmap()
