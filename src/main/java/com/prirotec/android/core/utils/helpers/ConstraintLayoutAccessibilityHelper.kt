package com.prirotec.android.core.utils.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Groups the views it references for screen readers: they are read as one focusable item made of
 * their content descriptions or texts, in reference order.
 */
class ConstraintLayoutAccessibilityHelper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintHelper(context, attrs, defStyleAttr) {

    init {
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        isFocusable = true
    }

    var useViewMeasure: Boolean
        get() = mUseViewMeasure
        set(value) { mUseViewMeasure = value }

    override fun updatePreLayout(container: ConstraintLayout) {
        super.updatePreLayout(container)
        val views = getViews(container)
        views.forEach { it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO }
        contentDescription = views.mapNotNull { view ->
            view.contentDescription ?: (view as? android.widget.TextView)?.text
        }.filter { it.isNotBlank() }.joinToString(", ")
    }
}
