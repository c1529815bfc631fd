package com.prirotec.android.core.utils.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

/**
 * Groups the views it references for screen readers: they are read as one focusable item made of
 * their content descriptions or texts, in reference order. Like a Group, it shows and hides them with itself.
 */
class ConstraintLayoutAccessibilityHelper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintHelper(context, attrs, defStyleAttr) {

    init {
        // The helper itself takes focus and speaks for the whole group.
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        isFocusable = true
    }

    var useViewMeasure: Boolean
        get() = mUseViewMeasure
        set(value) { mUseViewMeasure = value }

    /** Label screen readers announce for the click action, e.g. "Double tap to Learn more". */
    var actionText: CharSequence? = null
        set(value) {
            field = value
            // Replacing rather than adding keeps a single click action however often this is set.
            ViewCompat.replaceAccessibilityAction(this, AccessibilityActionCompat.ACTION_CLICK, value, null)
        }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Pushes the helper's visibility to the views it references.
        applyLayoutFeatures()
    }

    override fun updatePreLayout(container: ConstraintLayout) {
        super.updatePreLayout(container)
        val views = getViews(container)
        // Runs before every layout, so views referenced later are hidden from screen readers too
        // and only the helper is read.
        views.forEach { it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO }
        // Blank or missing texts are skipped: "Title", "" and "$5" give "Title, $5".
        contentDescription = views.mapNotNull { view ->
            view.contentDescription ?: (view as? android.widget.TextView)?.text
        }.filter { it.isNotBlank() }.joinToString(", ")
    }
}
