/*
 * Adapts a stack-style home-screen widget: it loads items through the subclass's loadData and
 * renders each as a RemoteViews row with text and an optionally downloaded image. It can add one
 * trailing "view more" row. The widget host calls onDataSetChanged to refresh items, then
 * getCount, getViewAt and getItemId all read that same list, so the position equal to its size
 * maps to the view-more row. Clicks carry fill-in extras keyed by BaseStackWidgetProvider's
 * constants, which the host merges into the provider's click template.
 */
package com.prirotec.android.widgets

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannedString
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.annotation.StringRes
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.memory.MemoryCache
import coil.request.ImageRequest
import coil.transition.Transition
import com.prirotec.android.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

abstract class BaseStackWidgetFactory<T> : RemoteViewsService.RemoteViewsFactory, KoinComponent, CoroutineScope {
    /**
     * Injected through Koin and used for the package name, string resources and Coil's image
     * loader.
     */
    val app: Application by inject()

    abstract fun getViewMoreTitle(): String?
    abstract fun getViewMoreCode(): String?

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    abstract fun getText(position: Int): SpannedString
    abstract fun getUrl(position: Int): String?
    abstract fun getListItemId(position: Int): Long
    abstract suspend fun loadData(): List<T>

    open fun adjustUi(views: RemoteViews) {}
    /**
     * Subclasses that override this must call super to keep the count extra.
     */
    open fun addItemExtras(position: Int, bundle: Bundle) {
        bundle.putInt(BaseStackWidgetProvider.COUNT_EXTRA, items.size)
    }

    /**
     * Starts empty, so getCount reports 0 until a load succeeds, and is replaced wholesale on each
     * refresh.
     */
    var items: List<T> = ArrayList()

    override fun onCreate() {

    }

    override fun onDataSetChanged() {
        // onDataSetChanged is synchronous, so the load is blocked on. On any throwable the message
        // is logged and items keep their previous value.
        runBlocking {
            try {
                items = loadData()
            } catch (e: Throwable) {
                Timber.d("Widget - error: ${e.message}")
                return@runBlocking
            }
        }
    }

    override fun onDestroy() {

    }

    override fun getCount(): Int {
        // Example: 3 items with a non-empty view-more code give 4, and 3 items without a code give
        // 3. No items give 0 whatever the code.
        val hasMore = items.isNotEmpty() && getViewMoreCode().isNullOrEmpty().not()
        return if (items.isEmpty()) {
            0
        } else {
            items.size + if (hasMore) 1 else 0
        }
    }

    override fun getViewAt(position: Int): RemoteViews? {
        if (items.isEmpty()) return null

        // Rows 0 until size-1 are items, and index size is the extra row that getCount appended.
        return if (position == items.size) {
            RemoteViews(app.packageName, R.layout.widget_launcher_view_more).apply {
                setTextViewText(R.id.viewMoreText, getString(R.string.view_more) + " " + getViewMoreTitle())
                Intent().also { intent ->
                    intent.putExtras(
                        Bundle().apply {
                            // VIEW_MORE_ITEM_ID lets the click handler tell this row from a real
                            // item, while FEED_EXTRA carries the view-more code.
                            putLong(BaseStackWidgetProvider.ITEM_ID, VIEW_MORE_ITEM_ID)
                            putString(BaseStackWidgetProvider.FEED_EXTRA, getViewMoreCode())
                        }
                    )
                    setOnClickFillInIntent(R.id.viewMoreContainer, intent)
                }
            }
        } else {
            RemoteViews(app.packageName, R.layout.widget_launcher_stack_item).apply {
                setTextViewText(R.id.itemTitle, getText(position))

                val dealImageUrl = getUrl(position)
                val bitmap: Bitmap? =
                    if (dealImageUrl.isNullOrEmpty()) {
                        null
                    } else {
                        try {
                            // The image is fetched synchronously through Coil with the URL as
                            // memory-cache key, so repeated URLs can be served from memory. Any
                            // exception leaves the bitmap null, which clears the image view.
                            runBlocking {
                                val request = ImageRequest.Builder(app)
                                    .data(dealImageUrl)
                                    .memoryCacheKey(MemoryCache.Key(dealImageUrl))
                                    .transitionFactory(Transition.Factory.NONE)
                                    .build()
                                Coil.imageLoader(app).execute(request).drawable?.toBitmap()
                            }
                        } catch (e: Exception) {
                            Timber.e(e, "get notification icon failed")
                            null
                        }
                    }

                setImageViewBitmap(R.id.itemImageView, bitmap)
                // Runs after text and image are set, so a subclass can change either.
                adjustUi(this)

                Intent().also { intent ->
                    intent.putExtras(
                        Bundle().apply {
                            putLong(BaseStackWidgetProvider.ITEM_ID, getListItemId(position))
                            // ITEM_ID is written first, so addItemExtras can add to it or
                            // overwrite it.
                            addItemExtras(position, this)
                        }
                    )
                    setOnClickFillInIntent(R.id.deal, intent)
                }
            }
        }
    }

    /**
     * One type for item rows and one for the view-more row.
     */
    override fun getViewTypeCount(): Int = 2

    override fun getItemId(position: Int): Long {
        return when {
            // Mirrors getViewAt: index size gets the view-more id, and anything beyond gets -1.
            position == items.size -> VIEW_MORE_ITEM_ID
            position > items.size -> -1
            else -> getListItemId(position)
        }
    }

    override fun hasStableIds(): Boolean = true

    override fun getLoadingView(): RemoteViews {
        return RemoteViews(app.packageName, R.layout.widget_launcher_loading)
    }

    fun getString(@StringRes stringResId: Int): String {
        return app.getString(stringResId)
    }

    companion object {
        const val VIEW_MORE_ITEM_ID = -5L
    }
}
