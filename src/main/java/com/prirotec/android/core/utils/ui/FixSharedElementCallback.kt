/*
 * Returns no snapshot for the view with id dealImageCarousel and the default snapshot for all
 * other views. Any throwable from the default capture is logged and yields null instead of being
 * thrown.
 */
package com.prirotec.android.core.utils.ui

import android.graphics.Matrix
import android.graphics.RectF
import android.os.Parcelable
import android.view.View
import androidx.core.app.SharedElementCallback
import com.prirotec.android.R
import timber.log.Timber

class FixSharedElementCallback : SharedElementCallback() {

    override fun onCaptureSharedElementSnapshot(
        sharedElement: View,
        viewToGlobalMatrix: Matrix,
        screenBounds: RectF
    ): Parcelable? {
        return try {
            when (sharedElement.id) {
                R.id.dealImageCarousel -> null
                else -> super.onCaptureSharedElementSnapshot(
                    sharedElement,
                    viewToGlobalMatrix,
                    screenBounds
                )
            }
        } catch (t: Throwable) {
            Timber.e(t, "onCaptureSharedElementSnapshot $sharedElement")
            null
        }
    }
}
