/*
 * Tracks impressions of RecyclerView children. While attached, it records child views that the
 * subclass flags as impressions. On each scroll it asks the subclass to process them and drops
 * each one that reports done. attach registers layout, child-attach and scroll listeners, and
 * detach removes all three and resets the state. Events raised while disabled are queued and sent
 * in order once re-enabled.
 */
package com.prirotec.android.core.data.analytics.trackers

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.api.addIfNotFound
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.modules.AnalyticsClient

abstract class BaseListTracker(val tracker: AnalyticsClient) : RecyclerView.OnScrollListener(), RecyclerView.OnChildAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    private val events = mutableListOf<BaseEvent>()
    var recyclerView: RecyclerView? = null
        private set
    private val pendingImpressions = mutableListOf<View>()
    private var layoutCalled = false
    private var waitForLayout = true

    var enabled = true
        set(value) {
            field = value

            // Only setting true flushes, so disabling again keeps later events queued until the
            // next enable.
            if (value) {
                events.forEach(tracker::onEvent)
                events.clear()
            }
        }

    open fun attach(recyclerView: RecyclerView, waitForLayout: Boolean = true) {
        this.recyclerView = recyclerView
        this.waitForLayout = waitForLayout
        layoutCalled = false

        recyclerView.viewTreeObserver?.addOnGlobalLayoutListener(this)
        recyclerView.addOnChildAttachStateChangeListener(this)
        recyclerView.addOnScrollListener(this)
    }

    open fun detach() {
        pendingImpressions.clear()

        recyclerView?.run {
            removeOnChildAttachStateChangeListener(this@BaseListTracker)
            removeOnScrollListener(this@BaseListTracker)
            viewTreeObserver.removeOnGlobalLayoutListener(this@BaseListTracker)
        }
        recyclerView = null
        layoutCalled = false
        waitForLayout = true
    }

    fun addOrSend(event: BaseEvent) {
        when {
            enabled -> {
                tracker.onEvent(event)
            }

            else -> {
                events.add(event)
            }
        }
    }

    abstract fun hasImpression(view: View): Boolean

    abstract fun processImpression(view: View): Boolean

    override fun onChildViewAttachedToWindow(view: View) {
        // When waiting for layout, children attached before the first global layout are ignored
        // and only become pending if attached again later.
        if (waitForLayout && !layoutCalled) {
            return
        }

        if (hasImpression(view)) {
            // addIfNotFound keeps a view from being queued twice when it is reattached.
            pendingImpressions.addIfNotFound(view)
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        pendingImpressions.remove(view)
    }

    override fun onGlobalLayout() {
        recyclerView?.run {
            layoutCalled = true
            // The listener removes itself after the first layout, so layoutCalled flips once per
            // attach.
            viewTreeObserver.removeOnGlobalLayoutListener(this@BaseListTracker)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // An explicit iterator allows removal while walking. A view whose processing returns false
        // stays pending for the next scroll.
        val iter = pendingImpressions.iterator()
        while (iter.hasNext()) {
            if (processImpression(iter.next())) {
                iter.remove()
            }
        }
    }
}
