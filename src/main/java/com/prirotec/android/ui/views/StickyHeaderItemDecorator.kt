/*
 * Draws one shared header view over a RecyclerView, changing its content as the first visible
 * item's section changes and sliding it up as the next section begins. The delegate maps item
 * positions to header positions and creates and binds the single holder. That holder is created on
 * the first draw, then bound, measured and laid out at the origin before each draw, and placed
 * only by canvas translation. A vertical offset is kept in a bundle registered with the fragment's
 * saved state registry, written on stop and on save, and used once by the next same-section draw.
 */
package com.prirotec.android.ui.views

import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.withTranslation
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Item decoration that draws a sticky header over the list. The header views are created and
 * bound by a [StickyHeaderDelegate].
 */
class StickyHeaderItemDecorator(fragment: Fragment) :
        RecyclerView.ItemDecoration(),
        SavedStateRegistry.SavedStateProvider {
    /** Instance state bundle. */
    private val stateBundle = Bundle()

    /** Holder of the currently drawn sticky header. */
    private lateinit var currentStickyHolder: RecyclerView.ViewHolder

    /**
     * Nothing is drawn while this is null; the holder made by the first delegate is reused even if
     * the delegate is replaced.
     */
    var delegate: StickyHeaderDelegate? = null

    /** Tracks the current header position. */
    private var currentStickyPosition = -1

    /** Offset used for view. */
    private var currentOffset = 0f

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                if (owner is SavedStateRegistryOwner) {
                    // Restored values are merged into the same bundle that onDrawOver reads its
                    // offset from.
                    owner.savedStateRegistry.registerSavedStateProvider(STICK_HEADER_STATE_NAME, this@StickyHeaderItemDecorator)
                    owner.savedStateRegistry.consumeRestoredStateForKey(STICK_HEADER_STATE_NAME)?.let {
                        stateBundle.putAll(it)
                    }
                }
            }

            override fun onStart(owner: LifecycleOwner) {

            }

            override fun onResume(owner: LifecycleOwner) {
            }

            override fun onPause(owner: LifecycleOwner) {
            }

            override fun onStop(owner: LifecycleOwner) {
                stateBundle.putFloat(CURRENT_OFFSET_KEY, currentOffset)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    /** Measure and layout the delegate [View]. */
    private fun measureAndLayout(view: RecyclerView) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
                view.width,
                View.MeasureSpec.EXACTLY
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
                view.height,
                View.MeasureSpec.UNSPECIFIED
        )

        // Uses the parent's size less its padding together with the header's own layout params.
        // The width is bounded by the exact parent width and the height is left unspecified, so a
        // wrap-content header takes its natural height. The header view must have layout params.
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec,
                view.paddingLeft + view.paddingRight,
                currentStickyHolder.itemView.layoutParams.width
        )

        val childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                view.paddingTop + view.paddingBottom,
                currentStickyHolder.itemView.layoutParams.height
        )

        currentStickyHolder.itemView.apply {
            measure(childWidthSpec, childHeightSpec)
            // Laid out at the origin; where it shows on screen depends only on the translation in
            // onDrawOver.
            layout(0, 0, measuredWidth, measuredHeight)
        }
    }

    /** Draws the delegate view over the top of the list depending on the current position. */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = delegate ?: return
        val lm = parent.layoutManager ?: return

        // Initialize the currentStickyHolder if required.
        if (!::currentStickyHolder.isInitialized) {
            currentStickyHolder = adapter.onCreateHeaderViewHolder(parent)
        }

        // Other layout managers use the adapter position of child 0; with no children the draw
        // ends below.
        val firstVisibleItemPosition = when (lm) {
            is LinearLayoutManager -> {
                lm.findFirstVisibleItemPosition()
            }
            else -> {
                parent.getChildAt(0)?.let {
                    parent.getChildAdapterPosition(it)
                } ?: RecyclerView.NO_POSITION
            }
        }

        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            return
        }

        val stickyViewBottom = currentStickyHolder.itemView.bottom
        // The collision view is the child whose span contains the header's bottom edge. If none
        // does, the first visible item's view is used, and the draw ends if that item has no
        // holder.
        val collisionView = parent.children.firstOrNull {
            it.bottom >= stickyViewBottom && it.top <= stickyViewBottom
        } ?: (parent.findViewHolderForAdapterPosition(firstVisibleItemPosition) ?: return).itemView

        val collisionPosition = parent.getChildAdapterPosition(collisionView)
        val collisionPositionHeader = adapter.getHeaderPositionForItem(collisionPosition)
        // Compares the section of the item just before the collision view with the collision
        // view's own section. A mismatch means the collision view opens a new section, so the old
        // header is pushed up.
        val currentHeaderPosition = if (collisionPosition > 0) {
            adapter.getHeaderPositionForItem(collisionPosition - 1)
        } else {
            adapter.getHeaderPositionForItem(firstVisibleItemPosition)
        }

        if (currentHeaderPosition != RecyclerView.NO_POSITION &&
                currentHeaderPosition != collisionPositionHeader) {
            /** We need to draw the offset view with the correct header. */
            updateStickyHeader(parent, firstVisibleItemPosition)
            // Example: a collision view with top 40 and height 100 gives an offset of -60, moving
            // the header up as the new section nears the top.
            currentOffset = (collisionView.top - collisionView.height).toFloat()
            // Clears any kept offset so it is not reapplied once the push ends.
            stateBundle.putFloat(CURRENT_OFFSET_KEY, 0f)

            c.withTranslation(y = currentOffset) {
                currentStickyHolder.itemView.draw(c)
            }
        } else if (currentHeaderPosition != RecyclerView.NO_POSITION) {
            /** Draws the header at the offset kept in the saved state. */
            updateStickyHeader(parent, firstVisibleItemPosition)
            currentOffset = 0f
            // A nonzero value here was restored or stored on stop; it is drawn once and then reset
            // below.
            val savedOffset = stateBundle.getFloat(CURRENT_OFFSET_KEY, 0f)
            c.withTranslation(y = savedOffset) {
                currentStickyHolder.itemView.draw(c)
            }
            // The kept offset is used once; later draws in the same section start at the top.
            stateBundle.putFloat(CURRENT_OFFSET_KEY, 0f)
        }
    }

    override fun saveState(): Bundle {
        // Returns the live bundle, which onDrawOver also reads and writes.
        stateBundle.putFloat(CURRENT_OFFSET_KEY, currentOffset)
        return stateBundle
    }

    /** Update the currently pinned/sticky header */
    private fun updateStickyHeader(parent: RecyclerView, adapterPos: Int) {
        val adapter = delegate ?: return
        val headerHolder = currentStickyHolder
        val headerPos = adapter.getHeaderPositionForItem(adapterPos)

        // Both branches rebind and re-measure the holder whenever the header position is valid;
        // only a new position updates currentStickyPosition. An invalid position leaves the holder
        // unchanged.
        if (headerPos != currentStickyPosition && headerPos != RecyclerView.NO_POSITION) {
            currentStickyPosition = headerPos
            adapter.onBindHeaderViewHolder(headerHolder, currentStickyPosition)
            measureAndLayout(parent)
        } else if (headerPos != RecyclerView.NO_POSITION) {
            adapter.onBindHeaderViewHolder(headerHolder, currentStickyPosition)
            measureAndLayout(parent)
        }
    }

    companion object {
        const val CURRENT_OFFSET_KEY = "CURRENT_OFFSET_KEY"
        const val STICK_HEADER_STATE_NAME = "STICK_HEADER_STATE"
    }
}
