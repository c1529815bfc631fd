package com.prirotec.android.core.utils.helpers

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

/**
 * Accessibility delegate that has screen readers announce a view as a button whose click does
 * what getActionText says.
 */
abstract class ClickableViewDelegate : AccessibilityDelegateCompat() {

    /** Whether host is the kind of view this delegate describes. */
    abstract fun isCorrectType(host: View): Boolean

    /** What a click on the view does, read out as "double tap to ...". */
    abstract fun getActionText(): String

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // Views of other types keep the default node info.
        if (!isCorrectType(host)) return
        // The Button class name has screen readers announce the view as a button.
        info.className = android.widget.Button::class.java.name
        info.isClickable = true
        // Labelling ACTION_CLICK makes the spoken hint use getActionText instead of a generic
        // label.
        info.addAction(AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, getActionText()))
    }
}
