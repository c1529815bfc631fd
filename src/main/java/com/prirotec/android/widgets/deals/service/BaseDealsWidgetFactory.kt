/*
 * Shared stack widget factory for the deal feeds. Subclasses supply only a feed code and a
 * view-more title. It loads that feed's deals from CatalogRepository into the base factory's
 * items, then serves each row's id, styled price text and image URL. Every click extra also
 * carries the feed code, so the provider can route the tap.
 */
package com.prirotec.android.widgets.deals.service

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import androidx.core.content.ContextCompat
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.kotlinx.getPriceString
import com.prirotec.android.kotlinx.checkCloudinary
import com.prirotec.android.kotlinx.getSquareUrl
import com.prirotec.android.widgets.BaseStackWidgetFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal abstract class BaseDealsWidgetFactory : BaseStackWidgetFactory<Deal>(), KoinComponent {

    private val catalogRepository: CatalogRepository by inject()

    /**
     * Both spans are built once and reused by every getText call. Each call attaches them to a new
     * builder.
     */
    private val strikeThroughSpan = StrikethroughSpan()
    private val colorSpan = ForegroundColorSpan(ContextCompat.getColor(app, R.color.jane_gray_ccc))

    abstract fun getFeed(): String

    override suspend fun loadData(): List<Deal> {
        val feed = getFeed()
        return catalogRepository.getTopDealsFromFeed(feed, false, 20, false).deals
    }

    /**
     * handleItemClick reads this feed code back. Without it, clicks would fall back to "popular".
     */
    final override fun addItemExtras(position: Int, extras: Bundle) {
        super.addItemExtras(position, extras)
        extras.putString("com.prirotec.android.core.widget.widget.FEED_EXTRA", getFeed() )
    }

    /**
     * An out-of-range position returns -1 instead of throwing.
     */
    final override fun getListItemId(position: Int): Long =
            items.getOrNull(position)?.dealId ?: -1

    /**
     * Example: if the price text is 4 characters long, start is 5. Both spans then cover from
     * index 5 to the end, so only the retail price is struck through and grey.
     */
    final override fun getText(position: Int): SpannedString {
        val builder = SpannableStringBuilder()
        builder.append(items[position].price.getPriceString())
        builder.append(" ")
        val start = builder.length
        builder.append(items[position].retail.getPriceString())
        builder.setSpan(strikeThroughSpan, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(colorSpan, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return SpannedString(builder)
    }

    /**
     * Indexes items directly, so position must be in range.
     */
    final override fun getUrl(position: Int) =
            getSquareUrl(checkCloudinary(items[position].mainImageUrl, 690, 690))

    final override fun getViewMoreCode() = getFeed()
}
