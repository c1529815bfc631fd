/*
 * Keeps a parent RecyclerView from taking over sideways drags that start on chosen item views, so
 * those views can scroll horizontally themselves. The attach callbacks keep a list of item views
 * that are RecyclerViews or carry a watched id. The interception callback finds which of them the
 * gesture is over. It never intercepts itself; it only asks the parent not to.
 */
package com.prirotec.android.ui.views

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.api.addIfNotFound
import com.prirotec.android.ui.ext.testHitRect
import kotlin.math.abs

/**
 * Touch listener that handles conflicts between nested scrolling views inside a RecyclerView.
 */
internal class NestingTouchListener : RecyclerView.SimpleOnItemTouchListener(), RecyclerView.OnChildAttachStateChangeListener {
    private var initX: Float = 0f
    private var initY: Float = 0f
    /**
     * Null until attach is called; while null the touch slop counts as 0, so any movement
     * qualifies.
     */
    internal var viewConfiguration: ViewConfiguration? = null
    private var childView: View? = null
    private val children = mutableListOf<View>()
    /**
     * Ids are checked only when an item view attaches, so ids added later skip views already
     * attached; detach does not clear this list.
     */
    private val watchList = mutableListOf<Int>()

    fun addAllToWatchList(vararg id: Int) {
        watchList.addAll(id.asList())
    }

    fun attach(view: RecyclerView) {
        viewConfiguration = ViewConfiguration.get(view.context)
        view.addOnItemTouchListener(this)
        view.addOnChildAttachStateChangeListener(this)
    }

    fun detach(view: RecyclerView) {
        view.removeOnItemTouchListener(this)
        view.removeOnChildAttachStateChangeListener(this)
        children.clear()
    }

    override fun onChildViewAttachedToWindow(child: View) {
        if (watchList.contains(child.id) || child is RecyclerView) {
            children.addIfNotFound(child)
        }
    }

    override fun onChildViewDetachedFromWindow(child: View) {
        if (watchList.contains(child.id) || child is RecyclerView) {
            children.remove(child)
        }
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                childView = null
                initY = event.y
                initX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                childView ?: run {
                    // The child under the finger is looked up once per gesture and kept until the
                    // next down, up or cancel.
                    childView = children.firstOrNull { it.testHitRect(event) }
                }
                childView?.let {
                    // Vertical uses a strict > slop while horizontal uses >=, so with slop 8 a
                    // move of dx 8, dy 3 counts as horizontal only and blocks interception, while
                    // dy 9 would not.
                    val isVScroll = abs(event.y - initY) > (viewConfiguration?.scaledTouchSlop ?: 0)
                    val isHScroll = abs(event.x - initX) >= (viewConfiguration?.scaledTouchSlop ?: 0)
                    // Only a horizontal drag over a watched child keeps the parent from intercepting
                    if (!isVScroll && isHScroll) {
                        rv.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                childView = null
            }
        }

        // Returning false leaves the event to the RecyclerView's normal handling; this listener
        // acts only through the request above.
        return false
    }
}
