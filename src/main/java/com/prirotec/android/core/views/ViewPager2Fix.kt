/*
 * Hosts a ViewPager2 as its first child and guards the restoring of saved view state. An
 * IllegalStateException thrown while restoring is logged and sent through the injected analytics
 * client instead of propagating. The view then clears ViewPager2's private mPendingAdapterState
 * field by reflection. Exceptions of any other type still propagate.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.prirotec.android.core.data.analytics.events.ExceptionEvent
import com.prirotec.android.core.modules.AnalyticsClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class ViewPager2Fix(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), KoinComponent {

    /**
     * Resolved lazily through Koin on first use, which happens only in the catch path.
     */
    private val tracker: AnalyticsClient by inject()

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        try {
            super.dispatchRestoreInstanceState(container)
        } catch (ex: IllegalStateException) {
            Timber.e(ex, "dispatchRestoreInstanceState crash")
            tracker.onEvent(ExceptionEvent(ex))

            try {
                // If child 0 is missing or is not a ViewPager2, the inner catch handles the
                // failure.
                val viewPager = getChildAt(0) as ViewPager2
                val mPendingAdapterStateField = ViewPager2::class.java.getDeclaredField("mPendingAdapterState")
                mPendingAdapterStateField.isAccessible = true
                // Setting the field to null discards the adapter state the pager was holding for
                // restoration.
                mPendingAdapterStateField.set(viewPager, null)
                mPendingAdapterStateField.isAccessible = false
            } catch (ex1: Throwable) {
                // Reflection failures are only logged and not rethrown, so restoring continues
                // either way.
                Timber.e("error trying to clear viewPager2.mPendingAdapterState via reflection")
            }
        }
    }
}
