/*
 * Drives a ScrollingPagerIndicator from a ViewPager2 and its adapter. attachToPager stores both
 * and sets the dot count and position. It then registers an adapter observer that calls reattach
 * on every data change, and a page callback that forwards scroll progress and refreshes on idle
 * selection. With isCircular, positions pass through getUserPosition, so the two wrap-around pages
 * get no dots. detachFromPager removes both registrations and can only follow attachToPager, since
 * the lateinit fields are unset before it.
 */
package com.prirotec.android.ui.general

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ru.tinkoff.scrollingpagerindicator.AbstractViewPagerAttacher
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import kotlin.math.max
import kotlin.math.min

/**
 *
 * Attaches a ScrollingPagerIndicator to a ViewPager2. When [isCircular] is set, the first and
 * last pages are treated as wrap-around copies and are not counted as dots.
 * */
class ViewPager2AttacherFix(var isCircular: Boolean) : AbstractViewPagerAttacher<ViewPager2>() {

    private lateinit var pager: ViewPager2
    private lateinit var onPageChangeListener: ViewPager2.OnPageChangeCallback
    private lateinit var dataSetObserver: RecyclerView.AdapterDataObserver
    private lateinit var attachedAdapter: RecyclerView.Adapter<*>

    /**
     * Circular example: 5 adapter items give 3 dots, and fewer than 2 items give 0 rather than a
     * negative count.
     */
    fun getAdapterCount(): Int {
        return if (!isCircular) attachedAdapter.itemCount else max(
            0,
            attachedAdapter.itemCount - 2
        )
    }

    override fun attachToPager(
        scrollingPagerIndicator: ScrollingPagerIndicator,
        o: ViewPager2
    ) {
        // Adapter and pager are stored before updateIndicatorDotsAndPosition runs, because it
        // reads both lateinit fields.
        val pager = o as ViewPager2
        attachedAdapter = pager.adapter
            ?: throw IllegalStateException("Set adapter before call attachToPager() method")
        this.pager = pager
        updateIndicatorDotsAndPosition(scrollingPagerIndicator)
        // Every change notification, whatever its range or payload, collapses into one reattach
        // call.
        dataSetObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                scrollingPagerIndicator.reattach()
            }

            override fun onItemRangeChanged(
                positionStart: Int,
                itemCount: Int
            ) {
                onChanged()
            }

            override fun onItemRangeInserted(
                positionStart: Int,
                itemCount: Int
            ) {
                onChanged()
            }

            override fun onItemRangeMoved(
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int
            ) {
                onChanged()
            }

            override fun onItemRangeRemoved(
                positionStart: Int,
                itemCount: Int
            ) {
                onChanged()
            }

            override fun onItemRangeChanged(
                positionStart: Int,
                itemCount: Int,
                payload: Any?
            ) {
                onChanged()
            }
        }
        attachedAdapter.registerAdapterDataObserver(dataSetObserver)
        onPageChangeListener = object : ViewPager2.OnPageChangeCallback() {
            // Starts true, so a selection made before any drag updates the dots at once.
            private var idleState = true
            override fun onPageScrollStateChanged(state: Int) {
                idleState = state == ViewPager2.SCROLL_STATE_IDLE
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                val userPosition = getUserPosition(position)
                // Clamped to 0..1 before it reaches the indicator.
                val offset = positionOffset.coerceIn(0F, 1F)
                scrollingPagerIndicator.onPageScrolled(userPosition, offset)
            }

            override fun onPageSelected(position: Int) {
                // During drags and settling, onPageScrolled already moves the indicator, so a full
                // refresh runs only when the pager is idle.
                if (idleState) {
                    updateIndicatorDotsAndPosition(scrollingPagerIndicator)
                }
            }
        }
        pager.registerOnPageChangeCallback(onPageChangeListener)
    }

    override fun detachFromPager() {
        attachedAdapter.unregisterAdapterDataObserver(dataSetObserver)
        pager.unregisterOnPageChangeCallback(onPageChangeListener)
    }

    /**
     * Circular example with 5 items (3 dots): position 0 maps to 2, position 4 maps to 0, and 1 to
     * 3 map to 0 to 2. The final max keeps the result at least 0, e.g. when there are no dots and
     * the first branch gives -1.
     */
    fun getUserPosition(adapterPosition: Int): Int {
        var userPosition = adapterPosition
        if (isCircular) {
            userPosition = if (userPosition == 0) {
                getAdapterCount() - 1
            } else if (userPosition == getAdapterCount() + 1) {
                0
            } else {
                userPosition - 1
            }
        }
        return max(userPosition, 0)
    }

    fun updateIndicatorDotsAndPosition(scrollingPagerIndicator: ScrollingPagerIndicator) {
        val dotCount = getAdapterCount()
        scrollingPagerIndicator.setDotCount(dotCount)
        // Clamps to the last dot; with no dots the position is 0.
        var currentItem = if (dotCount == 0) {
            0
        } else {
            min(dotCount - 1, getUserPosition(pager.currentItem))
        }
        scrollingPagerIndicator.setCurrentPosition(currentItem)
    }
}
