/*
 * Pre-fetches images for rows just beyond the visible range of a LinearLayoutManager list, so they
 * load before they scroll in. Each onScrolled call compares the visible span with the span
 * recorded on the last call that produced a load range. For each new position it enqueues a Coil
 * request built from getImageUrl and records it in checkedList. Entries that drift too far from
 * the current span are disposed and dropped. Until getImageUrl is replaced, every request gets
 * null data.
 */
package com.prirotec.android.ui.general

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import coil.transition.Transition

/**
 *
 * A scroll listener that pre-loads the images of the items ahead of the scroll direction with Coil,
 * and disposes the pre-load requests that fall out of range.
 *
 * [maxPreLoad] The amount of images pre-loaded beyond the visible items.
 * */
class ImagePreLoader(private val maxPreLoad: Int = 5) : RecyclerView.OnScrollListener() {

    /**
     * One entry per adapter position already requested; the duplicate check below scans it
     * linearly.
     */
    private val checkedList = ArrayList<PreLoad>()
    /**
     * Visible span as of the last call that produced a load range; both start at 0, so the first
     * call whose last visible item exceeds 0 counts as a downward scroll.
     */
    private var previousDown: Int = 0
    private var previousUp: Int = 0

    var getImageUrl: ((Int) -> String?) = { null }

    data class PreLoad(val position: Int, val disposable: Disposable)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        val firstVisibleItem = (recyclerView.layoutManager as? LinearLayoutManager)
            ?.findFirstVisibleItemPosition() ?: 0

        val lastVisibleItem = (recyclerView.layoutManager as? LinearLayoutManager)
            ?.findLastVisibleItemPosition() ?: 0

        /**
         * Downward with maxPreLoad 5 and last visible 10 gives 11 until 16, i.e. positions 11 to
         * 15; upward with first visible 20 gives 14 until 19, i.e. positions 14 to 18.
         */
        val pair: Pair<Int, Int>? =
            if (lastVisibleItem > previousDown) {
                // Scrolled downward
                Pair(/*first = */lastVisibleItem + 1, /*second = */lastVisibleItem + maxPreLoad + 1)
            } else if (firstVisibleItem < previousUp) {
                // Scrolled upward
                Pair(/*first = */firstVisibleItem - maxPreLoad - 1, /*second = */firstVisibleItem - 1)
            } else {
                // No new items came into view
                null
            }

        pair?.let { loadRange ->
            previousDown = lastVisibleItem
            previousUp = firstVisibleItem
            val scrollToPosition =
                recyclerView.findViewHolderForAdapterPosition(firstVisibleItem)?.bindingAdapterPosition
                    ?: firstVisibleItem

            // Zero when no holder is found for the first visible position; otherwise every
            // position is shifted by the gap between it and that holder's binding adapter
            // position.
            val offset = firstVisibleItem - scrollToPosition

            for (position in loadRange.first until loadRange.second) {
                val realPos = position - offset
                val realItemCount = recyclerView.adapter?.itemCount ?: 0
                val items = checkedList.filter { pl -> pl.position == realPos }
                // Skips positions already requested and any outside 0 until itemCount, so nothing
                // past either end of the list is requested.
                if (items.isEmpty() && realPos < realItemCount && realPos >= 0) {
                    val imageLoader = Coil.imageLoader(recyclerView.context)
                    val request = ImageRequest.Builder(recyclerView.context)
                        .transitionFactory(Transition.Factory.NONE)
                        .data(getImageUrl.invoke(realPos)).build()
                    val disposable = imageLoader.enqueue(request)
                    checkedList += PreLoad(position = realPos, disposable = disposable)
                }
            }

            // Keeps entries within maxPreLoad + 1 of the span: for span 20 to 30 and maxPreLoad 5,
            // positions 14 to 36 stay. Filtering into a new list first lets remove run without
            // changing the list being iterated.
            checkedList.filter {
                (it.position < previousUp - maxPreLoad - 1) || (it.position > (previousDown + maxPreLoad + 1))
            }.asSequence().forEach {
                it.disposable.dispose()
                checkedList.remove(it)
            }
        }
    }

}
